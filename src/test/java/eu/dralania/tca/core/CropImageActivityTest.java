/*
 * Robolectric tests for CropImageActivity, started the way its newIntent builds it from a file
 * path. Native graphics mode makes bitmaps really encode and decode, so the cropped file can be
 * measured. Before each test, setUp writes a 400x400 solid blue JPEG into the app's cache
 * directory. start builds the activity and drains the main looper. Each test then clicks save or
 * cancel and reads the result code and result intent from the activity's shadow.
 */
package eu.dralania.tca.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import eu.dralania.core.activity.CropImageActivity;
import eu.dralania.tca.R;

/**
 * Cropping the profile photo as ProfileFragment starts it: a picture file in, the same file
 * cropped to 16:10 out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /**
     * The application context, whose cache directory holds the picture the activity reads and
     * overwrites.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private File mPhoto;

    @Before
    public void setUp() throws IOException {
        mPhoto = new File(mContext.getCacheDir(), "photo.jpg");
        // A square picture, so a 16:10 result cannot be the whole image; for example, a full width
        // of 400 leaves a height of about 250.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // try-with-resources closes the stream, so the JPEG is fully written before any activity
        // opens the file.
        try (OutputStream out = new FileOutputStream(mPhoto)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Activity start() {
        Activity activity = Robolectric.buildActivity(CropImageActivity.class,
                CropImageActivity.newIntent(mContext, mPhoto.getAbsolutePath())).setup().get();
        // Runs whatever the activity posted to the main looper during setup, so the buttons act on
        // a ready screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void saveWritesTheCropToTheFileAndReturnsItsPath() {
        Activity activity = start();
        activity.findViewById(R.id.activity_crop_image_save).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries back the same path the activity was started with, because the crop
        // replaces the original file.
        assertEquals(mPhoto.getAbsolutePath(), shadow.getResultIntent().getStringExtra(CropImageActivity.IMAGE_PATH));
        Bitmap cropped = BitmapFactory.decodeFile(mPhoto.getAbsolutePath());
        // Width over height must be 1.6 within 0.05; 400x250 gives exactly 1.6, and a few pixels
        // of rounding still pass.
        assertEquals(1.6, cropped.getWidth() / (double) cropped.getHeight(), 0.05);
    }

    @Test
    public void aMissingPictureCancelsTheCrop() {
        // Deleted before start, so the activity is given a path with no file behind it.
        mPhoto.delete();
        Activity activity = start();
        activity.findViewById(R.id.activity_crop_image_save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void cancelLeavesTheFile() {
        // The length is taken before the activity starts; an unchanged length after cancel shows
        // that the file was not rewritten.
        long length = mPhoto.length();
        Activity activity = start();
        activity.findViewById(R.id.activity_crop_image_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(length, mPhoto.length());
    }
}
