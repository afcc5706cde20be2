/*
 * Lets the user build a medication-adjustment message and passes it to an OnSureListener. The
 * message comes either from three radio groups (frequency, increase or decrease, amount) or from a
 * single "normal" radio button, plus a required follow-up interval group. Picking an option in any
 * of the three groups unchecks the normal button. Clicking the normal button clears those three
 * groups, and clearFlag is raised during that reset so the group listeners ignore it. The send
 * button accepts only a complete combination; otherwise it outlines empty groups in red and shows
 * a toast.
 */
package bf.medical.vdoctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import com.zenlevio.toolslib.utils.ToastUtil;

public class MedicalAdjustDialog extends Dialog {
    /**
     * Receives the finished text once per successful send; it may be null, in which case send
     * still dismisses the dialog.
     */
    private OnSureListener mListener;
    private RadioGroup mRgDay;
    private RadioGroup mRgDose;
    private RadioGroup mRgMoreLess;
    private Button mBtnSend;
    private RadioButton mCbNormal;
    private RadioGroup mRgMonth;
    /**
     * True only while selectNormal() runs from the normal-button click, so check-change events
     * raised by that reset are not treated as user picks.
     */
    private boolean clearFlag = false;
    private TextView tvDose;
    private TextView tvMonthAppend;

    public MedicalAdjustDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    public MedicalAdjustDialog setListener(OnSureListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_medical_adjust);

        mRgDay = (RadioGroup) findViewById(R.id.rg_day);
        tvDose = (TextView) findViewById(R.id.tv_dose);
        tvMonthAppend = (TextView) findViewById(R.id.tv_month_append);
        mRgMoreLess = (RadioGroup) findViewById(R.id.rg_more_less);
        mRgDose = (RadioGroup) findViewById(R.id.rg_dose);
        mCbNormal = (RadioButton) findViewById(R.id.rb_normal);
        mRgMonth = (RadioGroup) findViewById(R.id.rg_month);

        // The three dose-related groups share the same handler shape, and each user pick removes
        // that group's red outline.
        mRgDay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck() reports checkedId -1, so only a real pick gets here, and
                // selectDose() then unchecks the normal button. The normal and detailed choices
                // therefore cannot both stay selected.
                if (checkedId != -1 && !clearFlag) {//说明不是重置引起的选择变化
                    mRgDay.setBackground(null);
                    selectDose();
                }
            }
        });
        mRgMoreLess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1 && !clearFlag) {//说明不是重置引起的选择变化
                    mRgMoreLess.setBackground(null);
                    selectDose();
                }
            }
        });
        mRgDose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1 && !clearFlag) {//说明不是重置引起的选择变化
                    mRgDose.setBackground(null);
                    selectDose();
                }
            }
        });
        // The month group is never cleared by selectNormal(), so it needs no clearFlag test. Any
        // change just restores the label colour and drops the red outline.
        mRgMonth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tvMonthAppend.setTextColor(ContextCompat.getColor(getContext(), R.color.darkg2rey));
                mRgMonth.setBackground(null);
            }
        });

        //正常  重置
        mCbNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the click leaves the button checked.
                if (mCbNormal.isChecked()) {
                    // The flag must be set before the reset and cleared after it; if it stayed
                    // true, later user picks in the three groups would be ignored.
                    clearFlag = true;
                    selectNormal();
                    clearFlag = false;
                }
            }
        });


        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True when none of the three dose groups has a selection; the month group is not
                // part of this test.
                boolean isNoSelect = mRgDay.getCheckedRadioButtonId() == -1 && mRgMoreLess.getCheckedRadioButtonId() == -1
                        && mRgDose.getCheckedRadioButtonId() == -1;

                // With nothing chosen at all, only a toast is shown and no group is outlined.
                if (!mCbNormal.isChecked() && isNoSelect) {
                    ToastUtil.showShort(getContext(), "请选择调整选项");
                    return;
                }
                // Detailed path. For example, rb_two, rb_more, rb_dose_2 and rb_month_3 give
                // "药物调整：原剂量隔天增加半片，3个月复查甲状腺功能和甲状腺及颈部淋巴结B超".
                if (mRgDay.getCheckedRadioButtonId() != -1 && mRgMoreLess.getCheckedRadioButtonId() != -1
                        && mRgDose.getCheckedRadioButtonId() != -1 && mRgMonth.getCheckedRadioButtonId() != -1) {
                    if (mListener != null) {//非正常的情况
                        mListener.onSure("药物调整：原剂量" + buildOneOptionDayText() + buildOneOptionMoreText() + buildOneOptionDoseText() + buildMonthSelectText());
                    }
                    dismiss();
                    return;
                } else if (mCbNormal.isChecked() && mRgMonth.getCheckedRadioButtonId() != -1) {
                    if (mListener != null) {//正常的情况
                        mListener.onSure("药物调整：" + mCbNormal.getText() + buildMonthSelectText());
                    }
                    dismiss();
                    return;
                }
                // A partial detailed choice outlines every still-empty group, including the month
                // group.
                if (!mCbNormal.isChecked() && !isNoSelect) {//非正常逻辑
                    if (mRgDay.getCheckedRadioButtonId() == -1) {
                        mRgDay.setBackgroundResource(R.drawable.shape_border_red);
                    }
                    if (mRgMoreLess.getCheckedRadioButtonId() == -1) {
                        mRgMoreLess.setBackgroundResource(R.drawable.shape_border_red);
                    }
                    if (mRgDose.getCheckedRadioButtonId() == -1) {
                        mRgDose.setBackgroundResource(R.drawable.shape_border_red);
                    }
                    if (mRgMonth.getCheckedRadioButtonId() == -1) {
                        mRgMonth.setBackgroundResource(R.drawable.shape_border_red);
                    }
                }
                // This also covers the case where normal is checked but no follow-up interval is
                // chosen.
                if (mRgMonth.getCheckedRadioButtonId() == -1) {
                    mRgMonth.setBackgroundResource(R.drawable.shape_border_red);
                }

                ToastUtil.showShort(getContext(), "红色部分请选择完整");
            }
        });

        // Widens the dialog to the screen width. setPadding takes pixels, so the 32 side margin
        // does not scale with screen density.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().getDecorView().setPadding(32, 0, 32, 0);
    }

    /**
     * Maps the checked id to its phrase. No selection or an unknown id yields "", which keeps the
     * concatenation in the send handler harmless.
     */
    private String buildOneOptionDayText() {
        if (mRgDay.getCheckedRadioButtonId() == R.id.rb_day) {
            return "每天";
        } else if (mRgDay.getCheckedRadioButtonId() == R.id.rb_two) {
            return "隔天";
        } else if (mRgDay.getCheckedRadioButtonId() == R.id.rb_three) {
            return "每三天";
        } else if (mRgDay.getCheckedRadioButtonId() == R.id.rb_week) {
            return "每周";
        }
        return "";
    }

    private String buildOneOptionMoreText() {
        if (mRgMoreLess.getCheckedRadioButtonId() == R.id.rb_more) {
            return "增加";
        } else if (mRgMoreLess.getCheckedRadioButtonId() == R.id.rb_less) {
            return "减少";
        }
        return "";
    }

    private String buildOneOptionDoseText() {
        if (mRgDose.getCheckedRadioButtonId() == R.id.rb_dose_1) {
            return "1/4片";
        } else if (mRgDose.getCheckedRadioButtonId() == R.id.rb_dose_2) {
            return "半片";
        } else if (mRgDose.getCheckedRadioButtonId() == R.id.rb_dose_3) {
            return "3/4片";
        } else if (mRgDose.getCheckedRadioButtonId() == R.id.rb_dose_4) {
            return "1片";
        }
        return "";
    }

    /**
     * Each phrase starts with a Chinese comma so it can be appended straight after either the dose
     * text or the normal label.
     */
    private String buildMonthSelectText() {
        if (mRgMonth.getCheckedRadioButtonId() == R.id.rb_month_1) {
            return "，1个月复查甲状腺功能和甲状腺及颈部淋巴结B超";
        } else if (mRgMonth.getCheckedRadioButtonId() == R.id.rb_month_2) {
            return "，2个月复查甲状腺功能和甲状腺及颈部淋巴结B超";
        } else if (mRgMonth.getCheckedRadioButtonId() == R.id.rb_month_3) {
            return "，3个月复查甲状腺功能和甲状腺及颈部淋巴结B超";
        } else if (mRgMonth.getCheckedRadioButtonId() == R.id.rb_month_6) {
            return "，半年后复查甲状腺功能和甲状腺及颈部淋巴结B超";
        }
        return "";
    }

    /**
     * 选中剂量的选项
     */
    private void selectDose() {
        // Restores the dose label's darker colour and unchecks normal. It is the only place a
        // group pick affects the normal button.
        tvDose.setTextColor(ContextCompat.getColor(getContext(), R.color.darkg2rey));
        mCbNormal.setChecked(false);
    }

    /**
     * Leaves mRgMonth untouched, so a chosen follow-up interval survives switching to normal. The
     * dose label is greyed out to show the detailed options are inactive.
     */
    private void selectNormal() {
        mRgDay.clearCheck();
        mRgDay.setBackground(null);
        mRgMoreLess.clearCheck();
        mRgMoreLess.setBackground(null);
        mRgDose.clearCheck();
        mRgDose.setBackground(null);
        tvDose.setTextColor(ContextCompat.getColor(getContext(), R.color.light4grey));
    }

    public interface OnSureListener {
        void onSure(String content);
    }
}
