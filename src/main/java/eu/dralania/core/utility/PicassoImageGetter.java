/*
 * Gives HTML text its images. Each source gets an empty placeholder drawable at once while Picasso
 * loads the bitmap into it. Once the bitmap is loaded, the text is set again so layout uses the
 * image's scaled size.
 */
package eu.dralania.core.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Loads the images of HTML text with Picasso and shows each one in the text view once it has
 * arrived.
 */
public class PicassoImageGetter implements Html.ImageGetter {

    private final TextView mTextView;
    private final Picasso mPicasso;

    public PicassoImageGetter(TextView target, Picasso picasso) {
        this.mTextView = target;
        this.mPicasso = picasso;
    }

    @Override
    public Drawable getDrawable(String source) {
        final BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();
        mPicasso.load(source).into(drawable);
        return drawable;
    }

    /**
     * Serves both as the drawable placed in the text and as the Picasso target, so the loaded
     * bitmap lands in the same object the text already holds.
     */
    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

        private Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mDrawable = new BitmapDrawable(mTextView.getResources(), bitmap);
            int width = Math.min(bitmap.getWidth(), Math.max(mTextView.getWidth(), 1));
            // Keeps the aspect ratio at no more than the view's width. An 800x600 bitmap in a 400
            // px wide view gets 400x300, while a 200x100 one stays 200x100. The max(...,1) guards
            // avoid a zero width before layout and a division by zero.
            int height = bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1);
            mDrawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            // the text is laid out again with the image's size
            mTextView.setText(mTextView.getText());
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
