/*
 * Shows eight examination checkboxes and, on send, joins the labels of the checked ones in box
 * order with "、". It passes the joined text, prefixed with "检查：", to an OnSureListener and closes.
 * If nothing is checked, a toast appears and the dialog stays open.
 */
package bf.medical.vdoctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import bf.medical.vdoctor.R;

public class MedicalCheckDialog extends Dialog {
    private OnSureListener mListener;
    private CheckBox mCheckBox1;
    private CheckBox mCheckBox2;
    private CheckBox mCheckBox3;
    private CheckBox mCheckBox4;
    private CheckBox mCheckBox5;
    private CheckBox mCheckBox6;
    private CheckBox mCheckBox7;
    private CheckBox mCheckBox8;
    private Button mBtnSend;

    public MedicalCheckDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    public MedicalCheckDialog setListener(OnSureListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_medical_check);

        mCheckBox1 = (CheckBox) findViewById(R.id.cb_1);
        mCheckBox2 = (CheckBox) findViewById(R.id.cb_2);
        mCheckBox3 = (CheckBox) findViewById(R.id.cb_3);
        mCheckBox4 = (CheckBox) findViewById(R.id.cb_4);
        mCheckBox5 = (CheckBox) findViewById(R.id.cb_5);
        mCheckBox6 = (CheckBox) findViewById(R.id.cb_6);
        mCheckBox7 = (CheckBox) findViewById(R.id.cb_7);
        mCheckBox8 = (CheckBox) findViewById(R.id.cb_8);


        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects a send with no box checked and keeps the dialog open, so the builder
                // below always gets at least one label.
                if (!mCheckBox1.isChecked() && !mCheckBox2.isChecked() && !mCheckBox3.isChecked() && !mCheckBox4.isChecked() && !mCheckBox5.isChecked() && !mCheckBox6.isChecked() && !mCheckBox7.isChecked() && !mCheckBox8.isChecked()) {
                    Toast.makeText(getContext(), "请选择选项", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mListener != null) {
                    // The text is built only when someone listens, but the dialog is dismissed
                    // either way.
                    StringBuilder builder = new StringBuilder();
                    if (mCheckBox1.isChecked()) {
                        builder.append(mCheckBox1.getText().toString());
                    }
                    if (mCheckBox2.isChecked()) {
                        // A separator goes in only before a label that follows an earlier one. If
                        // only boxes 2 and 5 are checked, the result is "<label2>、<label5>" with
                        // no leading separator.
                        if (builder.length() != 0) {
                            builder.append("、");
                        }
                        builder.append(mCheckBox2.getText().toString());
                    }
                    if (mCheckBox3.isChecked()) {
                        if (builder.length() != 0) {
                            builder.append("、");
                        }
                        builder.append(mCheckBox3.getText().toString());
                    }
                    if (mCheckBox4.isChecked()) {
                        if (builder.length() != 0) {
                            builder.append("、");
                        }
                        builder.append(mCheckBox4.getText().toString());
                    }
                    if (mCheckBox5.isChecked()) {
                        if (builder.length() != 0) {
                            builder.append("、");
                        }
                        builder.append(mCheckBox5.getText().toString());
                    }
                    if (mCheckBox6.isChecked()) {
                        if (builder.length() != 0) {
                            builder.append("、");
                        }
                        builder.append(mCheckBox6.getText().toString());
                    }
                    if (mCheckBox7.isChecked()) {
                        if (builder.length() != 0) {
                            builder.append("、");
                        }
                        builder.append(mCheckBox7.getText().toString());
                    }
                    if (mCheckBox8.isChecked()) {
                        if (builder.length() != 0) {
                            builder.append("、");
                        }
                        builder.append(mCheckBox8.getText().toString());
                    }
                    // The "检查：" prefix distinguishes this message from those of the other dialogs.
                    mListener.onSure("检查：" + builder.toString());
                }
                dismiss();
            }
        });

        // Same full-width sizing and 32-pixel side padding as the other dialogs in this package.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().getDecorView().setPadding(32, 0, 32, 0);
    }

    /**
     * Called at most once per successful send, just before dismissal.
     */
    public interface OnSureListener {
        void onSure(String content);
    }
}
