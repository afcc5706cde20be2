/*
 * Puts a badge in the right compound-drawable slot of a TextView while passing the other three
 * slots back as they were. showBadgeView chooses between no badge, a dot and a number, then builds
 * a BadgeDrawable that sizes itself from screen density and its text and draws a pill-shaped red
 * background with centred white text.
 */
package bf.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 数字角标：以红色圆角标记画在 TextView 文字右侧，数量为空或 0 时去掉。
 */
public class BadgeViewUtil {

    /**
     * @param showNum true 显示数字（超过 99 显示 99+），false 只显示小红点
     */
    public static void showBadgeView(Context context, TextView target, String count, boolean showNum) {
        // Slots come back in left, top, right, bottom order; only index 2 is replaced below.
        Drawable[] ds = target.getCompoundDrawables();
        Drawable badge = null;
        // The count is trimmed, so " 0 " also removes the badge; a null or empty count leaves
        // badge null and clears the right slot.
        if (!TextUtils.isEmpty(count) && !"0".equals(count.trim())) {
            String text = showNum ? count.trim() : "";
            try {
                // Non-numeric text, including the empty dot text, throws NumberFormatException and
                // is kept; e.g. "120" becomes "99+" while "abc" stays.
                if (Integer.parseInt(text) > 99) {
                    text = "99+";
                }
            } catch (NumberFormatException ignored) {
            }
            badge = new BadgeDrawable(text, context.getResources().getDisplayMetrics().density);
        }
        // setCompoundDrawables uses each drawable's current bounds, which the badge set in its own
        // constructor.
        target.setCompoundDrawables(ds[0], ds[1], badge, ds[3]);
        // A 4 dp gap between text and badge, applied even when the badge is removed.
        target.setCompoundDrawablePadding((int) (4 * context.getResources().getDisplayMetrics().density));
    }

    private static class BadgeDrawable extends Drawable {
        private final String text;
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int width;
        private final int height;

        BadgeDrawable(String text, float density) {
            this.text = text;
            bgPaint.setColor(Color.parseColor("#F04848"));
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(10 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // A dot is 8 dp high and a number 16 dp; e.g. at density 2 a number badge is 32 px
            // high.
            height = (int) ((text.isEmpty() ? 8 : 16) * density);
            // Text width plus 4 dp on each side, never less than the height, so short text gives a
            // circle: text measuring 12 px at density 2 gives 28, raised to 32.
            width = Math.max(height, (int) (textPaint.measureText(text) + 8 * density));
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF r = new RectF(getBounds());
            // A corner radius of half the height makes both ends fully round.
            canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, bgPaint);
            if (!text.isEmpty()) {
                // Moves the baseline by the mean of ascent and descent so the glyphs sit
                // vertically centred.
                float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text, r.centerX(), y, textPaint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            bgPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // The filter reaches only the background paint; the text keeps its white colour.
            bgPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded ends leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
