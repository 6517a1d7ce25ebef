/*
 * Shows a short toast with the given text, for messages to the user.
 */
package com.fendatra.newsproject.manager;

import android.content.Context;
import android.widget.Toast;

public class LogManager {
    public static void tS(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
