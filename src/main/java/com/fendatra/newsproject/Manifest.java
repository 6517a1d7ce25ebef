/*
 * Holds the app's custom permission name as a string constant, grouped under Manifest.permission.
 */
package com.fendatra.newsproject;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fendatra.newsproject.permission.JPUSH_MESSAGE";
    }
}
