/*
 * Exercises the video upload screen for a logged-in user whose real-name status and live-licence
 * status are set on the StubServer under id 1001 before the screen opens. open() logs in, builds
 * the screen and waits for its check dialog to close, so every click afterwards sees the server's
 * answer. The first test follows a device video from the MediaStore through PickVideoActivity to
 * the progress popup, then points the API at a dead host to see the failure path; the second
 * checks the refusal each status below "4" gives. tearDown puts both attributes back to "1", so
 * later tests start from that status.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.Screens;
import com.veldetro.project.gxapp.Stub;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.view.activity.PickVideoActivity;
import com.veldetro.project.gxapp.view.activity.SearchMatrixActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploading a local video, open only after real-name success, and the live-room gate
 * beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {
    /**
     * JUnit creates a new instance for each test, so this field is set once per test.
     */
    private final StubServer server = Stub.server();

    @After
    public void tearDown() {
        // Runs even when a test fails, so a changed status cannot leak into the next test that
        // uses user 1001.
        server.setAttribute(1001, "status", "1");
        server.setAttribute(1001, "liveStatus", "1");
    }

    /** UploadVideoActivity of the user with this mobile, once checkName has answered. */
    static UploadVideoActivity open(StubServer server, String mobile) throws Exception {
        // Uses the login helper from SearchMatrixActivityTest, so both classes sign in the same
        // way.
        SearchMatrixActivityTest.login(server, mobile);
        UploadVideoActivity screen = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
        // The dialog shown while checkName runs; once it closes, the screen knows whether local
        // upload and live rooms are open.
        Stub.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void pickedDeviceVideoIsUploadedWithProgressAfterRealNameSuccess() throws Exception {
        // "4" is the status that lets local upload through; "1" to "3" are refused in the other
        // test.
        server.setAttribute(1001, "status", "4");
        UploadVideoActivity upload = open(server, "13800000000");
        upload.findViewById(R.id.rl_local).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        // Robolectric only records the started intent, so the picker is built from it on the next
        // lines.
        assertEquals(PickVideoActivity.class.getName(), pick.getComponent().getClassName());

        // A video on the device: a MediaStore row (the fake provider names its file) and its bytes.
        File video = Screens.deviceFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", new byte[64 * 1024]);
        PickVideoActivity picker = Robolectric.buildActivity(PickVideoActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_video);
        // Exactly one tile is expected: the file just added to the device.
        Stub.await(() -> grid.getAdapter().getCount() == 1);
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals(video.getName(), ((TextView) tile.findViewById(R.id.tv_video_name)).getText().toString());
        tile.performClick();
        assertTrue(picker.isFinishing());

        // Tapping the tile hands the video back and the upload runs to the success toast.
        Stub.await(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup shows the final progress after a successful upload.
        assertEquals("100%", ((TextView) popup.getContentView().findViewById(R.id.tv_upload_video_percent)).getText().toString());

        // With the network gone, the next upload says why and closes the progress popup.
        BaseApi.setHost("http://127.0.0.1:1/");
        upload.findViewById(R.id.rl_local).performClick();
        picker = Robolectric.buildActivity(PickVideoActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        GridView again = (GridView) picker.findViewById(R.id.gv_video);
        Stub.await(() -> again.getAdapter().getCount() == 1);
        // Clearing the toasts lets the wait below match only a toast from the failing upload.
        ShadowToast.reset();
        again.getAdapter().getView(0, null, again).performClick();
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The same popup instance from the first upload must now be closed.
        assertFalse(popup.isShowing());
    }

    @Test
    public void localUploadAndLiveRoomsStayClosedUntilTheirReviewSucceeds() throws Exception {
        // Both statuses take the same value on each pass, so one screen shows the refusals of both
        // checks.
        for (String status : Arrays.asList("1", "2", "3")) {
            server.setAttribute(1001, "status", status);
            server.setAttribute(1001, "liveStatus", status);
            UploadVideoActivity upload = open(server, "13800000000");
            upload.findViewById(R.id.rl_local).performClick();
            // The status picks its toast at index status - 1; for example, "2" gives index 1, the
            // waiting-for-review message.
            assertEquals(Arrays.asList("未实名认证", "认证待审核", "认证审核失败").get(Integer.parseInt(status) - 1), ShadowToast.getTextOfLatestToast());
            // A null next intent shows no screen was opened.
            assertNull(shadowOf(upload).getNextStartedActivity());
            upload.findViewById(R.id.rl_live).performClick();
            // A live status of "1" opens LicenseActivity so the user can apply; "2" and "3" only
            // show a toast.
            if (status.equals("1")) {
                assertEquals(LicenseActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertEquals(status.equals("2") ? "直播执照待审核" : "直播执照审核未通过", ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
