/*
 * Drives the past-tasks list against the test server's bill store. It opens the list from the mine
 * tab and checks the first page of ten, then loads a second page by scrolling to the end and
 * reloads the first page with a pull-down gesture. Tests change server.state.bills between
 * gestures to control what each request returns. They also swap QDG_URL.appGetCarHisTask to an
 * unreachable address to force failures, restoring it in finally so later tests reach the server.
 */
package com.garretia.qdg_oil.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.xrecyclerview.XRecyclerView;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.viewbigimage.ViewBigImageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Past tasks from the 我的 tab (J36). */
public class HistoryTaskActivityTest extends AppTest {

    /** Ten more ended bills of the vehicle, older than the seeded ones. */
    private static void tenMoreEnded() {
        // Adds ten bills with ids 10 to 19, each a copy of bill 2 with its own id, input time and
        // receiving station; with the seeded ended bills this gives twelve rows in all, ten on the
        // first page and two on the next.
        for (int i = 10; i < 20; i++) {
            // The clone takes the putAll changes, so bill 2 itself keeps its fields, and its pound
            // URL is later read from the seeded bill.
            JSONObject b = (JSONObject) bill("2").clone();
            b.putAll(JSONObject.parseObject("{\"id\":\"" + i + "\",\"input_time\":\"2026-10-" + i + " 08:00:00\","
                    + "\"receipt_station\":\"站" + i + "\"}"));
            server.state.bills.add(b);
        }
    }

    private HistoryTaskActivity openHistory() {
        MainActivity main = openMain();
        mainTab(main, 2);
        click(main, R.id.tv_history_task);
        return next(HistoryTaskActivity.class);
    }

    /** The task rows shown (the adapter's first item is the refresh header). */
    private static int rows(XRecyclerView list) {
        // Position 0 of the adapter is the refresh header, so an item count of 11 means 10 task
        // rows.
        return list.getAdapter().getItemCount() - 1;
    }

    /** Scrolls to the last row and lets the list come to rest, as a user's fling does. */
    private static void toBottom(XRecyclerView list) {
        // Reaching the last adapter position is what triggers the next page load, as the 10-to-12
        // row assertions show; the two-second wait covers both the scroll and the request.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitMs(2000);
    }

    /** Drags the list down from its top and lets go. */
    private static void pullDown(XRecyclerView list) {
        // Starting at position 0 lets the drag pull the refresh header rather than scroll the
        // list.
        list.scrollToPosition(0);
        settle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Seven moves from y 60 to 360 in 50-pixel steps, then the release at 410, make a
        // 400-pixel drag from the press at 10, with event times rising with y.
        for (int y = 60; y <= 400; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 50, 410, 0));
        settle();
    }

    @Test
    public void pastTasksPageRefreshAndOpenTheirDetailAndPoundSlip() {
        tenMoreEnded();
        HistoryTaskActivity history = openHistory();
        assertTrue(texts(history.getWindow().getDecorView()).contains("历史任务"));
        XRecyclerView list = history.findViewById(R.id.lv_histask_list);
        assertEquals(10, rows(list));
        // Child 0 is the header, so child 1 is the newest task; its text puts region and depot on
        // two lines and shows the time span in month-day form.
        String first = texts(list.getChildAt(1));
        assertTrue(first, first.contains("区域：董家口\n库区：东营库区"));
        assertTrue(first, first.contains("即墨区加油站"));
        assertTrue(first, first.contains("汽油"));
        assertTrue(first, first.contains("28.5吨"));
        assertTrue(first, first.contains("已出单"));
        assertTrue(first, first.contains("11-25 08:00  至  11-25 18:00"));

        toBottom(list);
        assertEquals(12, rows(list));

        // the newest is gone from the server; a pull shows the first page again
        server.state.bills.remove(bill("3"));
        pullDown(list);
        assertEquals(10, rows(list));
        // With bill 3 gone, the first row is now bill 2, whose station, weights and pound URL the
        // detail and photo screens are checked against.
        click(list.getChildAt(1));
        HistoryTaskDetailActivity detail = next(HistoryTaskDetailActivity.class);
        String all = texts(detail.getWindow().getDecorView());
        assertTrue(all, all.contains("历史提货单详情"));
        assertTrue(all, all.contains("胶州市加油站"));
        assertTrue(all, all.contains("15000千克"));
        assertTrue(all, all.contains("45000千克"));
        assertTrue(all, all.contains("30000千克"));
        assertTrue(all, all.contains("29950千克"));
        assertTrue(all, all.contains("已上传"));

        click(detail, R.id.tv_check_pound);
        ViewBigImageActivity photo = next(ViewBigImageActivity.class);
        assertEquals("卸货磅单  1/1", text(photo, R.id.tv_image_title));
        assertEquals(bill("2").getString("bill_pound_url"),
                photo.getIntent().getStringArrayListExtra("imageUri").get(0));
    }

    @Test
    public void aFailedLoadOffersARetryAndAFailedPageIsAskedForAgain() {
        tenMoreEnded();
        String url = QDG_URL.appGetCarHisTask;
        // Port 1 on the loopback address gives no answer here, so the first load fails and the
        // error panel shows.
        QDG_URL.appGetCarHisTask = "http://127.0.0.1:1/task/appDbcCarHistoryTask.do";
        HistoryTaskActivity history;
        try {
            history = openHistory();
            assertEquals(View.VISIBLE, history.findViewById(R.id.rl_history_error).getVisibility());
            assertEquals("网络请求失败，可点击重试", text(history, R.id.tv_list_failed));
        } finally {
            QDG_URL.appGetCarHisTask = url;
        }
        // Tapping the error panel retries with the restored URL, which hides the panel and loads
        // the first page.
        click(history, R.id.rl_history_error);
        assertEquals(View.GONE, history.findViewById(R.id.rl_history_error).getVisibility());
        XRecyclerView list = history.findViewById(R.id.lv_histask_list);
        assertEquals(10, rows(list));

        // page 2 fails, then comes on the next try
        QDG_URL.appGetCarHisTask = "http://127.0.0.1:1/task/appDbcCarHistoryTask.do";
        try {
            toBottom(list);
            assertEquals("网络请求失败", toast());
            assertEquals(10, rows(list));
        } finally {
            QDG_URL.appGetCarHisTask = url;
        }
        // Scrolling back to the top and down again triggers the load-more a second time, and the
        // failed page is requested again rather than skipped.
        list.scrollToPosition(0);
        settle();
        toBottom(list);
        assertEquals(12, rows(list));

        // none left: the empty panel
        server.state.bills.clear();
        pullDown(list);
        assertEquals(View.VISIBLE, history.findViewById(R.id.rl_history_empty).getVisibility());
        assertEquals("暂无历史任务，可点击刷新", text(history, R.id.tv_list_empty));
    }
}
