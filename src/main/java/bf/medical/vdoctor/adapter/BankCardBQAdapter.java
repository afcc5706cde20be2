/*
 * Lists the user's bound bank cards, labelling each as a savings card under the real name from
 * ProApp.loginData and masking most of the card number.
 */
package bf.medical.vdoctor.adapter;

import android.widget.TextView;

import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.network.App_Constants;

import java.util.HashMap;
import java.util.List;

/**
 * DESCRIPTION: 当前用户绑定的银行卡列表
 */

public class BankCardBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    public BankCardBQAdapter(List<HashMap<String, String>> mApps) {
        super(R.layout.item_bankcard, mApps);
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, String> model) {

        holder.setText(R.id.tv_bank_name, model.get("bankName"))
                .setText(R.id.tv_cardtype, "储蓄卡")
                .setText(R.id.tv_uname, App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "realName"));

        TextView tv_bank_no = (TextView) holder.getView(R.id.tv_bank_no);
        String accountNo = model.get("cardNo");
        // One '•••• ' per full 4-digit block is shown, but when the length is a multiple of 4
        // (above 4) the last block stays visible: 16 digits give three masked blocks plus the last
        // 4, 19 digits give four plus the last 3. cardNo must be non-null.
        int index = accountNo.length() / 4;
        if (accountNo.length() % 4 == 0 && index > 1) {
            index = index - 1;
        }
        // Cleared first because recycled views keep old text and the loop only appends.
        tv_bank_no.setText("");
        for (int i = 0; i < index; i++) {
            tv_bank_no.append("••••" + " ");
        }
        tv_bank_no.append(accountNo.substring(index * 4));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);

    }
}
