/*
 * Confirmation dialog whose message and sure listener are stored by chained setters and applied
 * when the dialog is created. Cancel only dismisses; sure dismisses and then calls the listener if
 * one is set.
 */
package bf.medical.vdoctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import bf.medical.vdoctor.R;

/**
 * 确认对话框：显示提示文字，点“确定”回调 onSure，点“取消”关闭。
 */
public class CommonDialog extends Dialog {
    private String message;
    private onSureListener mListener;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    /**
     * Call this before the first show: onCreate copies the message into the view once, and later
     * calls do not update the text.
     */
    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setOnSureListener(onSureListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first and then overwrite texts, which relies on the views
        // existing after this.
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_title)).setText("提示");
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onSure();
                }
            }
        });
    }

    public interface onSureListener {
        void onSure();
    }
}
