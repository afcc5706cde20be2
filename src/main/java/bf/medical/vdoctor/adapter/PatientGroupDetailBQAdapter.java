/*
 * Binds patient maps into rows of the group-detail layout, showing the name, an archive-status
 * label, a combined sex-and-age line and, while IsEdit is true, a selection checkbox. Selection is
 * not stored here: the checkbox mirrors each item's "IsSelect" entry. Taps on the checkbox go
 * through the base adapter's child-click callback registered at the end of convert, so the owner
 * must update the map and rebind.
 */
package bf.medical.vdoctor.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.utils.NumberUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PatientGroupDetailBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    /**
     * Changing this through setEdit does not rebind rows; the caller has to notify the adapter
     * before the checkboxes appear or hide.
     */
    boolean IsEdit = false;

    public PatientGroupDetailBQAdapter(ArrayList<HashMap<String, String>> data) {
        super(R.layout.item_rv_patientgroup_detail, data);
    }

    public boolean isEdit() {
        return IsEdit;
    }

    public void setEdit(boolean edit) {
        IsEdit = edit;
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        // The label is shown only when archiveStatus is exactly "0"; otherwise it is cleared, so a
        // recycled row shows nothing.
        helper.setText(R.id.tv_date, "0".equals(item.get("archiveStatus")) ? "只建档" : "");
        TextView tvDesc = (TextView) helper.getView(R.id.tv_desc);
        AppCompatCheckBox checkBox = (AppCompatCheckBox) helper.getView(R.id.ck_select);
        helper.setText(R.id.tv_title, item.get("realName"));


        // With no sex value tvDesc is cleared here, and the age below is appended to whatever text
        // it then holds.
        if (item.containsKey("sex") && !TextUtils.isEmpty(item.get("sex"))) {
            if ("0".equals(item.get("sex"))) {
                tvDesc.setText("男　");
            } else {
                tvDesc.setText("女　");
            }
        } else {
            tvDesc.setText("");
        }

        String birth = item.get("birthday");
        if (!TextUtils.isEmpty(birth)) {
            long l = Long.parseLong(birth);
            birth = String.valueOf(NumberUtil.getAgeFromBirthTime(new Date(l))) + "岁";
            tvDesc.append("　" + birth);
        }

        if (IsEdit) {
            checkBox.setVisibility(View.VISIBLE);
            if ("1".equals(item.get("IsSelect"))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.ck_select);
    }
}
