/*
 * Checks the photo pager: it opens on the intent's index and shows each page's title, caption and
 * photo. The captions item toggles every live page and survives recreation, and sharing works from
 * the menu and from a long press. With no wallpaper app, the wallpaper is set directly and one
 * toast confirms it.
 */
package com.mivorio.dev672710.app686529;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    private static ActivityController<Gallery178930_Content> openOn(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        // setup drives the activity through create, start and resume, so the pages exist on
        // return.
        return Robolectric.buildActivity(Gallery178930_Content.class, intent).setup();
    }

    private static View page(Gallery178930_Content pager, int position) {
        return pager.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachPhotoWithItsTitleAndCaption() throws InterruptedException {
        Gallery178930_Content pager = openOn(1).get();
        // index_position 1 selects the second of the three photos, Green.
        assertEquals(1, pager.pager.getCurrentItem());
        View page = page(pager, 1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A placeholder in solid green.", text(page, R.id.caption));
        ImageView photo = page.findViewById(R.id.photo);
        // Waits for the decode before checking the drawable; the tag clears once the photo is set.
        PhotoIndexTest.awaitLoaded(photo);
        assertNotNull(photo.getDrawable());

        // No wait is needed here, because a page's title and caption come from its arguments when
        // its view is created.
        pager.pager.setCurrentItem(2);
        assertEquals("Blue", text(page(pager, 2), R.id.title));
        assertEquals("A placeholder in solid blue.", text(page(pager, 2), R.id.caption));
    }

    @Test
    public void captionsItemTogglesEveryLivePageAndSurvivesARecreation() {
        ActivityController<Gallery178930_Content> controller = openOn(1);
        Gallery178930_Content pager = controller.get();
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // All three pages are live: opening on 1 with ViewPager's default offscreen limit of 1
        // keeps pages 0 and 2.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(pager, i).findViewById(R.id.caption).getVisibility());
        }
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, page(pager, i).findViewById(R.id.caption).getVisibility());
        }

        // The third toggle leaves the captions hidden, the state that must outlive recreate.
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // recreate destroys and rebuilds the activity; the pages come back from saved state with
        // their arguments, where showCaption wrote the flag.
        pager = controller.recreate().get();
        assertEquals(View.GONE, page(pager, 1).findViewById(R.id.caption).getVisibility());
        pager.pager.setCurrentItem(2);
        // Page 2 confirms that the flag also holds for a page other than the one shown at
        // recreation.
        assertEquals(View.GONE, page(pager, 2).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void sharesTheCurrentPhotoFromTheMenuAndFromALongPress() {
        Gallery178930_Content pager = openOn(2).get();
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri photoUri = Uri.parse("content://com.mivorio.dev672710.app686529.provider.FileAssetProvider/"
                + PhotoIndexTest.PHOTO_FOLDER + "photo_blue.jpg");
        assertEquals(photoUri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The long press reaches the context menu that PhotoViewerFragment registered on the
        // photo; item 1 is share.
        page(pager, 2).findViewById(R.id.photo).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(photoUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withNoAppToSetItTheWallpaperIsWrittenDirectly() {
        Gallery178930_Content pager = openOn(0).get();
        // The platform asks for the rationale first; OK then requests the permission.
        shadowOf(pager.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // The dialog is read back as the latest one shown, and the request appears only after the
        // main looper idles.
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);

        shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes startActivity fail for intents that no activity resolves,
        // which is the no-app case this test covers.
        shadowOf(pager.getApplication()).checkActivities(true);
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // A system bitmap in WallpaperManager shows the wallpaper was written directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts must still produce exactly one toast.
        pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcasts to the registered receivers.
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
