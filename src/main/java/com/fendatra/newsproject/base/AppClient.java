/*
 * Server base address and the path segments appended to it for search and details requests.
 */
package com.fendatra.newsproject.base;

public class AppClient {
    // 不是 final：测试指向自己的服务器
    public static String HOST = "http://localhost:8080/";
    public static final String SEARCHNEWS = "news/search";
    public static final String NEWSDETAILS = "news/details";
}
