/*
 * Shows one news item: the title comes straight from the "title" extra, and the WebView loads HOST
 * + news/details with the "newsId" extra as the newsid query, e.g. newsId 1 loads HOST +
 * news/details?newsid=1.
 */
package com.fendatra.newsproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendatra.newsproject.base.AppClient;

public class DetailsWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_web);
        ((TextView) findViewById(R.id.details_title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.details_webview))
                .loadUrl(AppClient.HOST + AppClient.NEWSDETAILS + "?newsid=" + getIntent().getStringExtra("newsId"));
    }
}
