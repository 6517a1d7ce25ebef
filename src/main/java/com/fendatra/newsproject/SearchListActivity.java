/*
 * Shows paged news search results for the "key" string passed in the Intent. get() requests
 * AppClient.SEARCHNEWS with the term and a zero-based page number. On success it parses the JSON
 * array into NewsEntity items in entities, which NewsAdapter displays, and page 1 replaces the
 * list while later pages append to it. A pull-to-refresh, the StateView retry action and
 * MoreManager's load-more each set page and then call get(). MoreManager is told whether another
 * page may exist from the size of each response.
 */
package com.fendatra.newsproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.elvitec.recycleradapter.MoreManager;
import com.github.elvitec.widget.StateView;
import com.fendatra.newsproject.adapter.NewsAdapter;
import com.fendatra.newsproject.base.AppClient;
import com.fendatra.newsproject.bean.NewsEntity;
import com.fendatra.newsproject.manager.LogManager;
import com.fendatra.newsproject.manager.OkHttpManager;
import com.fendatra.newsproject.manager.UrlManager;
import com.fendatra.newsproject.tool.TimeUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListActivity extends AppCompatActivity implements MoreManager.OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mManager;
    private NewsAdapter newsAdapter;
    private ArrayList<NewsEntity> entities = new ArrayList<>();
    @Nullable
    protected Call mCall;
    private StateView mStateView;
    /**
     * One-based page counter. get() sends page - 1, so page 1 requests server page 0.
     */
    private int page;
    private MoreManager moreManager;
    ImageView back;
    private String key;
    /**
     * True during a pull-to-refresh or load-more. Together with the refresh spinner, it suppresses
     * mStateView.loading(). It is reset only on a successful response.
     */
    private boolean isMore = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        key = getIntent().getStringExtra("key");
        initView();
        initInfo();
    }

    private void initView() {
        entities.clear();
        mStateView = (StateView) findViewById(R.id.ms903_his);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_his);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_his);

        back = (ImageView) findViewById(R.id.back);
    }

    private void initInfo() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchListActivity.this.finish();
            }
        });
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        moreManager = new MoreManager(mRecyclerView);
        moreManager.setOnLoadMoreListener(this);
        moreManager.setAutoRefresh(true);

        mStateView.setOnActionListener(new StateView.OnActionListener() {
            @Override
            public void onAction(View view) {
                // A retry starts again from the first page, so parse() replaces whatever list is
                // already shown.
                page = 1;
                get();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before get, so the swipe spinner replaces mStateView's loading state for this
                // request.
                isMore = true;
                page = 1;
                get();
            }
        });
        newsAdapter = new NewsAdapter(this, SearchListActivity.this, entities);
        newsAdapter.setmOnItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getApplicationContext(), DetailsWebActivity.class);
                intent.putExtra("title", entities.get(position).getNewsname());
                // Appending "" turns the values into strings. A null cover is sent as the text
                // "null".
                intent.putExtra("newsId", entities.get(position).getNewsid() + "");
                intent.putExtra("imgUri", entities.get(position).getCover() + "");
                startActivity(intent);
            }
        });
        //添加Footer
        newsAdapter.addFooter(moreManager.getView());
        mRecyclerView.setAdapter(newsAdapter);
        // The first load always starts at page 1.
        page = 1;
        if (!(mSwipeRefreshLayout.isRefreshing() && isMore)) {
            mStateView.loading();
        }
        get();
    }

    private void get() {
        if (!(mSwipeRefreshLayout.isRefreshing() && isMore)) {
            mStateView.loading();
        }
        // The returned Call is kept in mCall. The "page" parameter is zero-based, so on the first
        // load page is 1 and 0 is sent.
        mCall = UrlManager
                .okHttp(this)
                .path(AppClient.SEARCHNEWS)
                .put("page", page - 1)
                .put("newsname", key)
                .get(new OkHttpManager.Callback() {
                    @Override
                    public void failure(OkHttpManager.Result result) throws Exception {
                        // Chooses between a server-error message and a no-connection message,
                        // depending on whether a network was available.
                        if (result.hasNetwork()) {
                            LogManager.tS(getApplicationContext(), "网络错误，请重试");
                        } else {
                            LogManager.tS(getApplicationContext(), "无网络，请检查网络连接");
                        }
                        // Stops the spinner and lets mStateView offer a retry. Page and isMore are
                        // left unchanged.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mStateView.reload();

                    }

                    @Override
                    public void success(OkHttpManager.Result result) throws Exception {
                        mSwipeRefreshLayout.setRefreshing(false);

                        // A response that yields no array is treated as an error: the retry state
                        // is shown and nothing is parsed.
                        JSONArray array = result.jsonArray(false);
                        if (array != null) {
                            mStateView.dismiss();
                            parse(array);
                        } else {
                            mStateView.reload();
                            LogManager.tS(getApplicationContext(), "未知错误，请重试");
                        }
                        isMore = false;
                    }
                });
    }

    private void parse(JSONArray array) {
        // Page 1 comes from the first load, a refresh or a retry, and it replaces the list. Any
        // higher page appends to it.
        if (page == 1) {
            entities.clear();
        }
        // Exactly 10 items count as a full page, so more may follow. For example, 7 items mark the
        // end and load-more stops.
        if (array.length() == 10) {
            moreManager.setHasMore(true);
        } else {
            moreManager.setHasMore(false);
        }
        if (array != null) {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    NewsEntity news = new NewsEntity();
                    NewsEntity.SortBean sortBean = new NewsEntity.SortBean();
                    // The fields are filled in order. If a field is missing, the JSONException
                    // leaves the later fields unset, but the partly filled entity is still added
                    // below.
                    try {
                        // The "time" string is parsed as a long and turned into relative text
                        // against the current clock.
                        String distanceTime = TimeUtils.getDistanceTime(Long.parseLong(jsonObject.getString("time")), System.currentTimeMillis());
                        news.setCover(jsonObject.getString("cover"));
                        news.setTime(distanceTime);
                        news.setNewsname(jsonObject.getString("newsname"));
                        sortBean.setSortname(jsonObject.getJSONObject("sort").getString("sortname"));
                        news.setSort(sortBean);
                        news.setNewsid(jsonObject.getInt("newsid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    entities.add(news);
                }
            }
        } else {
            mStateView.reload();
            moreManager.setHasMore(false);
        }
        // Refreshes the whole list, because the list was either replaced or appended to.
        newsAdapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadMore() {
        // Moves page forward before get(). For example, after the first load page becomes 2 and
        // server page 1 is requested.
        isMore = true;
        page++;
        get();
    }
}
