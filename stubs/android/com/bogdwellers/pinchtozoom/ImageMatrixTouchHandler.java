// Stand-in for com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler (not served): a touch listener
// for an ImageView that zooms the image with two fingers (up to 4 times its fitted size) and moves
// a zoomed image with one, through the view's image matrix.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private final Matrix mMatrix = new Matrix();
    private Matrix mFittedMatrix;
    private ImageView mImageView;
    private ImageView.ScaleType mFittedScaleType;
    private float mZoom = 1f;
    private float mLastX, mLastY;

    public ImageMatrixTouchHandler(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                mMatrix.postScale(zoom / mZoom, zoom / mZoom, detector.getFocusX(), detector.getFocusY());
                mZoom = zoom;
                if (mZoom == 1f) mMatrix.set(mFittedMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof ImageView) || ((ImageView) view).getDrawable() == null) return false;
        ImageView imageView = (ImageView) view;
        if (imageView != mImageView || imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Takes over the matrix the view's scale type gave, so the first zoom starts from what is shown.
            mImageView = imageView;
            mFittedScaleType = imageView.getScaleType();
            mFittedMatrix = new Matrix(imageView.getImageMatrix());
            mMatrix.set(mFittedMatrix);
            mZoom = 1f;
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        mScaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) {
            // The pointer that stays down after another one goes up becomes the one that moves.
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            mLastX = event.getX(index);
            mLastY = event.getY(index);
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && mZoom > 1f) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            mLastX = event.getX();
            mLastY = event.getY();
        }
        imageView.setImageMatrix(mMatrix);
        // Back at the fitted size the view's own scale type returns, which also fits an image set later.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mZoom == 1f)
            imageView.setScaleType(mFittedScaleType);
        // A zoomed image keeps the touches, so that a pager around it does not turn the page.
        if (view.getParent() != null) view.getParent().requestDisallowInterceptTouchEvent(mZoom > 1f);
        // A one-finger touch of an image that is not zoomed stays the view's own, so a tap clicks it.
        return mZoom > 1f || event.getPointerCount() > 1;
    }
}
