/*
 * Exercises the tag pages 403, 40301 and 40302 in one SecondActivity, whose current page
 * AppHost.page returns as a fragment. The first test adds a tag with text and a JPEG made by jpeg,
 * sees the tag in the list and opens its picture. It then opens the grid page, compares the
 * downloaded original with the file's bytes, and deletes the tag. The second test seeds eleven
 * tags on the server and pages the list with pullUp, checking that an offline pull leaves paging
 * where it was. It then swipe-deletes one row with swipeLeft. list and texts read the swipe list
 * and its tag texts for both tests.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrarel.chankelibrary.component.PullToRefreshSwipeListView;
import com.syrarel.chankelibrary.component.SelectPicActivity;
import com.syrarel.chankelibrary.component.ShowBigImageActivity;
import com.syrarel.chankelibrary.component.SwipeListView;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.responsedto.GetTagListResponseDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: tags (403 list, 40301 add, 40302 grid) against E27–E30. */
@RunWith(RobolectricTestRunner.class)
public class TagsJobTest {

    @Test
    public void tagAddedWithTextAndPictureIsListedShownInTheGridAndDeleted() throws Exception {
        AppHost.loggedIn();
        SecondActivity activity = AppHost.openPage(403, "标签", null);
        AppHost.waitForRequests();
        View root = activity.getWindow().getDecorView();
        // A freshly logged-in patient starts with no tags.
        assertEquals(0, list(root).getAdapter().getCount());

        AppHost.click(root, R.id.iv_add);
        assertTrue(AppHost.page(activity) instanceof UserChangePersonReportFragment);
        AppHost.click(root, R.id.btn_confirm);
        // Confirming with nothing entered is refused with toast E006, and the add page stays open.
        assertEquals(AppHost.string(R.string.E006), AppHost.toast());

        AppHost.type(root, R.id.et_report_detail, "血常规正常");
        // The second picture slot stays hidden until the first slot holds a picture.
        assertEquals(View.GONE, root.findViewById(R.id.iv_report_detail_pic2).getVisibility());
        AppHost.click(root, R.id.iv_report_detail_pic1);
        // The picker is started for a result; receiveResult returns a file path the way the picker
        // would.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectPicActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = jpeg();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("photo_path", photo.getAbsolutePath()));
        // Idling lets the activity handle the result and show the next slot.
        AppHost.idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_report_detail_pic2).getVisibility());
        AppHost.click(root, R.id.btn_confirm);

        // After a successful save, the app returns to the list page.
        AppHost.waitFor("the tag list", () -> AppHost.page(activity) instanceof UserPersonReportFragment);
        AppHost.waitForRequests();
        View row = list(root).getChildAt(0);
        assertEquals("血常规正常", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // With one picture, only the first thumbnail of the row is shown.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_pic1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_pic2).getVisibility());
        AppHost.click(row, R.id.iv_pic1);
        Intent thumb = AppHost.nextActivity();
        assertEquals(ShowBigImageActivity.class.getName(), thumb.getComponent().getClassName());
        // The picture tapped in the list opens with remote_path pointing at the original.
        assertTrue(thumb.getStringExtra("remote_path").endsWith("type=o"));

        // Tapping the item opens the grid page, filled with the tag's text and pictures.
        AppHost.click(row, R.id.v_report_item);
        assertTrue(AppHost.page(activity) instanceof UserPersonReportGridFragment);
        AppHost.waitForRequests();
        assertEquals("血常规正常", ((TextView) root.findViewById(R.id.et_report_detail)).getText().toString());
        GridView grid = (GridView) root.findViewById(R.id.gv_report_detail_pics);
        assertEquals(1, grid.getAdapter().getCount());
        // the picture opens big, in its original: the very bytes of the photo
        AppHost.click(grid.getChildAt(0), R.id.iv_report_detail_pic);
        Intent big = AppHost.nextActivity();
        assertEquals(ShowBigImageActivity.class.getName(), big.getComponent().getClassName());
        // Downloads the original from the server and compares it byte for byte, showing that the
        // upload came back unchanged.
        try (InputStream in = new URL(big.getStringExtra("remote_path")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        // Deleting from the grid page returns to a list that is empty again.
        AppHost.click(root, R.id.btn_delete);
        AppHost.waitFor("the tag list", () -> AppHost.page(activity) instanceof UserPersonReportFragment);
        AppHost.waitForRequests();
        assertEquals(0, list(root).getAdapter().getCount());
    }

    @Test
    public void listPagesOnPullUpEndsWithNoMoreRecordAndSwipeDeletes() {
        AppHost.loggedIn();
        // Eleven tags make a first page of ten and a second page of one.
        for (int i = 1; i <= 11; i++) {
            AppHost.post("tagmanage/addTag", "token", PatientConst.userInfo.getToken(), "conditionState", "标签" + i);
        }
        SecondActivity activity = AppHost.openPage(403, "标签", null);
        AppHost.waitForRequests();
        View root = activity.getWindow().getDecorView();
        assertEquals(10, list(root).getAdapter().getCount());

        // a pull-up that fails leaves the next pull-up on the second page
        AppHost.offline(() -> pullUp(root));
        assertEquals(10, list(root).getAdapter().getCount());
        pullUp(root);
        assertEquals(11, list(root).getAdapter().getCount());
        // Resetting the toasts ensures the toast read next comes from this pull and not an earlier
        // one.
        ShadowToast.reset();
        pullUp(root);
        // The third pull finds nothing beyond the eleventh tag and shows no_more_record without
        // adding rows.
        assertEquals(AppHost.string(R.string.no_more_record), AppHost.toast());
        assertEquals(11, list(root).getAdapter().getCount());

        // swipe the row of 标签2 to the left and press its delete
        SwipeListView list = list(root);
        // The index in the adapter minus the first visible position gives the child index; adapter
        // index 9 with first visible position 3 gives child 6.
        int position = texts(list.getAdapter()).indexOf("标签2");
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        swipeLeft(list, row);
        // Waits until the back layer is visible and the front layer has moved left, meaning the
        // row is open.
        AppHost.waitFor("the delete button", () -> row.findViewById(R.id.rl_back).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.rl_front).getTranslationX() < 0);
        AppHost.click(row, R.id.tv_delete);
        AppHost.waitForRequests();
        assertEquals(10, list.getAdapter().getCount());
        assertFalse(texts(list.getAdapter()).contains("标签2"));

        // the backend no longer has it: reopened, the first page holds 标签11..标签3 and 标签1
        View again = AppHost.openPage(403, "标签", null).getWindow().getDecorView();
        AppHost.waitForRequests();
        List<String> reopened = texts(list(again).getAdapter());
        // Only the presence of tag 1 and the absence of tag 2 are checked, not the full order of
        // the page.
        assertTrue(reopened.toString(), reopened.contains("标签1") && !reopened.contains("标签2"));
    }

    private static SwipeListView list(View root) {
        // Unwraps the pull-to-refresh container to reach the inner SwipeListView that holds the
        // rows.
        return ((PullToRefreshSwipeListView) root.findViewById(R.id.lv_personreport)).getRefreshableView();
    }

    private static List<String> texts(ListAdapter adapter) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Casts every item to a Tag, so any other item type in the adapter fails with a
            // ClassCastException.
            texts.add(((GetTagListResponseDto.Tag) adapter.getItem(i)).getConditionState());
        }
        return texts;
    }

    /** A small real JPEG, as the picker leaves it in the cache folder. */
    private static File jpeg() throws Exception {
        // A 32 by 24 image, one colour on the left 16 columns and another on the right.
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, x < 16 ? 0x2BA4E0 : 0xE53935);
            }
        }
        // Uses a fixed name in the cache folder, so each call overwrites the previous file;
        // assertTrue catches ImageIO returning false when it finds no JPEG writer.
        File file = new File(AppHost.app().getCacheDir(), "photo_test.jpg");
        assertTrue(ImageIO.write(image, "jpg", file));
        return file;
    }

    /** The finger scrolls the list to its end and pulls on until the list refreshes; waits for the page. */
    private static void pullUp(View root) {
        PullToRefreshSwipeListView ptr = (PullToRefreshSwipeListView) root.findViewById(R.id.lv_personreport);
        // A one-element array lets the listener lambda set the flag, and the or-assignment keeps
        // it true once REFRESHING has been seen.
        final boolean[] refreshing = {false};
        ptr.setOnPullEventListener((view, state, direction) -> refreshing[0] |= state == PullToRefreshBase.State.REFRESHING);
        // Up to 20 drags, each moving up by 60% of the height from 80% down; on an 800 px list
        // that is from y 640 to y 160.
        for (int i = 0; !refreshing[0]; i++) {
            assertTrue("the list refreshes on a pull up", i < 20);
            AppHost.drag(ptr, ptr.getWidth() / 2f, ptr.getHeight() * 0.8f, 0, ptr.getHeight() * -0.6f);
        }
        // After the refresh starts, waits for it to end and for its requests to finish, so the new
        // page is in the adapter.
        AppHost.waitFor("the next page", () -> !ptr.isRefreshing());
        AppHost.waitForRequests();
    }

    private static void swipeLeft(View list, View row) {
        // Drags at the row's vertical middle, from 90% of the list width leftward by 80% of the
        // width.
        float y = row.getTop() + row.getHeight() / 2f;
        AppHost.drag(list, list.getWidth() * 0.9f, y, list.getWidth() * -0.8f, 0);
    }
}
