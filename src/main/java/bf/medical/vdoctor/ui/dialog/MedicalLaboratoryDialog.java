/*
 * Shows seventeen lab-test checkboxes, built on AlertDialog rather than Dialog. On send,
 * builderString joins the checked labels in argument order with "、". A non-empty result goes to
 * the OnSureListener with a "化验：" prefix and the dialog closes; an empty one only shows a toast.
 */
package bf.medical.vdoctor.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import bf.medical.vdoctor.R;

public class MedicalLaboratoryDialog extends AlertDialog {
    private OnSureListener mListener;
    private CheckBox mCheckBox1;
    private CheckBox mCheckBox2;
    private CheckBox mCheckBox3;
    private CheckBox mCheckBox4;
    private CheckBox mCheckBox5;
    private CheckBox mCheckBox6;
    private CheckBox mCheckBox7;
    private CheckBox mCheckBox8;
    private CheckBox mCheckBox9;
    private CheckBox mCheckBox10;
    private CheckBox mCheckBox11;
    private CheckBox mCheckBox12;
    private CheckBox mCheckBox13;
    private CheckBox mCheckBox14;
    private CheckBox mCheckBox15;
    private CheckBox mCheckBox16;
    private CheckBox mCheckBox17;
    private Button mBtnSend;

    public MedicalLaboratoryDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    public MedicalLaboratoryDialog setListener(OnSureListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_medical_laboratory);

        mCheckBox1 = (CheckBox) findViewById(R.id.cb_1);
        mCheckBox2 = (CheckBox) findViewById(R.id.cb_2);
        mCheckBox3 = (CheckBox) findViewById(R.id.cb_3);
        mCheckBox4 = (CheckBox) findViewById(R.id.cb_4);
        mCheckBox5 = (CheckBox) findViewById(R.id.cb_5);
        mCheckBox6 = (CheckBox) findViewById(R.id.cb_6);
        mCheckBox7 = (CheckBox) findViewById(R.id.cb_7);
        mCheckBox8 = (CheckBox) findViewById(R.id.cb_8);
        mCheckBox9 = (CheckBox) findViewById(R.id.cb_9);
        mCheckBox10 = (CheckBox) findViewById(R.id.cb_10);
        mCheckBox11 = (CheckBox) findViewById(R.id.cb_11);
        mCheckBox12 = (CheckBox) findViewById(R.id.cb_12);
        mCheckBox13 = (CheckBox) findViewById(R.id.cb_13);
        mCheckBox14 = (CheckBox) findViewById(R.id.cb_14);
        mCheckBox15 = (CheckBox) findViewById(R.id.cb_15);
        mCheckBox16 = (CheckBox) findViewById(R.id.cb_16);
        mCheckBox17 = (CheckBox) findViewById(R.id.cb_17);

        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order fixes the order of labels in the message, so boxes 1 to 17
                // appear in that sequence.
                String s = builderString(mCheckBox1, mCheckBox2, mCheckBox3, mCheckBox4
                        , mCheckBox5, mCheckBox6, mCheckBox7, mCheckBox8, mCheckBox9, mCheckBox10, mCheckBox11
                        , mCheckBox12, mCheckBox13, mCheckBox14, mCheckBox15, mCheckBox16, mCheckBox17);

                // An empty result means no checked box contributed text. The dialog stays open so
                // the user can choose.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getContext(), "请选择选项", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mListener != null) {
                    // The listener is optional; without one the selection is discarded but the
                    // dialog still closes.
                    mListener.onSure("化验：" + s);
                }
                dismiss();
            }
        });

        // The window is made full width with 32-pixel side padding, matching the other dialogs.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().getDecorView().setPadding(32, 0, 32, 0);
    }

    /**
     * Static, so other code can join any set of checkboxes the same way. The first checked label
     * needs no separator: with three boxes where only the first and third are checked, the result
     * is "<first>、<third>". With none checked it returns "".
     */
    public static String builderString(CheckBox... checkBoxs) {
        StringBuilder builder = new StringBuilder();
        for (CheckBox checkBox : checkBoxs) {
            if (checkBox.isChecked()) {
                if (builder.length() != 0) {
                    builder.append("、");
                }
                builder.append(checkBox.getText().toString());
            }
        }
        return builder.toString();
    }

    /**
     * Receives the prefixed text once per successful send.
     */
    public interface OnSureListener {
        void onSure(String content);
    }
}
