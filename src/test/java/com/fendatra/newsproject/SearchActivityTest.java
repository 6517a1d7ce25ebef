/*
 * Robolectric tests of the launcher's search screen: searching by button or Enter key, the stored
 * keyword history, and the record and cancel icons. Each test drives real views by id and reads
 * results from the next started intent's "key" extra or from the latest toast. start can be called
 * again within one test to get a fresh activity in the same application, showing what the cache
 * kept.
 */
package com.fendatra.newsproject;

import android.app.Application;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;
    private EditText field;

    private void start() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the launcher intent points at any other activity.
        assertEquals(SearchActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(SearchActivity.class, launcher).setup();
        activity = controller.get();
        field = (EditText) activity.findViewById(R.id.search_news_et);
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String search(String text) {
        field.setText(text);
        activity.findViewById(R.id.search_btn).performClick();
        Intent intent = started();
        // A search either starts the next screen, giving its key, or refuses with a toast, giving
        // that text.
        return intent == null ? ShadowToast.getTextOfLatestToast() : intent.getStringExtra("key");
    }

    private boolean enter(int action) {
        return field.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
    }

    private List<String> history() {
        ListView list = (ListView) activity.findViewById(R.id.search_hostory_listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) shown.add((String) list.getItemAtPosition(i));
        // Null means the history section is hidden; entries are only returned while it is shown.
        return activity.findViewById(R.id.search_hostory_layout).isShown() ? shown : null;
    }

    @Test
    public void launcherOpensSearchWithSavedHistoryUntilCleared() {
        start();
        assertNull(history());
        search("news");
        // A new activity still lists "news", so history outlives the activity; after clearing, a
        // restart shows nothing.
        start();
        assertEquals(Arrays.asList("news"), history());
        activity.findViewById(R.id.search_shop_clear_textview).performClick();
        assertNull(history());
        start();
        assertNull(history());
    }

    @Test
    public void searchButtonSendsTrimmedTextKeepsTenNewestWithoutRepeatsAndRefusesEmpty() {
        start();
        // Each of the twelve keys comes back trimmed, e.g. " k1 " sends "k1".
        for (String key : " k1 ,k2,k1,k3,k4,k5,k6,k7,k8,k9,k10,k11".split(",")) assertEquals(key.trim(), search(key));
        assertEquals("", field.getText().toString());
        assertEquals("请输入搜索内容", search("   "));
        controller.pause().resume();
        // Ten newest first, and the second k1 did not move k1 forward: it stays oldest and is the
        // one dropped when k11 makes eleven.
        assertEquals(Arrays.asList("k11 k10 k9 k8 k7 k6 k5 k4 k3 k2".split(" ")), history());
    }

    @Test
    public void enterKeyDownSendsUntrimmedTextAndTappedEntryIsTrimmed() {
        start();
        field.setText(" news");
        // Enter on key down is consumed and sends the text as typed, leading space included.
        assertTrue(enter(KeyEvent.ACTION_DOWN));
        assertEquals(" news", started().getStringExtra("key"));
        assertEquals("", field.getText().toString());
        // Key up is not consumed and starts nothing.
        assertFalse(enter(KeyEvent.ACTION_UP));
        assertTrue(enter(KeyEvent.ACTION_DOWN));
        assertNull(started());
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        ListView list = (ListView) activity.findViewById(R.id.search_hostory_listview);
        // Taps the first history row through the adapter's own view; the entry was stored trimmed,
        // so it sends "news".
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("news", started().getStringExtra("key"));
    }

    @Test
    public void recordIconClearsTheFieldAndCancelFinishes() {
        start();
        View record = activity.findViewById(R.id.record);
        field.setText("n");
        // The record icon shows once the field has text and hides after clearing it.
        assertTrue(record.isShown());
        record.performClick();
        assertEquals("", field.getText().toString());
        assertFalse(record.isShown());
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
