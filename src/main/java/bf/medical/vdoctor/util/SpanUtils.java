/*
 * Builds styled text in a chained way: each append records where its piece starts, so a following
 * setForegroundColor colours only that last piece, and create hands back the shared builder, also
 * setting it on the TextView passed to with.
 */
package bf.medical.vdoctor.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 富文本拼接：样式作用于最后追加的一段；用 with(view) 创建时 create() 会把结果设给该 TextView。
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private TextView textView;
    private int lastStart;

    public SpanUtils() {
    }

    public static SpanUtils with(TextView textView) {
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.textView = textView;
        return spanUtils;
    }

    public SpanUtils append(CharSequence text) {
        // Recorded before appending, so append(null) leaves lastStart equal to the length and a
        // later colour call does nothing.
        lastStart = builder.length();
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public SpanUtils appendLine() {
        return append("\n");
    }

    public SpanUtils appendLine(CharSequence text) {
        // The colour range for this piece includes the trailing newline; e.g. appendLine("ab") on
        // an empty builder, then setForegroundColor, colours indices 0 to 3.
        lastStart = builder.length();
        if (text != null) {
            builder.append(text);
        }
        builder.append("\n");
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // Skips colouring when the last piece added no characters, so no empty span is set.
        if (lastStart < builder.length()) {
            builder.setSpan(new ForegroundColorSpan(color), lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Returns the internal builder itself, so later appends on this object also change the text
     * already handed out.
     */
    public SpannableStringBuilder create() {
        if (textView != null) {
            textView.setText(builder);
        }
        return builder;
    }
}
