/*
 * Serves two generated PNG files through a content provider registered for the media authority, so
 * the picture selector lists them. The test then walks from the configurations tab through the
 * cover editor into the selector, picks one image and confirms. It checks that the app returns to
 * Home and that the configuration's picture path changed to a file whose bytes equal the picked
 * image. The static IMAGES array is the state the test and the provider share: the test fills it
 * before registering the provider, and both query and openFile read it by index.
 */
package com.lanbera.neuro.configuration.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanbera.neuro.R;
import com.lanbera.neuro.TestApp;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The list's "photo cover" opens the picture selector on the device's images; the picked one becomes the cover. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PictureSelectorTest {

    /** The device's media library: two PNG files under the app's files dir, served as MediaStore rows. */
    public static class MediaLibrary extends ContentProvider {
        /**
         * Both entries must be set before any query or openFile call, since those methods read
         * them without checks.
         */
        static final File[] IMAGES = new File[2];

        @Override
        public boolean onCreate() {
            // There is nothing to load; every answer comes from IMAGES when it is asked for.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has exactly the columns the caller asked for, so it fits any projection
            // the selector uses. Selection, arguments and sort order are ignored, so every query
            // returns both images in array order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // One row per image, with _ID i + 1 so ids start at 1: IMAGES[0] has id 1 and
            // IMAGES[1] has id 2. openFile reverses this by subtracting 1.
            for (int i = 0; i < IMAGES.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.MediaColumns._ID: row[c] = i + 1; break;
                        case MediaStore.MediaColumns.DATA: row[c] = IMAGES[i].getPath(); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[c] = "image/png"; break;
                        // WIDTH and HEIGHT share one case, so both columns read 8 for every row.
                        case MediaStore.MediaColumns.WIDTH:
                        case MediaStore.MediaColumns.HEIGHT: row[c] = 8; break;
                        // SIZE is the real file length, matching the bytes openFile serves.
                        case MediaStore.MediaColumns.SIZE: row[c] = IMAGES[i].length(); break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: row[c] = IMAGES[i].getName(); break;
                        // Every row is put in the same bucket, named "Camera" with id 7.
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[c] = "Camera"; break;
                        case MediaStore.MediaColumns.BUCKET_ID: row[c] = 7; break;
                        case MediaStore.Files.FileColumns.MEDIA_TYPE: row[c] = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; break;
                        // Any other requested column gets 0 rather than null, so numeric reads of
                        // it return zero.
                        default: row[c] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is taken as the row id, so id 2 maps back to IMAGES[1]. A
            // non-numeric segment throws NumberFormatException, and an id outside 1 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return ParcelFileDescriptor.open(IMAGES[Integer.parseInt(uri.getLastPathSegment()) - 1], ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as PNG, matching the MIME_TYPE column.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert, delete and update change nothing and return null
            // or 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickedImageBecomesTheCover() throws Exception {
        // With no @Before in this class, the test clears the shared database itself.
        CustomJobs.clearConfigurations();
        for (int i = 0; i < MediaLibrary.IMAGES.length; i++) {
            MediaLibrary.IMAGES[i] = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            // Image i is an all-black (8 + i) x (8 + i) PNG, so photo0 is 8 x 8 and photo1 is 9 x
            // 9. Their bytes differ, which lets the final comparison tell which one was stored.
            ImageIO.write(new BufferedImage(8 + i, 8 + i, BufferedImage.TYPE_INT_RGB), "png", MediaLibrary.IMAGES[i]);
        }
        // MediaStore uris use the media authority, so registering under it routes the selector's
        // queries and file opens to MediaLibrary.
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The only configuration, so it sits at list position 0 below.
        UserConfiguration saved = CustomJobs.saveConfiguration("Arm", CustomJobs.CONFIGURATION_JSON);
        MainActivity activity = TestApp.launchToHome();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.settle();
        UserConfigurationFragment page = CustomJobs.find(activity, UserConfigurationFragment.class);
        // Returns a holder only once the list is laid out, which the settle above ensures.
        RecyclerView.ViewHolder holder = page.recyclerView.findViewHolderForAdapterPosition(0);
        holder.itemView.findViewById(R.id.more).performClick();
        holder.itemView.findViewById(R.id.edit_cover).performClick();
        activity.findViewById(R.id.photo_cover).performClick();
        TestApp.settle();
        assertEquals(R.id.picture_selector_fragment, TestApp.destination());

        RecyclerView pictures = activity.findViewById(R.id.picture_recycler);
        // Three cells: the camera cell plus the provider's two rows.
        assertEquals(3, pictures.getAdapter().getItemCount());
        // Position 2 is the last cell. The test expects it to be the provider's second row,
        // IMAGES[1], which is the file compared at the end.
        pictures.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.picture_right).performClick();
        TestApp.settle();
        // Settled twice so work queued by the first round also runs before Home is checked.
        TestApp.settle();
        assertEquals(R.id.fragment_home, TestApp.destination());
        UserConfiguration stored = CustomJobs.stored(saved.model_id);
        // A path different from the one saveConfiguration wrote shows that a new file was stored
        // instead of the old one being kept.
        assertNotEquals(saved.model_pic_local_path, stored.model_pic_local_path);
        // Byte equality with photo1 shows the picked PNG was stored unchanged; photo0 has a
        // different size, so picking the wrong cell fails here.
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(MediaLibrary.IMAGES[1].toPath()),
                java.nio.file.Files.readAllBytes(new File(Constant.USER_MODEL_LOCAL_IMG_PATH + stored.model_pic_local_path).toPath())));
    }
}
