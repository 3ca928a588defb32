/*
 * Drives the app's message screens end to end against a test server whose message list,
 * server.state.messages, each test edits before or during the run. The tests expect a seeded list
 * of five messages, three of them unread. Each test opens the main screen and reaches the messages
 * screen through openMessages. It then checks the unread and read tabs, the detail and delete
 * screens, and the unread-count badge on the main screen. The helpers find a tab's fragment by
 * class, count and fetch its list rows past the header at adapter position 0, and add, filter or
 * look up server messages.
 */
package com.garretia.qdg_oil.msg;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garretia.qdg_oil.AppTest;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends AppTest {

    @Test
    public void readingAnUnreadMessageMovesItToTheReadTabAndLowersTheBadge() {
        MainActivity main = openMain();
        // The badge shows the unread count, so it starts at 3 for the three seeded unread
        // messages, matching the three unread rows checked below.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg_num).getVisibility());
        assertEquals("3", text(main, R.id.tv_msg_num));
        MyMessageActivity my = openMessages(main);
        assertEquals(3, rows(tab(my, UnReadMsgFragment.class)));

        // Row 0 of the tab is adapter position 1, since row() skips the header.
        click(row(tab(my, UnReadMsgFragment.class), 0));
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        assertEquals("安全提醒", text(detail, R.id.tv_msg_title));
        assertEquals("冬季路面湿滑，请注意行车安全。", text(detail, R.id.tv_msg_content));
        assertEquals("系统管理员", text(detail, R.id.tv_msg_man));
        // Opening the detail screen is expected to mark that message read on the server, with
        // "read" going from "0" to "1".
        assertEquals("1", message("5").getString("read"));

        // The tabs and the badge are checked while the detail screen is still open, so both lists
        // and the main screen must already reflect the read flag.
        String unread = texts(tab(my, UnReadMsgFragment.class).getView());
        String read = texts(tab(my, ReadMsgFragment.class).getView());
        assertFalse(unread, unread.contains("安全提醒"));
        assertTrue(read, read.contains("安全提醒"));
        assertEquals(2, rows(tab(my, UnReadMsgFragment.class)));
        assertEquals(3, rows(tab(my, ReadMsgFragment.class)));
        assertEquals("2", text(main, R.id.tv_msg_num));
    }

    @Test
    public void theUnreadTabPagesOnScrollAndRefreshesOnPullWhileAnEmptyTabSaysSo() {
        // The twelve added messages plus the three seeded unread ones make 15 unread.
        for (int i = 0; i < 12; i++) {
            addMessage("100" + i, "通知" + i, "0");
        }
        // With the read ones removed, the read tab has nothing to show, which the end of this test
        // relies on.
        server.state.messages.removeAll(filterRead("1"));
        MyMessageActivity my = openMessages(openMain());
        Fragment unread = tab(my, UnReadMsgFragment.class);
        // The first page holds 10 rows. Scrolling to the last row loads the remaining 5, giving
        // 15.
        assertEquals(10, rows(unread));

        RecyclerView list = unread.getView().findViewById(R.id.lv_msg);
        list.smoothScrollToPosition(10);
        waitMs(2000);
        assertEquals(15, rows(unread));

        // This makes 16 unread. A pull refresh reloads only the first page, so the count falls
        // back to 10, with the newest message (the latest sendTime) on top.
        addMessage("200", "新到通知", "0");
        list.scrollToPosition(0);
        settle();
        drag(list, 300);
        assertEquals(10, rows(unread));
        assertTrue(texts(row(unread, 0)).contains("新到通知"));

        ((ViewPager) my.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        Fragment read = tab(my, ReadMsgFragment.class);
        assertEquals(0, rows(read));
        assertEquals("暂无消息", text(read.getView(), R.id.tv_list_empty));
        assertEquals(View.VISIBLE, read.getView().findViewById(R.id.rl_msg_empty).getVisibility());
    }

    @Test
    public void deletingTickedMessagesRemovesThemFromBothTabsAndHidesTheBadge() {
        MainActivity main = openMain();
        MyMessageActivity my = openMessages(main);
        // The delete screen lists all five messages from both tabs, and its delete button stays
        // disabled until something is ticked.
        click(my, R.id.rightTextView);
        DeleteMessageActivity delete = next(DeleteMessageActivity.class);
        ListView list = delete.findViewById(R.id.lv_delete_msg);
        assertEquals(5, list.getCount());
        assertEquals("删除", text(delete, R.id.tv_delete_msg));
        assertFalse(delete.findViewById(R.id.tv_delete_msg).isEnabled());

        click(delete, R.id.tv_select_all);
        assertEquals("删除(5)", text(delete, R.id.tv_delete_msg));
        assertEquals("取消全选", text(delete, R.id.tv_select_all));
        // Tapping a row and tapping its checkbox both untick it, so 5 ticked becomes 3, and the
        // select-all label turns back.
        click(shownRow(list, 3));
        click(shownRow(list, 4).findViewById(R.id.cb_msg));
        assertEquals("删除(3)", text(delete, R.id.tv_delete_msg));
        assertEquals("全选", text(delete, R.id.tv_select_all));

        click(delete, R.id.tv_delete_msg);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定要删除所选消息吗？"));
        confirm();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("删除成功！"));
        confirm();
        assertTrue(delete.isFinishing());
        // Only the two read messages survive, so the three ticked rows 0 to 2 must have held the
        // three unread ones.
        assertEquals(2, server.state.messages.size());
        assertEquals(2, filterRead("1").size());

        assertEquals(0, rows(tab(my, UnReadMsgFragment.class)));
        assertEquals(2, rows(tab(my, ReadMsgFragment.class)));
        // At zero unread the badge is hidden, not shown as 0.
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg_num).getVisibility());
    }

    @Test
    public void theBadgeShowsNinetyNinePlusAboveNinetyNineUnreadAndTheNumberAgainAtNinetyNine() {
        // 97 added plus 3 seeded unread makes 100. Above 99 the badge shows "99+", and after
        // reading one it shows "99" again.
        for (int i = 0; i < 97; i++) {
            addMessage("100" + i, "通知" + i, "0");
        }
        MainActivity main = openMain();
        assertEquals("99+", text(main, R.id.tv_msg_num));
        MyMessageActivity my = openMessages(main);
        assertEquals("99+", text(main, R.id.tv_msg_num));
        click(row(tab(my, UnReadMsgFragment.class), 0));
        next(MessageDetailActivity.class);
        assertEquals("99", text(main, R.id.tv_msg_num));
    }

    @Test
    public void aDeleteTheServerRefusesShowsItsMessageAndKeepsTheScreen() {
        MyMessageActivity my = openMessages(openMain());
        click(my, R.id.rightTextView);
        DeleteMessageActivity delete = next(DeleteMessageActivity.class);
        click(shownRow((ListView) delete.findViewById(R.id.lv_delete_msg), 0));
        // Clearing the server list after ticking makes the server refuse the delete. The test
        // expects the refusal text in a dialog, and the screen stays open after that dialog is
        // confirmed.
        server.state.messages.clear();
        click(delete, R.id.tv_delete_msg);
        confirm();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("请选择要删除的消息"));
        confirm();
        assertFalse(dialog().isShowing());
        assertFalse(delete.isFinishing());
    }

    @Test
    public void aListThatFailedToLoadLoadsAgainWhenItsErrorIsTapped() {
        MainActivity main = openMain();
        String url = QDG_URL.getMsgList;
        // Nothing is expected to listen on port 1 of the loopback address, so the first list load
        // fails.
        QDG_URL.getMsgList = "http://127.0.0.1:1/message/appMessageList.do";
        MyMessageActivity my;
        try {
            my = openMessages(main);
        } finally {
            QDG_URL.getMsgList = url;
        }
        Fragment unread = tab(my, UnReadMsgFragment.class);
        assertEquals(View.VISIBLE, unread.getView().findViewById(R.id.rl_msg_error).getVisibility());
        click(unread.getView().findViewById(R.id.tv_list_failed));
        assertEquals(3, rows(unread));
    }

    private MyMessageActivity openMessages(MainActivity main) {
        mainTab(main, 2);
        click(main, R.id.tv_msg_manage);
        return next(MyMessageActivity.class);
    }

    /**
     * The class must match exactly, so subclasses are not matched. A missing tab throws an
     * AssertionError, which fails the test.
     */
    private static Fragment tab(MyMessageActivity my, Class<? extends Fragment> cls) {
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return f;
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** Rows in a tab's list (without the pull-to-refresh header). */
    private static int rows(Fragment tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.lv_msg)).getAdapter().getItemCount() - 1;
    }

    private static View row(Fragment tab, int i) {
        RecyclerView list = tab.getView().findViewById(R.id.lv_msg);
        // Only rows that are laid out have a holder. For any other row
        // findViewHolderForAdapterPosition gives null, and this line throws.
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /**
     * JUnit makes a new instance for each test, so this counter starts at 0 in each test.
     */
    private int added;

    private void addMessage(String id, String title, String read) {
        JSONObject m = new JSONObject();
        m.put("id", id);
        m.put("account_id", "1");
        m.put("title", title);
        m.put("message", title + "内容");
        m.put("sendMan", "系统管理员");
        // Each call takes the next counter value, so the first added message gets the base time
        // plus 60000 ms and the third gets the base plus 180000 ms, one minute apart.
        m.put("sendTime", 1796436000000L + 60000L * ++added); // after the seed's, newest last
        m.put("read", read);
        server.state.messages.add(m);
    }

    /**
     * The read flag is compared as a string, "0" or "1". A message without it never matches.
     */
    private static List<JSONObject> filterRead(String read) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject m : server.state.messages) {
            if (read.equals(m.getString("read"))) {
                out.add(m);
            }
        }
        return out;
    }

    private static JSONObject message(String id) {
        for (JSONObject m : server.state.messages) {
            if (id.equals(m.getString("id"))) {
                return m;
            }
        }
        // The result is null when no message has this id.
        return null;
    }
}
