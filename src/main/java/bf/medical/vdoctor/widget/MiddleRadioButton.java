/*
 * Radio button that drops its check-circle drawable and centres its content; every constructor
 * ends in the three-argument one, so each applies both settings.
 */
package bf.medical.vdoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 底部标签栏的单选按钮：不显示圆形按钮，文字（及上方图标）居中。
 */
public class MiddleRadioButton extends RadioButton {

    public MiddleRadioButton(Context context) {
        this(context, null);
    }

    public MiddleRadioButton(Context context, AttributeSet attrs) {
        // Passing the platform radio button style keeps the default look when no style attribute
        // is given.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public MiddleRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }
}
