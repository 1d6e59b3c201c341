/*
 * Checks the gallery grid against its three asset photos: each gets one square, correctly coloured
 * thumbnail, and a tap opens the pager at that index. In the long-press menu, share sends a
 * provider URI, and the wallpaper item asks for storage, copies the file and offers it.
 */
package com.mivorio.dev672710.app686529;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * The asset folder of the photos, shared with PhotoPagerTest for the expected content URIs.
     */
    static final String PHOTO_FOLDER = "Gallery178930/gallery_686529_672710_178930/";

    /** Lets the background decoding finish and its result reach the main thread. */
    static void awaitLoaded(ImageView view) throws InterruptedException {
        // At most 200 rounds of 10 ms, about 2 s in all; each round idles the main looper so a
        // finished task's onPostExecute runs and clears the tag. If the tag never clears, the loop
        // simply ends and the caller's assertions fail.
        for (int i = 0; i < 200 && view.getTag() != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static RecyclerView laidOutGrid(Gallery178930 gallery) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // EXACTLY specs make the RecyclerView 1080 × 1920, so it creates and lays out its rows
        // before the test reads its children.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    @Test
    public void showsOneSquareThumbnailPerPhotoFromTheAssets() throws InterruptedException {
        Gallery178930 gallery = Robolectric.setupActivity(Gallery178930.class);
        RecyclerView recycler = laidOutGrid(gallery);
        assertEquals(3, recycler.getChildCount());
        assertEquals(1, recycler.getItemDecorationCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getLayoutParams().width > 0);
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            awaitLoaded(thumbnail);
            // A null tag shows the load completed, either from the cache or through ImageLoadTask.
            assertNull(thumbnail.getTag());
            // the photos are solid red, green and blue, in the order of the index
            int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10);
            int[] channels = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            // Example: for i = 1 the green channel must exceed both blue and red by more than 50;
            // the modulo walks the other two channels.
            assertTrue(channels[i] > channels[(i + 1) % 3] + 50 && channels[i] > channels[(i + 2) % 3] + 50);
        }
    }

    @Test
    public void tappingAThumbnailOpensThePagerOnIt() {
        Gallery178930 gallery = Robolectric.setupActivity(Gallery178930.class);
        // Child 1 is the second photo, so index_position 1 is expected.
        laidOutGrid(gallery).getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery178930_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsThePhotoThroughTheProvider() {
        Gallery178930 gallery = Robolectric.setupActivity(Gallery178930.class);
        laidOutGrid(gallery).getChildAt(2).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 1 of the long-press menu is share; item 0, used below, is set as wallpaper.
        menu.clickOnItem(1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // Child 2 is the third photo, blue; its URI is the provider's authority followed by the
        // asset path.
        assertEquals(Uri.parse("content://com.mivorio.dev672710.app686529.provider.FileAssetProvider/"
                + PHOTO_FOLDER + "photo_blue.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersIt() {
        Gallery178930 gallery = Robolectric.setupActivity(Gallery178930.class);
        laidOutGrid(gallery).getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The first tap requests storage permission with request code 2, and the copy waits for
        // the result.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand, because Robolectric shows no system dialog.
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The copy lands in a "Bow Wallpapers" folder under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bow Wallpapers");
        assertEquals(821, new File(folder, "wallpaper.jpg").length());
        assertEquals(1, shadowOf(gallery.getContentResolver()).getInsertStatements().size());
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertNotNull(attach.getData());

        laidOutGrid(gallery).getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // With the permission already granted, the second copy is written at once under the name
        // wallpaper1.jpg, so the first file is not replaced.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }
}
