/*
 * Non-cancelable two-button dialog, so back and outside taps cannot close it without a choice.
 * Each button dismisses the dialog first and then reports onSure or onCancel to the optional
 * listener.
 */
package bf.medical.vdoctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import bf.medical.vdoctor.R;

/**
 * 首次启动时的用户协议与隐私政策确认框。
 */
public class ApplyAgreementDialog extends Dialog {

    private OnDialogEventListener listener;

    public ApplyAgreementDialog(Context context) {
        super(context, R.style.NoteDialog);
        setContentView(R.layout.dialog_apply_agreement);
        setCancelable(false);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Returns this for chaining. The click handlers read the field when clicked, so the listener
     * may be set any time before a click.
     */
    public ApplyAgreementDialog setListener(OnDialogEventListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnDialogEventListener {
        void onSure();

        void onCancel();
    }
}
