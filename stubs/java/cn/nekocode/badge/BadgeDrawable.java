// Stand-in for the Badge library's BadgeDrawable (cn.nekocode.badge), which no registry here serves: a
// rounded badge that draws a number, usable inline in text through toSpannable().
package cn.nekocode.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class BadgeDrawable extends Drawable {

    private final String mText;
    private final Paint mBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mWidth, mHeight;

    private BadgeDrawable(Builder builder) {
        mText = String.valueOf(builder.mNumber);
        // The badge and text colours are fixed here, whereas the library's builder lets callers
        // set both.
        mBackground.setColor(0xFFD32F2F);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(builder.mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mHeight = Math.round(builder.mTextSize * 1.5f);
        mWidth = Math.max(mHeight, Math.round(mTextPaint.measureText(mText) + builder.mTextSize));
        setBounds(0, 0, mWidth, mHeight);
    }

    /** The number as text, drawn as this badge. */
    public SpannableString toSpannable() {
        SpannableString s = new SpannableString(mText);
        s.setSpan(new ImageSpan(this, ImageSpan.ALIGN_BASELINE), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = b.height() / 2f;
        canvas.drawRoundRect(new RectF(b), r, r, mBackground);
        float y = b.exactCenterY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(mText, b.exactCenterX(), y, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mBackground.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBackground.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int mNumber;
        private float mTextSize = 24f;

        /** Only the number type is drawn. */
        public Builder type(int type) {
            return this;
        }

        public Builder number(int number) {
            mNumber = number;
            return this;
        }

        public Builder textSize(float size) {
            mTextSize = size;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }
    }
}
