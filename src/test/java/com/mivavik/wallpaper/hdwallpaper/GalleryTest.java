/*
 * Covers the gallery screen: the three bundled wallpapers, decoding the selected one off the main
 * thread, setting it as the system wallpaper, saving it to Downloads behind the storage
 * permission, sharing it as a PNG through a content URI, and tearing down ads and decodes on
 * destroy. Decodes run as AsyncTasks on Harness's paused background executor, so a test picks when
 * each runs with runNext() and then calls idle() to deliver its result to the main thread.
 */
package com.mivavik.wallpaper.hdwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class GalleryTest extends Harness {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    int colour(int drawable) {
        // Images are compared by the top-left pixel of the decoded drawable resource.
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0);
    }

    void answer(WallpaperActivity activity, int grant) {
        // Delivers a permission answer as the system dialog would, under the request code the
        // activity asked with.
        activity.onRequestPermissionsResult(activity.permissionRequestCode,
                new String[] {WRITE}, new int[] {grant});
    }

    @Test
    public void launchLoadsTheSettingsAndShowsTheBundledWallpapers() {
        WallpaperActivity activity = launch().get();
        assertFalse(setting("elavarasan").isEmpty());
        assertEquals(setting("elavarasan"), setting("harrisburg"));
        assertEquals(3, ((Gallery) activity.findViewById(R.id.witches)).getCount());
    }

    @Test
    public void selectingDecodesThatWallpaperAndANewerSelectionCancelsTheOlder() {
        WallpaperActivity activity = launch().get();
        Gallery gallery = activity.findViewById(R.id.witches);
        ImageView preview = activity.findViewById(R.id.hears);
        gallery.setSelection(1);
        idle();
        gallery.setSelection(2);
        idle();
        // Selecting item 1 then item 2 queues two decodes; running the older one must leave the
        // preview empty because the newer selection cancelled it.
        background.runNext();
        idle();
        // The preview stays empty while tasks remain; only the last decode, for item 2, fills it.
        while (background.hasQueuedTasks()) {
            assertNull(preview.getDrawable());
            background.runNext();
            idle();
        }
        assertEquals(colour(R.drawable.ocean),
                ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndOpensTheDoneScreen() {
        WallpaperActivity activity = launch().get();
        ((Gallery) activity.findViewById(R.id.witches)).setSelection(1);
        // The selected item 1 becomes the system wallpaper, the activity sets RESULT_OK and starts
        // the right screen.
        activity.findViewById(R.id.advantage).performClick();
        assertEquals(colour(R.drawable.forest), shadowOf(WallpaperManager.getInstance(app))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(right.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(setting("macy"), setting("insulation"));
    }

    @Test
    public void saveAsksForPermissionThenCopiesTheImageIntoDownloads() throws Exception {
        WallpaperActivity activity = launch().get();
        // The expected name wraps the resource name sunset, the image selected when nothing else
        // is, in settings-built prefix and suffix.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                setting("appearing") + setting("kvanh") + "sunset" + setting("distortion") + setting("houses"));
        activity.findViewById(R.id.boost).performClick();
        // Without the permission the first tap only requests it and writes nothing.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(WRITE));
        assertFalse(saved.exists());

        shadowOf(app).grantPermissions(WRITE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        activity.findViewById(R.id.boost).performClick();
        byte[] image = app.getResources().openRawResource(R.drawable.sunset).readAllBytes();
        // The file must match the raw resource byte for byte, so the image is copied rather than
        // re-encoded.
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        // The copy is also registered with MediaStore under its absolute path and a wildcard image
        // MIME type.
        ShadowContentResolver.InsertStatement record = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, record.getUri());
        ContentValues values = record.getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(setting("kvanh") + setting("tailor")));
        assertEquals(setting("rican") + "/*", values.getAsString(setting("spammers")));
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(right.class.getName(), done.getComponent().getClassName());
        assertTrue(saved.getAbsolutePath().endsWith(setting("insulation")));
    }

    @Test
    public void shareWritesAPngAndOffersItsContentUri() {
        WallpaperActivity activity = launch().get();
        activity.findViewById(R.id.vikram).performClick();
        // Without the permission the tap starts the permission request; after a denial nothing
        // more is started.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(WRITE);
        activity.findViewById(R.id.vikram).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app needs this read grant to open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.mivavik.wallpaper.hdwallpaper", uri.getAuthority());
        File png = new File(new File(app.getCacheDir(), setting("saurabh")),
                setting("rican") + setting("distortion") + setting("garner"));
        // The PNG written under the cache subfolder decodes to the sunset image.
        assertEquals(colour(R.drawable.sunset), BitmapFactory.decodeFile(png.getPath()).getPixel(0, 0));
    }

    @Test
    public void leavingTheGalleryDestroysTheAdsAndCancelsTheDecode() {
        launch();
        publish(config("", setting("haul") + ",unit-22,0,5,5,0,1,1000", ""), limit() + 1);
        ActivityController<WallpaperActivity> controller = launch();
        assertTrue(AdManager.isAdReady(controller.get()));
        controller.pause().stop().destroy();
        // Destroying the activity clears the shared interstitial reference.
        assertNull(AdManager.adMobInterstitial);
        // Decodes still queued run after destroy; the preview must stay empty, so their results
        // are dropped.
        while (background.hasQueuedTasks()) {
            background.runNext();
        }
        idle();
        assertNull(((ImageView) controller.get().findViewById(R.id.hears)).getDrawable());
    }
}
