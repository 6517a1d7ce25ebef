/*
 * Search screen that takes a term from the text box, the Enter key or a tapped history row, and
 * opens SearchListActivity with that term in the "key" extra. Past terms are stored in ACache as a
 * SearchCacheEntity under the key "indexSearchKey": newest first, no duplicates, at most 10. The
 * stored list is copied into historyList, which SearchHistoryAdapter shows, on create, on every
 * resume and on every text change. The history layout is hidden whenever read() returns null.
 */
package com.fendatra.newsproject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatra.newsproject.adapter.SearchHistoryAdapter;
import com.fendatra.newsproject.bean.SearchCacheEntity;
import com.fendatra.newsproject.cache.ACache;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, SearchHistoryAdapter.onItemClickLis, TextWatcher, View.OnKeyListener {
    private TextView cancel, search_shop_clear_textview;
    private ImageView search_btn, record;
    private EditText search_news_et;
    private LinearLayout search_hostory_layout;
    private ListView search_hostory_listview;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Given to SearchHistoryAdapter at construction and afterwards only refilled in place with
     * clear() and addAll(), so the adapter and this activity keep working on the same list
     * instance.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Cache key shared by save(), read() and clear(), so all three work on the same single stored
     * entry.
     */
    private String key = "indexSearchKey";
    private SearchCacheEntity cache;
    private String et_key;
    private String searchKey = "";
    private String trim;
    /**
     * 缓存类
     */
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //实例化并获取缓存文件
        mCache = ACache.get(this);
        initView();
        initInfo();
        initLis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the cache on every return to this screen, so a term saved just before
        // SearchListActivity was opened is listed when the user comes back.
        List<String> historis = read();
        if (historis == null) {
            search_hostory_layout.setVisibility(View.GONE);
        } else {
            search_hostory_layout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(historis);
            historyAdapter.notifyDataSetInvalidated();
            historyAdapter.notifyDataSetChanged();
        }
        historyAdapter.notifyDataSetInvalidated();
        historyAdapter.notifyDataSetChanged();
    }


    /*
            * 初始化控件
            */
    private void initView() {
        cancel = (TextView) findViewById(R.id.cancel);
        search_btn = (ImageView) findViewById(R.id.search_btn);
        record = (ImageView) findViewById(R.id.record);
        search_news_et = (EditText) findViewById(R.id.search_news_et);
        search_hostory_layout = (LinearLayout) findViewById(R.id.search_hostory_layout);
        search_hostory_listview = (ListView) findViewById(R.id.search_hostory_listview);
        search_shop_clear_textview = (TextView) findViewById(R.id.search_shop_clear_textview);
    }

    private void initInfo() {
        //创建自定义的适配器
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        //绑定ListView并设置适配器
        search_hostory_listview.setAdapter(historyAdapter);
        // This runs only after setAdapter, so the notify calls below reach an adapter that is
        // already bound to the ListView.
        List<String> historis = read();
        if (historis == null) {
            search_hostory_layout.setVisibility(View.GONE);
        } else {
            search_hostory_layout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(historis);
            historyAdapter.notifyDataSetInvalidated();
            historyAdapter.notifyDataSetChanged();
        }
    }


    private void initLis() {
        cancel.setOnClickListener(this);
        search_shop_clear_textview.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        record.setOnClickListener(this);
        historyAdapter.setOnItemClick(this);
        search_news_et.addTextChangedListener(this);
        search_news_et.setOnKeyListener(this);

    }

    //事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.search_btn:
                // Trimmed, so input made only of spaces counts as empty, and the saved term and
                // the extra carry no surrounding spaces.
                et_key = search_news_et.getText().toString().trim();
                if (et_key.equals("")) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else {
                    searchKey = et_key;
                    //保存输入的数据
                    save(et_key);
                    //页面跳转
                    Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
                    intent.putExtra("key", et_key);
                    startActivity(intent);
                    // Clearing the box fires onTextChanged, which reloads the history (now holding
                    // this term) and hides the clear-input icon.
                    search_news_et.setText("");
                }
                break;
            case R.id.search_shop_clear_textview:
                //清空历史记录
                clear();
                // Hidden here directly, because clear() only removes the cache entry and nothing
                // reloads the list afterwards.
                search_hostory_layout.setVisibility(View.GONE);
                break;
            case R.id.record:
                search_news_et.setText("");
                record.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }

    }


    /**
     * 缓存搜索的数据
     */
    public void save(String keyword) {
        /**
         * 创建缓存类
         */
        cache = (SearchCacheEntity) mCache.getAsObject(key);
        // Starts from the stored list, or from a new empty one when there is no entry or the entry
        // holds no list, then rewrites the whole entry with put().
        List<String> lists;
        if (cache == null) {
            cache = new SearchCacheEntity();
            lists = new ArrayList<>();
        } else {
            /**
             * 获取缓存中ArrayList<String> 的数据
             */
            lists = cache.getText();
            //判断获取到集合是否为空
            if (lists == null) {
                /**
                 * 创建保存搜索历史的集合
                 */
                lists = new ArrayList<>();
            }
        }
        //之前没有添加过该关键字，就保存到集合的最前面

        if (!lists.contains(keyword) && !keyword.trim().equals("")) {
            // Only new, non-blank terms are inserted, at index 0. A term already in the list keeps
            // its old position. Matching is exact, so "news" and " news" count as two different
            // entries.
            lists.add(0, keyword);
        }
        int size = lists.size();
        // The list is capped at 10. For example, with 10 stored terms a new one makes 11, and
        // keeping subList(0, 10) drops the oldest, the last one.
        if (size > 10) {
            // The copy is needed because subList returns a view of its source list. Clearing lists
            // and then reading a view of that same list would fail, so the view is taken from
            // lists1.
            List<String> lists1 = new ArrayList<>();
            lists1.addAll(lists);
            lists.clear();
            lists.addAll(lists1.subList(0, 10));
        }
        /**
         * 设置缓存的内容
         */
        cache.setText(lists);
        /**
         * 保存
         */
        mCache.put(key, cache);
    }

    /**
     * 读取缓存数据
     */
    public List<String> read() {
        List<String> lists = null;
        // Returns null when there is no entry or the entry holds no list, and callers take null to
        // mean no history. An empty stored list is returned as it is and leaves the layout
        // visible.
        SearchCacheEntity bean = (SearchCacheEntity) mCache.getAsObject(key);
        if (bean != null) {
            lists = bean.getText();
        }
        return lists;
    }


    /**
     * 清除缓存的历史记录
     */
    public void clear() {
        mCache.remove(key);
    }

    /*adapter 中的点击事件*/
    @Override
    public void OnItemClick(int position, String keyword) {
        // A tapped history row starts the search without calling save(), so it does not move to
        // the front of the history.
        searchKey = keyword;
        trim = keyword.trim();
        //页面跳转
        Intent intent = new Intent(this, SearchListActivity.class);
        intent.putExtra("key", trim);
        startActivity(intent);
        search_news_et.setText("");
    }

    /**
     * 显示删除输入框
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The cache is read again on every keystroke, so the list stays in step with saves made
        // elsewhere in this screen.
        List<String> historis = read();
        if (historis == null) {
            search_hostory_layout.setVisibility(View.GONE);
        } else {
            search_hostory_layout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(historis);
            historyAdapter.notifyDataSetInvalidated();
            historyAdapter.notifyDataSetChanged();
        }
        // The record icon clears the input. It is shown only while the box holds text.
        if (s == null || s.length() == 0) {
            //被删完了，隐藏删除按钮
            record.setVisibility(View.INVISIBLE);
        } else {
            //输入文字了，显示删除按钮
            record.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 点击search键响应函数
     *
     * @param v
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the key-down of Enter is handled. The matching key-up and every other key fall
        // through with false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

            // Unlike the button path, this term is saved and sent as the extra untrimmed. Only the
            // emptiness check uses the trimmed form.
            et_key = search_news_et.getText().toString();
            if (et_key.trim().equals("")) {
                Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            } else {
                searchKey = et_key;
                //保存输入的数据
                save(et_key);
                trim = et_key.trim();
                //页面跳转
                Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
                intent.putExtra("key", et_key);
                startActivity(intent);
                search_news_et.setText("");
            }
            // The Enter key-down is consumed even when the input is empty, so the EditText gets no
            // further handling for it.
            flag = true;
        }
        return flag;
    }
}
