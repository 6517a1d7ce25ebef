/*
 * Robolectric tests of the search results screen, opened for keyword 科技 against an HttpServer
 * running inside the test on a free port. The server records each decoded request and answers with
 * news items, or with a set body and status that tests change to force failures. Responses arrive
 * through the main looper, so await keeps sleeping and idling it until a condition holds. Row
 * counts include the footer, so ten items count as eleven.
 */
package com.fendatra.newsproject;

import android.content.*;
import android.net.ConnectivityManager;
import android.os.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendatra.newsproject.base.AppClient;
import com.fendatra.newsproject.tool.TimeUtils;
import com.github.elvitec.recycleritemclick.OnRecyclerItemClickListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {
    /**
     * Written by the server thread and read by the test, hence the thread-safe list and volatile
     * fields.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private volatile int status = 200;
    private volatile String body;
    private HttpServer server;
    private SearchListActivity activity;
    private RecyclerView list;
    private ViewGroup stateView;

    @Before
    public void start() throws Exception {
        // page 0: news 0..9, else 10..12; or body
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String query = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8");
            queries.add(query);
            StringJoiner items = new StringJoiner(",", "[", "]");
            // page=0 gives ids 0 to 9, a full page; any other page gives 10 to 12, a short one.
            for (int i = query.contains("page=0") ? 0 : 10; i < (query.contains("page=0") ? 10 : 13); i++) {
                // Single-quoted JSON, which org.json accepts; %1$d reuses the id for name and
                // cover, and the last %d takes the time, 9,000,000 ms before now.
                items.add(String.format("{'newsid':%d,'newsname':'news %1$d','cover':'c%1$d','time':'%d','sort':{'sortname':'科技'}}",
                        i, System.currentTimeMillis() - 9000000));
            }
            byte[] bytes = (body != null ? body : items.toString()).getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // HOST must point here before the activity is built, since the first request goes out
        // during setup.
        AppClient.HOST = "http://localhost:" + server.getAddress().getPort() + "/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("key", "科技");
        activity = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerView_his);
        stateView = (ViewGroup) activity.findViewById(R.id.ms903_his);
        awaitRows(10);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 10 ms sleep plus 10 ms of looper time, then one last check that
        // fails the test.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.call());
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void awaitRows(int rows) throws Exception {
        await(() -> list.getAdapter().getItemCount() == rows + 1 && !stateView.isShown());
    }

    private void retry(String toast) throws Exception {
        stateView.getChildAt(1).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && stateView.isShown());
    }

    private View row(int position) {
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFirstPageOfTheSearchAndBackFinishes() {
        // The first query puts page before newsname, with the keyword decoded by the server.
        assertEquals("/news/search?page=0&newsname=科技", queries.get(0));
        assertEquals("news 0 科技 2小时前", text(0, R.id.news_name) + " " + text(0, R.id.news_sort) + " " + text(0, R.id.news_time));
        String[] expected = "刚刚 1分钟前 59分钟前 1小时前 23小时前 1天前".split(" ");
        // Each pair straddles a boundary: 59,999 ms is 0 minutes, 60,000 is 1, 3,599,999 is 59,
        // 3,600,000 is 60 or 1 hour, 86,399,999 is 1,439 or 23 hours, 86,400,000 is 1 day.
        long[] millis = {59999, 60000, 3599999, 3600000, 86399999, 86400000};
        for (int i = 0; i < 6; i++) assertEquals(expected[i], TimeUtils.getDistanceTime(0, millis[i]));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failuresToastAndRetryLoadsFirstPage() throws Exception {
        status = 500;
        // A 500 goes down the failure path: its toast appears and the state view shows again.
        retry("网络错误，请重试");
        status = 200;
        body = "{}";
        // A 200 whose body is an object, not an array, fails to parse and gives a different toast.
        retry("未知错误，请重试");
        body = null;
        stateView.getChildAt(1).performClick();
        awaitRows(10);
        // Fourth request after the first load, the 500 and the {}, asking for page 0 again.
        assertTrue(queries.get(3).contains("page=0"));

        server.stop(0);
        // With the server stopped the call fails in transport, and with no active network the
        // toast reports that instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        retry("无网络，请检查网络连接");
    }

    @Test
    public void footerLoadsNextPageOnceUntilAShortOneAndPullToRefreshStartsOver() throws Exception {
        // Scrolling to the end attaches the footer; its text already shows loading, so attaching
        // alone started the load.
        list.scrollBy(0, 2000);
        int more = com.github.elvitec.recycleradapter.R.id.tv_more;
        assertEquals("加载中...", text(10, more));
        // This tap comes while loading and changes nothing; the 13 rows come from the running
        // load, the second query for page 1.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        awaitRows(13);
        assertTrue(queries.get(1).contains("page=1"));
        row(13).performClick();
        idle(1000);
        // Page 1 gave three items, a short page, so the footer keeps its finished text and the tap
        // sends no request.
        assertEquals(2, queries.size());
        assertEquals("没有更多了", text(13, more));

        // a pull, at the top, ends in the refreshing state and the listener (view animations don't run here)
        row(0);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout_his);
        // setRefreshing does not call the listener, so the test reads the layout's private
        // listener field and calls it.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        awaitRows(10);
        // The refresh fetched page 0 again as the third query, went back to ten rows and ended the
        // refreshing state.
        assertTrue(queries.get(2).contains("page=0"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void tappedRowOpensItsDetailsPageAndReachesItemClickListeners() {
        List<Integer> clicked = new ArrayList<>();
        list.addOnItemTouchListener(new OnRecyclerItemClickListener(list) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder view, MotionEvent e) {
                clicked.add(view.getAdapterPosition());
            }
        });
        press(1000);
        press(0);
        // The 1000 ms hold is a long press and adds nothing; only the quick tap on the second row
        // adds position 1.
        assertEquals(Arrays.asList(1), clicked);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity details = Robolectric.buildActivity(DetailsWebActivity.class, intent).setup().get();
        assertEquals("news 1", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        WebView web = details.findViewById(R.id.details_webview);
        // Built from the started intent: title from the row's name, WebView loaded with that row's
        // id.
        assertEquals(AppClient.HOST + "news/details?newsid=1", shadowOf(web).getLastLoadedUrl());
    }

    // holds the second row (rows are 106px) down
    private void press(long millis) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 150, 0));
        // Advances the clock during the hold, so 1000 ms outlasts the long-press timeout while 0
        // is a plain tap.
        idle(millis);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 150, 0));
        idle(0);
    }
}
