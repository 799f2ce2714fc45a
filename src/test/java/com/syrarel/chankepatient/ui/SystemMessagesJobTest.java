/*
 * Checks how tab 2 of the main screen shows chat system messages. A ChatPeer named system sends
 * eleven text messages and one image to the logged-in patient over XMPP. The test follows them
 * into the badge, the paged list, the long-press copy and delete menus, and the big-image screen.
 * bodies reads the SystemMessage items of the whole adapter in order, and row finds the child on
 * screen that shows a given body; both skip adapter entries that are not SystemMessage. tearDown
 * closes the peer and logs the chat connection out after each test.
 */
package com.syrarel.chankepatient.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.chankelibrary.ConfigURL;
import com.syrarel.chankelibrary.chat.model.SystemMessage;
import com.syrarel.chankelibrary.component.MenuDeleteWindow;
import com.syrarel.chankelibrary.component.MenuPopupWindow;
import com.syrarel.chankelibrary.component.ShowBigImageActivity;
import com.syrarel.chankelibrary.xmpp.XMPPConnectionManager;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.ChatPeer;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.syrarel.chankepatient.AppHost.app;
import static com.syrarel.chankepatient.AppHost.click;
import static com.syrarel.chankepatient.AppHost.text;
import static com.syrarel.chankepatient.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the system messages of tab 2. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesJobTest {
    /**
     * Set inside the test, so it stays null when the test fails before the peer is created, and
     * tearDown checks for that.
     */
    private ChatPeer system;

    @After
    public void tearDown() {
        if (system != null) {
            system.close();
        }
        // The chat logout runs even when no peer was created.
        XMPPConnectionManager.getInstance().logout();
    }

    @Test
    public void systemMessagesArriveWithABadgeAndArePagedCopiedDeletedAndViewed() {
        MainActivity main = AppHost.loggedIn();
        String me = PatientConst.userInfo.getJid();
        View mainView = main.getWindow().getDecorView();
        // The peer sends only once the app's chat connection allows chat.
        waitFor("the chat login", () -> XMPPConnectionManager.getInstance().allowChat());
        system = new ChatPeer("system");
        for (int i = 1; i <= 11; i++) {
            system.send(me, null, "通知" + i);
        }
        system.send(me, "image", "f1");
        // The badge counts all twelve messages as unread.
        waitFor("the tab-2 badge", () -> "12".equals(text(mainView, R.id.tv_badge2)));

        click(mainView, R.id.rl_tab2);
        PullToRefreshListView pull = (PullToRefreshListView) mainView.findViewById(R.id.lv_system_message);
        ListView list = pull.getRefreshableView();
        // The first page holds the newest ten messages, oldest first: texts 3 to 11 and then the
        // image, which leaves the two oldest texts out.
        assertEquals(10, bodies(list).size());
        assertEquals("通知3", bodies(list).get(0));
        assertEquals("f1", bodies(list).get(9));
        // Showing rows marks them read, so the unread count falls below twelve.
        waitFor("the shown rows marked read", () -> SystemMessage.getUnreadMessageCount(me) < 12);

        // pull down: the older ones; pull up: what is newer than the last one shown
        list.setSelection(0);
        AppHost.pull(pull, false);
        waitFor("the older messages", () -> bodies(list).size() == 12);
        assertEquals("通知1", bodies(list).get(0));
        // Saved straight into the local store rather than sent by the peer, so only a pull up can
        // bring it into the list.
        new SystemMessage(me, "通知12", 1).save();
        // Scrolls to the last row and lets layout run, so the list is at its end when the pull up
        // starts.
        list.setSelection(list.getCount() - 1);
        AppHost.idle();
        AppHost.pull(pull, true);
        waitFor("the newer message", () -> bodies(list).size() == 13);
        assertEquals("通知12", bodies(list).get(12));

        // long press on a text: copy, then delete
        waitFor("the newest row", () -> row(list, "通知12") != null);
        row(list, "通知12").findViewById(R.id.tv_message_content).performLongClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu instanceof MenuPopupWindow && menu.isShowing());
        click(menu.getContentView(), R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("通知12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the menu.
        assertFalse(menu.isShowing());
        row(list, "通知12").findViewById(R.id.tv_message_content).performLongClick();
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.tv_delete);
        assertFalse(bodies(list).contains("通知12"));
        // The store, read back, holds twelve of the thirteen messages: the deleted text is removed
        // locally as well as from the list.
        assertEquals(12, SystemMessage.getNewestSystemMessages(me, null, null).size());

        // an image: a tap shows it big (thumbnail, then original); a long press offers delete only
        View image = row(list, "f1").findViewById(R.id.iv_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        click(row(list, "f1"), R.id.iv_image);
        Intent big = AppHost.nextActivity();
        assertEquals(ShowBigImageActivity.class.getName(), big.getComponent().getClassName());
        // Both extras share this base URL and differ only in their type parameter.
        String url = ConfigURL.getHost() + "api/commonutils/getFile?fileId=f1";
        assertEquals(url + "&type=s", big.getStringExtra("default_remote_path"));
        assertEquals(url + "&type=o", big.getStringExtra("remote_path"));
        // A long press must open the menu and start no activity when the finger is lifted.
        AppHost.longPress(image);
        assertNull("the lifted finger opens no big image", shadowOf(app()).getNextStartedActivity());
        menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu instanceof MenuDeleteWindow);
        click(menu.getContentView(), R.id.tv_delete);
        assertFalse(bodies(list).contains("f1"));
        // Deleting the image leaves eleven messages in the store.
        assertEquals(11, SystemMessage.getNewestSystemMessages(me, null, null).size());
    }

    /** The message bodies the list holds, in order. */
    private static List<String> bodies(ListView list) {
        // Walks the whole adapter, not just the visible rows, so it still counts rows scrolled off
        // screen.
        List<String> bodies = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SystemMessage) {
                bodies.add(((SystemMessage) adapter.getItem(i)).getMessageBody());
            }
        }
        return bodies;
    }

    /** The row on screen that shows a message body, or null. */
    private static View row(ListView list, String body) {
        // Only visible children are searched: child i shows adapter position first-visible plus i,
        // and a row scrolled off screen gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof SystemMessage && body.equals(((SystemMessage) item).getMessageBody())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
