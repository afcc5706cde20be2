/*
 * Binds patient maps into rows showing the name, sex, age and an archive-status label, with a
 * checkbox that is visible only in edit mode. In normal mode a row tap goes to the
 * OnPatientClickListener; in edit mode it toggles the row in selectItem, which is keyed by adapter
 * position. Because the keys are positions, setViewModel and replaceData both clear the selection,
 * so a new list starts with nothing checked.
 */
package bf.medical.vdoctor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.utils.NumberUtil;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PatientItemAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    public static final int NORMAL = 0;
    public static final int EDIT = 1;

    public interface OnPatientClickListener {
        void onPatientClick(int adapterPosition, HashMap<String, String> item);
    }

    private OnPatientClickListener mOnPatientClickListener;

    private int viewModel = NORMAL;// 0 普通 1 编辑

    /**
     * Maps the adapter position at tap time to that row's item; getSelectItem hands out this same
     * map.
     */
    private Map<Integer, HashMap<String, String>> selectItem;

    public PatientItemAdapter() {
        super(R.layout.adapter_patient_item);
        selectItem = new HashMap<>();
    }

    public void setViewModel(int viewModel) {
        this.viewModel = viewModel;
        selectItem.clear();
        notifyDataSetChanged();
    }

    public int getViewModel() {
        return viewModel;
    }

    public Map<Integer, HashMap<String, String>> getSelectItem() {
        return selectItem;
    }

    @Override
    public void replaceData(Collection<? extends HashMap<String, String>> data) {
        // The selection is cleared first because position keys would otherwise mark rows of the
        // new list that were never tapped.
        selectItem.clear();
        super.replaceData(data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HashMap<String, String> item) {
        helper.setText(R.id.tv_name, item.get("realName"));

        if (item.containsKey("sex") && !TextUtils.isEmpty(item.get("sex"))) {
            if ("0".equals(item.get("sex"))) {
                helper.setText(R.id.tv_sex, "男");
            } else {
                helper.setText(R.id.tv_sex, "女");
            }
        } else {
            helper.setText(R.id.tv_sex, "");
        }

        String birth = item.get("birthday");
        if (!TextUtils.isEmpty(birth)) {
            long l = Long.parseLong(birth);
            helper.setText(R.id.tv_age, NumberUtil.getAgeFromBirthTime(new Date(l)) + "岁");
        } else {
            // A null text clears the age, so a recycled row does not keep the previous patient's
            // age.
            helper.setText(R.id.tv_age, null);
        }

        helper.setText(R.id.tv_state, "0".equals(item.get("archiveStatus")) ? "只建档" : "");
        final CheckBox checkBox = helper.getView(R.id.cb_select);
        if (viewModel == NORMAL) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }
        // This runs in both modes; in normal mode the map is always empty, so recycled rows come
        // out unchecked.
        if (selectItem.containsKey(helper.getAdapterPosition())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel == NORMAL) {
                    // setOnPatientClickListener must be called before a row is tapped in normal
                    // mode, because the listener is invoked without a null check.
                    mOnPatientClickListener.onPatientClick(helper.getAdapterPosition(), item);
                } else {
                    // The position is read at click time, so it follows any moves since binding;
                    // the checkbox is updated directly without notifying the adapter.
                    if (selectItem.containsKey(helper.getAdapterPosition())) {
                        selectItem.remove(helper.getAdapterPosition());
                        checkBox.setChecked(false);
                    } else {
                        selectItem.put(helper.getAdapterPosition(), item);
                        checkBox.setChecked(true);
                    }

                }
            }
        });
    }

    public void setOnPatientClickListener(OnPatientClickListener mOnPatientClickListener) {
        this.mOnPatientClickListener = mOnPatientClickListener;
    }
}
