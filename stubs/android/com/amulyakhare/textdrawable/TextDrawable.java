// Stand-in for com.amulyakhare.textdrawable.TextDrawable (not served): a drawable that fills its
// bounds with a colour and draws a text centred on it, set up through builder().
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import java.util.Locale;

public class TextDrawable extends ShapeDrawable {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mText;
    private final int mFontSize;

    private TextDrawable(Builder builder, String text, int color) {
        super(new RectShape());
        getPaint().setColor(color);
        mText = builder.mToUpperCase ? text.toUpperCase(Locale.getDefault()) : text;
        mFontSize = builder.mFontSize;
        mTextPaint.setColor(builder.mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(builder.mBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** No size of its own: it fills the bounds it is given (an image view draws nothing of size 0). */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Without a font size the text takes half the height.
        mTextPaint.setTextSize(mFontSize > 0 ? mFontSize : bounds.height() / 2f);
        float baseline = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, bounds.exactCenterX(), baseline, mTextPaint);
    }

    public static class Builder {
        private int mTextColor = Color.WHITE;
        private int mFontSize = -1;
        private boolean mBold;
        private boolean mToUpperCase;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            mTextColor = color;
            return this;
        }

        /** @param size the text size in pixels */
        public Builder fontSize(int size) {
            mFontSize = size;
            return this;
        }

        public Builder bold() {
            mBold = true;
            return this;
        }

        public Builder toUpperCase() {
            mToUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /** A rectangle of the given colour with the text on it. */
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
