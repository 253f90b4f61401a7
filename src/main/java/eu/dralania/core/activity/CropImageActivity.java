/*
 * Lets the user crop an image file to a fixed aspect ratio and writes the crop back over the same
 * file. onCreate reads the path from the launching intent, decodes a downsampled and EXIF-rotated
 * bitmap through getBitmap and resolveBitmapRotation, and shows it in a CropImageView locked to
 * mAspectRatioX by mAspectRatioY. Cancel ends the activity with RESULT_CANCELED. Save hands the
 * cropped bitmap to saveOutput, which compresses it to mSaveUri and returns RESULT_OK with the
 * path. The cropped bitmap is kept in croppedImage so that onDestroy can recycle it.
 */
package eu.dralania.core.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;

import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NonNls;

public class CropImageActivity extends Activity {

    // region Constants

    @NonNls
    public static final String IMAGE_PATH = "IMAGE_PATH";
    @NonNls
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    @NonNls
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";

    /**
     * Default ratio of 16 wide by 10 high, used by the public newIntent and as the field defaults.
     */
    private static final int DEFAULT_ASPECT_RATIO_X = 16;
    private static final int DEFAULT_ASPECT_RATIO_Y = 10;

    private static final String TAG = "CropImageActivity";

    /**
     * Bound in pixels on the longer side of the decoded image; getBitmap picks a power-of-two
     * sample size to get close to it.
     */
    private static final int IMAGE_MAX_SIZE = 1024;

    // endregion

    // region Variables

    private Bitmap              croppedImage;
    /**
     * Format passed to Bitmap.compress in saveOutput; the quality is fixed there at 90.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;;
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_X;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_Y;
    private String mImagePath;
    /**
     * Stays null when no extras arrive; saveOutput then only logs and finishes without setting a
     * result.
     */
    private Uri mSaveUri = null;
    private ContentResolver mContentResolver;

    // endregion

    // region Static methods

    /**
     * Method used to creates the intent with preconfigured aspect ratio 16 : 10
     * @param context the context for the new intent
     * @param imagePath path to the image to crop
     * @return the new intent
     */
    public static Intent newIntent(Context context, String imagePath) {
        // Callers outside the class can only get the default ratio, because the overload taking a
        // ratio is private.
        return newIntent(context, imagePath, DEFAULT_ASPECT_RATIO_X, DEFAULT_ASPECT_RATIO_Y);
    }

    /**
     * Method used to creates the intent with preconfigured aspect ratio
     * @param context the context for the new intent
     * @param imagePath path to the image to crop
     * @return the new intent
     */
    private static Intent newIntent(Context context, String imagePath, int aspectRatioX, int aspectRatioY) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra(IMAGE_PATH, imagePath);
        intent.putExtra(ASPECT_RATIO_X, aspectRatioX);
        intent.putExtra(ASPECT_RATIO_Y, aspectRatioY);
        return intent;
    }

    /**
     * Swallows every Throwable from close so that cleanup in a finally block never replaces the
     * outcome of the write.
     */
    private static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_crop_image);

        mContentResolver = getContentResolver();

        final CropImageView cropImageView = (CropImageView) this.findViewById(R.id.activity_crop_image_cropimageview);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mImagePath = extras.getString(IMAGE_PATH);
            // The save target is the file that was read, so saving overwrites the original image.
            mSaveUri = getImageUri(mImagePath);
            Bitmap bitmap = getBitmap(mImagePath);
            // A missing or unreadable image leaves nothing to crop or save, so the crop is
            // cancelled.
            if (bitmap == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            cropImageView.setImageBitmap(bitmap);
        }

        // Locks the crop frame to the current ratio; with the defaults a 1600-pixel-wide selection
        // is 1000 pixels high.
        cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(1);

        Button cancelButton = (Button) findViewById(R.id.activity_crop_image_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        Button saveButton = (Button) findViewById(R.id.activity_crop_image_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = cropImageView.getCroppedImage();
                // Kept in a field so that onDestroy can recycle it.
                croppedImage = bitmap;

                saveOutput(bitmap);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The ratio is saved across recreation under the same keys that newIntent uses for its
        // extras.
        savedInstanceState.putInt(ASPECT_RATIO_X, mAspectRatioX);
        savedInstanceState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A bitmap that is already recycled is skipped, since recycling the same bitmap again has
        // no purpose.
        if (croppedImage != null && !croppedImage.isRecycled()) {
            croppedImage.recycle();
        }
    }

    private void saveOutput(Bitmap croppedImage) {
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                // Opening the stream for a file Uri goes through the ContentResolver, the same
                // route getBitmap uses for reading.
                outputStream = mContentResolver.openOutputStream(mSaveUri);
                if (outputStream != null) {
                    croppedImage.compress(mOutputFormat, 90, outputStream);
                }
            } catch (IOException ex) {
                Logcat.e(TAG, "Cannot open file: " + mSaveUri, ex);
                setResult(RESULT_CANCELED);
                finish();
                return;
            } finally {
                // Runs on success and on failure, including the early return from the catch block.
                closeSilently(outputStream);
            }

            Bundle extras = new Bundle();
            // The Uri string becomes the intent action, and IMAGE_PATH carries the path back to
            // the caller.
            Intent intent = new Intent(mSaveUri.toString());
            intent.putExtras(extras);

            intent.putExtra(IMAGE_PATH, mImagePath);

            setResult(RESULT_OK, intent);
        } else {
            Logcat.e(TAG, "not defined image url");
        }
        // Reached on success and when mSaveUri is null, so the activity closes in both cases.
        finish();
    }

    private Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }

    private Bitmap getBitmap(String path) {
        Uri uri = getImageUri(path);
        InputStream in = null;
        try {

            in = mContentResolver.openInputStream(uri);

            //Decode image size only
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the width and height, with no pixel memory allocated.
            o.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(in, null, o);
            if (in != null) {
                // The stream is closed and reopened at 307, because the bounds pass has already
                // consumed it.
                in.close();
            }

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // Example: a 4000 by 3000 image gives 1024/4000 = 0.256, and log(0.256)/log(0.5) ≈
                // 1.97 rounds to 2, so scale = 4 and the decode comes out at about 1000 by 750. A
                // 2048-pixel side gives scale 2. An image at or under 1024 keeps scale 1.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // Each decoded pixel covers a square of scale by scale source pixels.
            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            if (in != null) {
                in.close();
            }

            // The rotation is read from the file path and not from the stream, since ExifInterface
            // is built from the path.
            return resolveBitmapRotation(b, path);
        } catch (Exception e) {
            // Any failure, such as a missing file or an unreadable stream, ends in a null return,
            // and onCreate then cancels the crop.
            Logcat.e(TAG, "file " + path + " not found");
        }
        return null;
    }

    private Bitmap resolveBitmapRotation(Bitmap bitmap, String filePath) {
        try {
            // The EXIF orientation tag is read as a string, and a file without the tag gives null.
            ExifInterface exif = new ExifInterface(filePath);
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            Logcat.d("EXIF value", orientation);
            // The EXIF orientation values 6, 8 and 3 map to clockwise rotations of 90, 270 and 180
            // degrees; any other value, including null, leaves the bitmap as it is.
            if("6".equalsIgnoreCase(orientation)){
                bitmap = ImageUtility.rotate(bitmap, 90);
            } else if("8".equalsIgnoreCase(orientation)){
                bitmap = ImageUtility.rotate(bitmap, 270);
            } else if("3".equalsIgnoreCase(orientation)){
                bitmap = ImageUtility.rotate(bitmap, 180);
            }

        } catch (IOException e) {
            // When the EXIF data cannot be read, the unrotated bitmap is returned.
            e.printStackTrace();
        }
        return bitmap;
    }
}
