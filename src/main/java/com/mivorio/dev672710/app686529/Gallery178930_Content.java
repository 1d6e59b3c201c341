/*
 * Shows a gallery's photos in a swipeable pager with one page per entry in the bundled photo file
 * array, a caption overlay the user can toggle, and share and set-as-wallpaper actions in the
 * options and context menus. The inner adapter builds each page from the parallel file, title and
 * caption arrays and keeps weak references to live pages, so a caption toggle can reach every page
 * still in memory. Sharing sends a content URI for the asset to a chooser. Setting a wallpaper
 * first checks storage permission, then copies the asset into the public pictures folder, finds or
 * inserts its MediaStore row and opens an attach-data chooser, falling back to writing the asset
 * stream straight to the WallpaperManager. The caption flag is restored from the saved bundle and
 * read by the adapter whenever it creates a page.
 */
package com.mivorio.dev672710.app686529;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery178930_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one ad policy object is shared by every instance of this screen.
     */
    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();

    @Override
    protected final boolean isAdAllowed() {
        // Asks the shared ad manager whether ads may show here, passing this activity and the
        // fixed key "none".
        return adManager.isAllowed(Gallery178930_Content.this, "none");
    }

    @Override
    public final int getThemeResId() {
        // Swaps each of the two unpinned detail themes for its pinned counterpart and returns any
        // other base theme unchanged; for example UnpinnedNoImage becomes PinnedNoImage.
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery178930_activity_title);
    }

    /**
     * Required by the page-change listener; scroll state changes need no handling here.
     */
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    int currentIndex = -1;
    /**
     * Created in onCreate; its weak fragment map is how the caption toggle reaches pages other
     * than the current one.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * setAsWallpaper sets this to 2 and the rationale dialog passes it when requesting permission,
     * matching the request code 2 that onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the launching intent's "index_position" extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Off on devices DeviceUtils reports as low end; this removes the wallpaper menu items and
     * makes applyWallpaper return at once.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isLowEnd();
    /**
     * Gates the share menu item, the share context item and createShareIntent, which returns null
     * when this is false.
     */
    private boolean shareEnabled = true;
    /**
     * When false the captions menu item is removed and a fresh launch starts with captions hidden.
     */
    private boolean captionsEnabled = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style overrides are applied after base setup and before any view is looked up.
        applyStyleOverrides();

        // A saved bundle takes priority over the default so the caption choice survives
        // recreation; a missing key reads as visible.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // This one cache instance is handed to every fragment the adapter creates.
        sharedCache = ImageCache.getInstance(this);

        // Listens for wallpaper changes so a direct stream write can be confirmed with a toast;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        pager = this.findViewById(R.id.pager);
        // Converts a 16 dp gap between pages into pixels for the screen density, e.g. 32 px at
        // density 2.0.
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                this.getResources().getDisplayMetrics());
        pager.setPageMargin(marginPx);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // -1 means no start position was given, which leaves the pager on its first page.
        int indexNum = -1;
        if (useIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                indexNum = extras.getInt("index_position", -1);
            }
        }

        if (indexNum != -1) {
            // Jumps without animation so the user lands straight on the chosen photo.
            pager.setCurrentItem(indexNum, false);
        }

        LinearLayout adBanner = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adBanner, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Receives every wallpaper change but toasts only when applyWallpaper set the pending flag,
     * and clears the flag so one write gives at most one toast.
     */
    private final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    };

    @Override
    public final void reloadAds() {
        // Loads the content banner again after the base class refreshes its ads.
        super.reloadAds();

        LinearLayout adBanner = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adBanner, AdConfig.Placement.CONTENT);
    }

    /**
     * Wraps an ACTION_SEND of type image/jpeg, whose stream is the asset path under the app's file
     * asset content provider, in a chooser. Returns null when sharing is off or the position has
     * no file.
     */
    private Intent createShareIntent(int position) {
        if (!shareEnabled) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        String imageFile = getPhotoPath(position);
        // An empty path means the position is out of range or its array entry is blank.
        if (!"".equals(imageFile)) {
            final Uri uri = Uri.parse(
                    "content://com.mivorio.dev672710.app686529.provider.FileAssetProvider/" + imageFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent = null;
        }
        if (intent != null) {
            intent = Intent.createChooser(intent, this.getString(R.string.share_using));
        }
        return intent;
    }

    /**
     * Turns a pager position into an asset path by prefixing the gallery folder to that entry of
     * the photo file array. Returns an empty string for a position outside the array or a blank
     * entry, and callers test for that empty string.
     */
    private String getPhotoPath(int position) {
        String result = "";
        final Resources resources = this.getResources();

        String[] photoFiles = resources.getStringArray(R.array.Gallery178930_photo_files);
        if (position >= 0 && position < photoFiles.length) {
            if (!"".equals(photoFiles[position])) {
                result = "Gallery178930/gallery_686529_672710_178930/" + photoFiles[position];
            }
        }

        return result;
    }

    /**
     * Passes the caption state to the page at a position. FragmentStatePagerAdapter hands back the
     * fragment it already holds for that position, so this reuses pages rather than adding new
     * ones. Positions out of range, such as position + 1 on the last page, are ignored.
     */
    private void updateFragment(int position, boolean showCaption, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(pager, position);
            if (frag != null) {
                frag.showCaption(showCaption, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the outgoing and incoming pages are on screen, so both get the
        // current caption state without animation.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.pendingItem = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the viewer menu, drops the captions and wallpaper items when those features are
        // off, then appends a share action that always shows in the app bar.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the caption state, animates the change on the visible page and applies it
                // instantly to the other pages still in the weak map. Pages already collected read
                // the new value from captionsVisible when the adapter recreates them.
                captionsVisible = !captionsVisible;

                int current = this.pager.getCurrentItem();

                updateFragment(current, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    final PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    // The current page was already updated, with animation, above.
                    if (i != current) {
                        if (frag != null) {
                            frag.showCaption(captionsVisible, false);
                        }
                    }
                }

                return true;
            case R.id.share:
                this.startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A wallpaper is set from a copy written to external storage, so WRITE_EXTERNAL_STORAGE is
     * checked first. If it is granted the wallpaper is applied at once. Otherwise the permission
     * is requested, after an explanation dialog when the system says one should be shown, and
     * onRequestPermissionsResult finishes the action.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // Only the OK button requests permission; Cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery178930_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };
                final AlertDialog confirmDialog =
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                confirmDialog.show();

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission has already been granted
            applyWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Make sure it's our storage permission request
        if (requestCode == 2) {
            // Applies the wallpaper only when the first result is a grant, using the page current
            // when the answer arrives; a denial or an empty result does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyWallpaper(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Context menu items are told apart by group id, 1 for wallpaper and 3 for share, and every
     * item id is 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the pager's current page. Group 2 is consumed with no action, and other groups
        // fall through to the base class.
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    return true;
                }
                case 2: {
                    return true;
                }
                case 3: {
                    if (shareEnabled) {
                        // share
                        Intent intent = createShareIntent(position);
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    return true;
                }
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Set just before a direct WallpaperManager write and cleared on failure, or by the wallpaper
     * receiver once it shows the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Sets the wallpaper by one of two routes. On platforms older than Gingerbread without
     * attach-data support, the asset stream is written straight to the WallpaperManager. Otherwise
     * the asset is copied to a public file, its MediaStore image URI is found or inserted, and an
     * ACTION_ATTACH_DATA chooser lets another app set it. If no app handles that, the system
     * wallpaper chooser is shown when present, or else the stream is written directly.
     */
    private void applyWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // The direct write needs both conditions, an old platform and no attach-data support.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.supportsAttachData()) {
            String imageFile = getPhotoPath(position);

            if (!"".equals(imageFile)) {
                try {
                    wallpaperPending = true;
                    final InputStream inputStream = this.getResources().getAssets().open(imageFile);
                    WallpaperManager.getInstance(this)
                            .setStream(inputStream);
                    inputStream.close();
                } catch (final IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else {
            String imageFile = getPhotoPath(position);

            if (!"".equals(imageFile)) {
                // Copies the asset into a new file on external storage and returns that file's
                // URI.
                Uri fileUri = prepareImageUri(position, true);

                ContentResolver contentResolver = this.getContentResolver();
                Intent intent = null;
                File file = new File(fileUri.getPath());
                String filePath = file.getAbsolutePath();
                // Finds the image row whose data column equals the copied file's absolute path.
                Cursor cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);

                Uri attach = null;
                // An existing row is addressed by appending its id to the images URI, e.g. id 42
                // gives the images URI followed by /42. Without a row, a new one is inserted when
                // the file exists on disk.
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    attach = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                } else if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, filePath);
                    attach = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (attach != null) {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(attach, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let the app that receives the intent open the image
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.startActivity(intent);
                    } catch (final ActivityNotFoundException ex) {
                        // With no app to handle ATTACH_DATA, use the system wallpaper chooser if
                        // present, else write the asset directly.
                        if (WallpaperUtils.hasWallpaperChooser()) {
                            WallpaperUtils.showWallpaperChooser(this);
                        } else {
                            try {
                                wallpaperPending = true;
                                final InputStream inputStream = this.getResources().getAssets().open(imageFile);
                                WallpaperManager.getInstance(this)
                                        .setStream(inputStream);
                                inputStream.close();
                            } catch (final IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                        .show();
                            } catch (final NullPointerException ex2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies a photo asset into a uniquely named file in a folder under the public pictures
     * directory, asks the media scanner to index it and returns the file URI. For a wallpaper the
     * name is "wallpaper" plus the asset's extension; otherwise the asset's file name is the
     * prefix. Returns null when the position has no file. A failed copy shows a toast but still
     * returns the URI.
     */
    private Uri prepareImageUri(int position, boolean forWallpaper) {
        Uri fileUri = null;

        String imageFile = getPhotoPath(position);

        if (!"".equals(imageFile)) {
            final Uri pathUri = Uri.parse(imageFile);
            if (pathUri != null) {
                String filename = pathUri.getLastPathSegment();
                // The suffix runs from the last dot, e.g. "dog.png" gives ".png".
                String suffix = filename.substring(filename.lastIndexOf("."));
                String prefix = filename;
                if (forWallpaper) {
                    prefix = "wallpaper";
                    if (filename == null || "".equals(filename)) {
                        suffix = ".jpg";
                    } else {
                        suffix = filename.substring(filename.lastIndexOf("."));
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        prefix = "image";
                        suffix = ".jpg";
                    }
                }

                File extDirectory = null;

                // From Froyo on, the pictures directory comes from the platform API; earlier
                // versions build the same path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    extDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Bow Wallpapers");
                } else {
                    extDirectory = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Bow Wallpapers");
                }

                if (!extDirectory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    extDirectory.mkdirs();
                }

                String path = extDirectory.getAbsolutePath();

                String uniquePath = null;

                if (path != null) {
                    uniquePath = uniqueFilePath(path, prefix, suffix);
                }

                if (uniquePath != null) {
                    fileUri = Uri.parse(uniquePath);
                    if (fileUri != null) {

                        File outputFile = new File(fileUri.getPath());

                        if (outputFile != null) {
                            try {
                                AssetFileDescriptor afd = this.getResources().getAssets().openFd(imageFile);

                                copyAsset(afd, outputFile);

                                // The scan adds the new file to the MediaStore, where
                                // applyWallpaper then looks it up.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                                sendBroadcast(intent);

                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                }
            }
        }
        return fileUri;
    }

    private static String uniqueFilePath(String destinationDir, String prefix, String suffix) {
        String result = prefix + suffix;
        File testFile = new File(destinationDir, result);
        int counter = 0;
        while (testFile.exists()) {
            counter++;
            result = prefix + counter + suffix;
            testFile = new File(destinationDir, result);
        }
        result = "file://" + destinationDir + File.separator + result;
        return result;
    }

    /**
     * Streams the asset into the destination file through buffered streams and closes both in
     * finally. Read, write and close errors are printed and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            int c;
            // read returns -1 at end of stream, and each pass writes only the c bytes actually
            // read into the 8192-byte buffer.
            while ((c = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, c);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(CAPTION_STATE_KEY, captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The caption state is restored before the base class restores views and fragments.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The initializer runs before onCreate, so this starts from captionsEnabled; onCreate then
     * sets it from the saved bundle or that default.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Bundle key under which the caption state is saved and restored.
     */
    private static final String CAPTION_STATE_KEY = "CaptionState";

    /**
     * Null until onCreate fetches the shared instance; getItem passes it to each new page.
     */
    private ImageCache sharedCache = null;

    /**
     * Supplies one photo page per entry in the photo file array and tracks the live fragments by
     * position in weak references, so the activity can reach them without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps position to a weak reference. Destroyed pages have their reference cleared but the
         * entry stays, so a lookup can return a reference whose target is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo file array, read again on each call.
            return getResources().getStringArray(R.array.Gallery178930_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            final Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery178930_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery178930_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery178930_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Gallery178930/gallery_686529_672710_178930/" + photoFiles[position],
                        photoTitles[position], photoCaptions[position],
                        captionsVisible, sharedCache);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference so the map stops pointing at a destroyed page.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {

            // The base class returns the fragment it already holds or a new one. The stored
            // reference is replaced so the map always points at the fragment the pager now uses
            // for that position.
            final Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) fragment;

                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return fragment;
        }
    }

}
