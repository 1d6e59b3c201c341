/*
 * Shows a scrollable grid of bundled photo thumbnails and lets the user open a photo, share it, or
 * set it as wallpaper. The nested adapter reads thumbnail names from one string array, and its
 * view holders report taps and context-menu choices back to the activity by adapter position. The
 * activity turns that position into an asset path from a second string array, so both arrays must
 * list photos in the same order. Setting a wallpaper copies the asset to shared storage, registers
 * it with the media store and offers a "set as" chooser, falling back to writing the asset stream
 * straight to the WallpaperManager. A wallpaper-changed receiver and the wallpaperPending flag
 * together produce the success toast.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so that the adapter's view holders can call back into this activity
 * when a thumbnail is tapped.
 */
public class Gallery178930 extends MivorioActivity implements ItemClickListener {
    /**
     * These flags are static so that the nested static view holder can read them. The context-menu
     * items it adds therefore match exactly the groups that onContextItemSelected acts on.
     * Wallpaper actions are turned off whenever DeviceUtils.isLowEnd() returns true.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceUtils.isLowEnd();
    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();

    /**
     * The value -1 means "not yet resolved"; onCreate fills it from AppUtils before calling
     * initActivity.
     */
    int themeId = -1;
    private int lastPosition = -1;

    /**
     * Set just before a wallpaper is written from an asset stream and cleared by the receiver or
     * on failure, so that only wallpaper changes made here produce the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both are computed in onCreate from the display size, and columnWidth is passed to the
     * adapter so that every thumbnail is a square of that side.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 1 gives a grid with spacing, while 0 or any other
     * value gives a single-column list.
     */
    private int layoutType = 1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recycler;

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    GalleryAdapter adapter;
    /**
     * Remembered so that the rationale dialog's OK button can request the permission with the same
     * code that onRequestPermissionsResult checks (2 for wallpaper).
     */
    int permissionRequestCode;

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery178930_activity_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver leaks or the unregister call throws.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeId == -1) {
            themeId = AppUtils.getThemeId(this);
        }

        initActivity();

        recycler = findViewById(R.id.recycler);

        if (recycler != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            int cellsPerShortSide = 3;

            // The cell is a third of the shorter screen side. For example, on a 1080x1920 display
            // it is min(360, 640) = 360.
            columnWidth = Math.min(display.getWidth() / cellsPerShortSide, display.getHeight() / cellsPerShortSide);

            spanCount = display.getWidth() / columnWidth;
            // Rounds the column count up when the width does not divide evenly. On 1920x1080 the
            // cell is 360, 1920/360 = 5 but 5.33 > 5, so the grid gets 6 columns.
            if (spanCount < ((double)display.getWidth() / (double)columnWidth)) {
                spanCount += 1;
            }
            // Spreads the width evenly over the rounded-up count, so the columns fill the row
            // exactly; in the 1920-wide case each becomes 320.
            columnWidth = display.getWidth() / spanCount;

            recycler.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recycler.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, columnWidth, this);
            // The spacing decoration only makes sense between grid cells, so the linear layout
            // does not get it.
            if (layoutType == 1) {
                recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recycler.setAdapter(adapter);
        }

        // The ad is loaded into the layout on creation, and reloadAds repeats the same call for
        // later refreshes.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadInto(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	@Override
	protected final boolean showInterstitialAd () {
        // Delegates to the single AdManager shared by all instances of this activity.
        return adManager.showInterstitial(this, "none");
	}

    @Override
    public final void reloadAds () {
        super.reloadAds();
        // Calls the superclass first, then reloads this screen's content ad into the same
        // container that onCreate filled.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadInto(this, adLayout);
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is looked up by name at run time; if the class cannot be loaded,
            // the tap silently does nothing.
            Class contentClass = Class.forName("com.mivorio.dev672710.app686529.Gallery178930_Content");
            Intent contentIntent = new Intent(this, contentClass);
            // Clears any activities above an existing detail screen and passes the tapped position
            // as "index_position" so the detail screen can show that photo.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            Navigator.open(this, contentIntent);
        } catch (ClassNotFoundException x) {
        }
    }

    /**
     * Holds the position chosen in the context menu across the asynchronous permission request, so
     * that onRequestPermissionsResult can set the right photo.
     */
    private int selectedItemId;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        int groupId = item.getGroupId();
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION means
        // the holder was no longer bound, so such items go to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            Intent intent = null;

            switch (groupId) {
                // Group 1 is the wallpaper item. Writing to shared storage needs
                // WRITE_EXTERNAL_STORAGE, so the code either asks for it (with an explanation
                // dialog when the system advises one) or goes straight to setWallpaper when it is
                // already granted.
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        selectedItemId = itemId;

                        if (ContextCompat
                                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick (DialogInterface dialog, int button) {
                                        // Only OK triggers the permission request; Cancel closes
                                        // the dialog and the wallpaper is not set.
                                        if (button == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery178930.this,
                                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {

                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission has already been granted
                            setWallpaper(selectedItemId);
                        }
                    }

                    break;
                // Group 2 is never added by the view holder; it is still consumed here and reports
                // the item as handled.
                case 2:
                    break;
                case 3:
                    // Group 3 is the share item. It sends the photo as image/jpeg through the
                    // app's asset content provider, using the same asset path that setWallpaper
                    // uses.
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        String assetPath = photoAssetPath(itemId);

                        // An empty array entry gives an empty path; in that case no chooser is
                        // started, but the item still counts as handled.
                        if (!"".equals(assetPath)) {
                            Uri fileUri = Uri.parse("content://com.mivorio.dev672710.app686529.provider.FileAssetProvider/" + assetPath);
                            intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    // Items from any other group are left to the superclass.
                    return super.onContextItemSelected(item);
            }
        }
        else {
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Runs only when the user granted the permission; an empty result array
                    // (cancelled request) or a denial leaves the wallpaper unchanged.
                    setWallpaper(selectedItemId);
                }
                break;
            }

            default: {
                // Request codes other than 2 belong to the superclass.
                super.onRequestPermissionsResult (requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps a grid position to a path inside the assets folder. It returns an empty string when the
     * photo_files entry at that position is empty, and callers test for that instead of null. A
     * position beyond the array throws ArrayIndexOutOfBoundsException.
     */
    private String photoAssetPath(int position) {
        Resources resources;
        resources = getResources();
        String[] photoAssets = resources.getStringArray(R.array.Gallery178930_photo_files);
        String photoFile = photoAssets[position];
        String assetPath = "";
        if (!"".equals(photoFile)) {
            String baseFolder = "Gallery178930/gallery_686529_672710_178930";
            assetPath = baseFolder + "/" + photoFile;
        }

        return assetPath;
    }


    /**
     * Sets the photo at the given position as wallpaper. It uses either a direct stream write or
     * the "set as" chooser described below, and does nothing at all when wallpaper actions are
     * disabled.
     */
    private void setWallpaper(int position)
    {
        if (wallpaperEnabled) {
            // The direct stream path applies only below API 9 on devices that cannot take the
            // "set as" path. Every other device copies the file out and hands it to a "set as"
            // chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.supportsAttachData()) {
                // Set the wallpaper straight from the asset stream
                String assetPath = photoAssetPath(position);
                if (!"".equals(assetPath)) {
                    try {
                        // Raised before the write, so that the wallpaper-changed broadcast it
                        // triggers finds the flag set and shows the success toast.
                        wallpaperPending = true;
                        AssetManager manager = getResources().getAssets();
                        InputStream inputStream = manager.open(assetPath);

                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(inputStream);
                        inputStream.close();
                    } catch (IOException x) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The direct-stream branch always ends here and never falls through to the chooser
                // path.
                return;
            }

            String assetPath = photoAssetPath(position);

            if (!"".equals(assetPath)) {
                Uri fileUri = prepareImageUri(position, wallpaperEnabled);
                File fileDest = new File(fileUri.getPath());

                // Look up the media store URI of the saved file
                String path = fileDest.getAbsolutePath();
                ContentResolver cr = getContentResolver();
                // Looks up an existing media store row for the copied file by its absolute path,
                // so that the chooser can be given a content URI.
                Cursor cursor = cr
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                        MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{path}, null);
                Uri fileAttachmentUri = null;
                // If a row exists, its _ID is appended to the images URI. Otherwise, if the copy
                // is on disk, a new row is inserted. If neither holds, no chooser is shown.
                if (cursor != null && cursor.moveToFirst()) {
                    // Found the file in the media database
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    // Constructs an image URI like
                    // "content://media/external/images/media/123"
                    fileAttachmentUri = Uri.withAppendedPath(MediaStore
                            .Images.Media.EXTERNAL_CONTENT_URI, String
                            .valueOf(id));
                } else if (fileDest.exists()) {
                    // Create a new picture in the media database
                    ContentValues values = new ContentValues();
                    // Only the file path is stored in the new row; the insert returns its content
                    // URI.
                    values.put(MediaStore.Images.Media.DATA, path);
                    fileAttachmentUri = cr.insert(MediaStore
                            .Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (fileAttachmentUri != null) {
                    // ACTION_ATTACH_DATA with an image MIME type offers "set as" targets. The
                    // grant flags let the chosen app read the media store URI.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(fileAttachmentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Needed because the chooser may be started with a context that is not a task
                    // root.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.startActivity(chooser);

                        return;
                    } catch (ActivityNotFoundException x) {
                        // If no app handles the chooser, the platform wallpaper chooser is tried
                        // first; the direct stream write is the last resort.
                        if (WallpaperUtils.hasWallpaperChooser()) {
                            WallpaperUtils.showWallpaperChooser(this);
                            return;
                        }
                        // Fall back to setting the wallpaper from the asset stream
                        try {
                            // The flag mirrors the direct-stream branch above, so a successful
                            // write is confirmed by the receiver and a failure clears it again.
                            wallpaperPending = true;
                            AssetManager manager = getResources().getAssets();
                            InputStream inputStream = manager.open(assetPath);

                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(inputStream);
                            inputStream.close();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }

    private Uri prepareImageUri(int index, boolean wallpaper)
    {
        Uri photoUri = null;
        String assetPath = photoAssetPath(index);
        if (!"".equals(assetPath)) {
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String assetFilename = sourceUri.getLastPathSegment();

                File externalDir;
                String photoFilename, extension;
                // The extension is taken from the last dot onward, so "dir/sunset.png" gives
                // ".png".
                extension = assetFilename.substring(assetFilename.lastIndexOf("."));

                // Wallpaper copies are named "wallpaper" plus the source extension, for example
                // "wallpaper.png", so repeated saves become "wallpaper1.png", "wallpaper2.png" and
                // so on through uniqueFilePath.
                if (wallpaper) {
                    if((assetFilename!=null && !"".equals(assetFilename))){
                        extension = assetFilename.substring(assetFilename.lastIndexOf("."));
                        photoFilename = "wallpaper";
                    }else {
                        photoFilename = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else {
                    if((assetFilename==null || "".equals(assetFilename))){
                        photoFilename = "image";
                        extension = ".jpg";
                    }
                    else {
                        photoFilename = assetFilename;
                    }
                }
                // From API 8 the public Pictures directory is queried from Environment; older
                // versions build the same layout by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Bow Wallpapers");
                } else {
                    externalDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bow Wallpapers");
                }
                // Creates any missing parent folders so that the FileOutputStream in copyAsset can
                // open the destination.
                if (!externalDir.exists()) {
                    externalDir.mkdirs();
                }

                String uriString;
                String parentPath = externalDir.getAbsolutePath();
                if (parentPath != null) {
                    // Picks the first free file name in the folder so that an earlier copy is
                    // never overwritten.
                    uriString = uniqueFilePath(parentPath, photoFilename, extension);
                } else {
                    uriString = null;
                }
                Uri destUri;
                File destFile;
                if (uriString != null) {
                    destUri = Uri.parse(uriString);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    } else {
                        destFile = null;
                    }
                } else {
                    destUri = null;
                    destFile = null;
                }
                // The asset is opened through a file descriptor, copied byte for byte, and then
                // announced to the media scanner so that it appears in galleries.
                if (destFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), destFile);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                destUri);
                        sendBroadcast(intent);
                    } catch (IOException x) {
                        x.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The destination URI is returned whether or not the copy succeeded.
                photoUri = destUri;
            } else {
                photoUri = null;
            }
        }

        return photoUri;
    }

    private static String uniqueFilePath(String folder, String baseName, String extension) {
        // Find a file name in the folder that is not taken yet
        File file = new File(folder, baseName + extension);

        // The counter starts at 1 and only grows, so the loop ends at the first gap in the
        // sequence.
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, baseName
                    + i + extension);
        }

        return "file://" + folder + File.separator + file.getName();
    }

    /**
     * Streams the asset into destFile through buffered streams and rethrows any IOException after
     * printing it, so the caller can report the failure.
     */
    private static void copyAsset(AssetFileDescriptor sourceAssetFile, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {

            byte[] bytes = new byte[8192];
            inputStream = new BufferedInputStream(
                    sourceAssetFile.createInputStream());
            outputStream = new BufferedOutputStream(
                    new FileOutputStream(destFile));
            int n = 0;
            // read returns -1 at end of stream, and each chunk of up to 8192 bytes is written with
            // its actual length n, so a short final read does not write stale buffer bytes.
            while (-1 != (n = inputStream.read(bytes))) {
                outputStream.write(bytes, 0, n);
            }
        } catch (IOException x) {
            x.printStackTrace();
            throw x;
        } finally {
            // Closing the output stream flushes the buffered tail of the file; an error while
            // closing is rethrown like a copy error.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException x) {
                x.printStackTrace();
                throw x;
            }
        }
    }


    /**
     * Listens for the system wallpaper-changed broadcast while the activity exists and reads the
     * outer activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only for changes started by this screen's stream writes, then clears the flag
            // so a later change from elsewhere stays silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Feeds the grid from the photo_index_files string array. Each row is one asset thumbnail
     * loaded through the shared ImageCache, and taps are reported back to the listener.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * Binds one square thumbnail cell and turns taps and long presses into listener calls and
         * context-menu items keyed by adapter position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener itemClickListener;

            public ThumbnailViewHolder (View itemView, int columnWidth, ItemClickListener listener) {
                super(itemView);
                itemClickListener = listener;

                itemView.setOnClickListener(this);
                // Without any enabled action there is nothing to offer, so the long-press menu is
                // not attached at all.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a columnWidth square so that the cells tile the grid
                    // exactly.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick (View v) {
                if (itemClickListener != null) {
                    // The current adapter position is passed on as is, and the activity uses it as
                    // the photo index.
                    int adapterPosition = getAdapterPosition();

                    itemClickListener.onItemClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and the group id tells
                // onContextItemSelected which action to run: 1 for wallpaper, 3 for share.
                int adapterPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }


        /**
         * Prefix joined with each array entry to form the asset path of a thumbnail.
         */
        private static final String ASSET_PREFIX = "Gallery178930/gallery_686529_672710_178930/";


        private final LayoutInflater inflater;

        private ImageCache imageCache = null;

        Resources resources;
        String[] photoFiles;
        /**
         * Thumbnails come from this array, while the activity's actions read
         * Gallery178930_photo_files, so the two arrays must share the same order and length.
         */
        int filesArrayId = R.array.Gallery178930_photo_index_files;

        private int columnWidth;
        private ItemClickListener itemClickListener;

        public GalleryAdapter(Context context, int columnWidth, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(filesArrayId);
            this.columnWidth = columnWidth;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount () {
            // One cell for each entry in the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder shares the same column width and click listener, which are taken from
            // the adapter.
            return new ThumbnailViewHolder(view, columnWidth, itemClickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;

            if (thumbnailViewHolder != null) {
                if (thumbnailViewHolder.thumbnail != null) {
                    // Builds the asset path for this cell; the same string serves as the cache key
                    // and as the view tag.
                    String path = ASSET_PREFIX + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(thumbnailViewHolder.thumbnail, path);
                    // The tag holds the requested path while the image is pending, so a recycled
                    // view is linked to its latest path rather than an older one.
                    thumbnailViewHolder.thumbnail.setTag(path);
                    BitmapDrawable value = imageCache.get(path, task);
                    // A drawable returned at once from the cache is shown directly, and the tag is
                    // cleared because nothing is pending for this view any more.
                    if (value != null) {
                        thumbnailViewHolder.thumbnail.setImageDrawable(value);
                        thumbnailViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
    }
}
