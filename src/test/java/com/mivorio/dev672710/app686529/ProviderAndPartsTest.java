/*
 * Robolectric tests check three parts of the app: a content provider that serves bundled assets by
 * content URI, the Parcelable round trip of AudioItem, and the Glide module declared in the
 * manifest. Each test takes the application context from RuntimeEnvironment and shares no state
 * with the others. The provider test reads the same asset directly through AssetManager and
 * through the ContentResolver, and compares the bytes and metadata.
 */
package com.mivorio.dev672710.app686529;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.OpenableColumns;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderAndPartsTest {

    private static final String PHOTO = PhotoIndexTest.PHOTO_FOLDER + "photo_green.jpg";
    /**
     * The trailing slash means that appending PHOTO gives a URI whose path is exactly the asset
     * path.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev672710.app686529.provider.FileAssetProvider/";

    /**
     * Drains the stream into memory in chunks and closes it once the end is reached.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end, and a chunk can be shorter than the buffer, so only the
        // first n bytes are written.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void providerServesAnAssetByContentUri() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + PHOTO);
        byte[] asset = read(context.getAssets().open(PHOTO));
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));

        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_green.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        // Checked by its literal column name, since OpenableColumns has no MIME type constant.
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        cursor.close();

        Uri missing = Uri.parse(AUTHORITY + "no/such.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException x) {
            // The message must match exactly, because it is built from the full URI string.
            assertEquals("Unable to open " + missing, x.getMessage());
        }
        // a missing asset has no size to give
        cursor = resolver.query(missing, null, null, null, null);
        // An index of -1 means the cursor lacks the SIZE column entirely, and the query itself
        // still returns a cursor.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.close();
    }

    @Test
    public void audioItemComesBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        // The item is built from the still-empty parcel, so the test checks only that the class
        // name round-trips, not any field values.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // This rewinds to the start, because reading from the end position would find no data.
        parcel.setDataPosition(0);
        Object item = parcel.readParcelable(AudioItem.class.getClassLoader());
        assertTrue(item instanceof AudioItem);
        parcel.recycle();
    }

    @Test
    public void glideFindsTheConfigurationInTheManifest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        GlideBuilder builder = new GlideBuilder(context);
        modules.get(0).applyOptions(context, builder);
        // The private field is read by reflection, so renaming it in Glide would make
        // getDeclaredField throw NoSuchFieldException.
        Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
    }
}
