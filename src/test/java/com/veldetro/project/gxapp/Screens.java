package com.veldetro.project.gxapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on a screen: open the screen started last, type, tap.
 */
public class Screens {

    /** Builds the screen the activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the started-activity queue, so a second call
        // sees the next start. If nothing was started it returns null and getComponent fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the returned screen is ready to be
        // tapped.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A file on the device: a MediaStore row in that collection, and the bytes at the path its provider names. */
    public static File deviceFile(Uri collection, String name, byte[] bytes) throws IOException {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // The DATA column of the row just inserted holds the file path the provider picked for it.
        Cursor data = media.query(media.insert(collection, row), new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        data.moveToFirst();
        File file = new File(data.getString(0));
        data.close();
        // The directories on that path may not exist yet, and the write below would fail without
        // them.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Fills the mobile, asks for a code and types the one the stand-in sent. */
    public static void code(Activity a, StubServer server, String mobile, int type) throws Exception {
        type(a, R.id.tv_account, mobile);
        click(a, R.id.tv_getCode);
        // Waiting for the button to stop being clickable as well as for the code means the
        // countdown has started.
        Stub.await(() -> server.lastCode(mobile, type) != null && !((TextView) a.findViewById(R.id.tv_getCode)).isClickable());
        type(a, R.id.tv_code, server.lastCode(mobile, type));
    }

    /** Taps the view and returns the toast the tap gave, or null. */
    public static String click(Activity a, int id) {
        // Without the reset, a toast from an earlier tap would be returned when this tap shows
        // none.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
