package eu.dralania.core.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageUtility {

    /**
     * Loads the image at url into the view, showing the placeholder while loading, on error and
     * when there is no url. The view keeps its own scale type.
     */
    public static void loadPhotoPreview(Context context, ImageView imageView, @DrawableRes int placeholder, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
