/*
 * Binds patient records, each a string map, into rows of the item_rv_patient layout, showing the
 * name, an age derived from the birthday and a sex label.
 */
package bf.medical.vdoctor.adapter;

import android.text.TextUtils;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.utils.NumberUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PatientDocBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0, height = 0;

    public PatientDocBQAdapter(ArrayList<HashMap<String, String>> data) {
        super(R.layout.item_rv_patient, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {

        // The birthday is read as epoch milliseconds; a non-numeric value makes Long.parseLong
        // throw NumberFormatException, and a null or empty value reaches the view unchanged.
        String birth = item.get("birthday");
        if (!TextUtils.isEmpty(birth)) {
            long l = Long.parseLong(birth);
            birth = String.valueOf(NumberUtil.getAgeFromBirthTime(new Date(l))) + "岁";
        }
        helper.setText(R.id.tv_title, item.get("realName"))
                .setText(R.id.tv_date, birth);

        if (item.containsKey("sex") && !TextUtils.isEmpty(item.get("sex"))) {
            // Only "0" shows male; every other non-empty value, such as "1" or "2", shows female.
            if ("0".equals(item.get("sex"))) {
                helper.setText(R.id.tv_desc, "男");
            } else {
                helper.setText(R.id.tv_desc, "女");
            }
        } else {
            helper.setText(R.id.tv_desc, "");
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
