/*
 * Renders consultation orders from string maps into item_order and uses "orderStatus" to decide
 * which action buttons appear and what they do. convert builds a title from the patient's name,
 * age and sex, then wires the buttons. Some buttons post an IntegerEventBusData, carrying an
 * action code and the row position, to the "E_Order" LiveEventBus channel for whichever screen
 * observes it. Others open a RongIM group conversation keyed by the order number, or start
 * MedicinesSuggestActivity. formatAmount is a standalone helper for amounts stored in cents.
 */
package bf.medical.vdoctor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.functions.MedicinesSuggestActivity;
import bf.medical.vdoctor.holder.IntegerEventBusData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zenlevio.toolslib.utils.NumberUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0, height = 0;

    public OrderBQAdapter(List<HashMap<String, String>> list) {
        super(R.layout.item_order, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, String> item) {
        // "createAt" must be epoch milliseconds as a decimal string, because parseLong throws on a
        // missing or non-numeric value. The formatter uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        helper.setText(R.id.tv_time, sdf.format(new Date(Long.parseLong(item.get("createAt")))))
                .setText(R.id.tv_content, item.get("consultationQuestion"));

        // The position is captured when the row is bound, and the click handlers post this value,
        // so observers receive the position as of the most recent bind.
        final int position = helper.getLayoutPosition();
        StringBuffer title = new StringBuffer();
        title.append(item.get("realName"));
        // The birthday is epoch milliseconds, and NumberUtil turns it into an age. An empty or
        // missing birthday adds no age, while a non-numeric birthday makes parseLong throw.
        String birthday = item.get("birthday");
        if (!TextUtils.isEmpty(birthday)) {
            long birthTime = Long.parseLong(birthday);
            int age = NumberUtil.getAgeFromBirthTime(new Date(birthTime));
            title.append("　").append(age).append("岁");
        }
        // A sex value of "0" appends the first label, any other non-empty value appends the
        // second, and a missing or empty value appends nothing.
        if (!TextUtils.isEmpty(item.get("sex"))) {
            if ("0".equals(item.get("sex"))) {
                title.append("　男");
            } else {
                title.append("　女");
            }
        }
        helper.setText(R.id.tv_title, title.toString());
        TextView iv_channel = helper.getView(R.id.tv_channel);
        // Only a channel value of exactly "1" shows the tag; a missing key or any other value
        // hides it, which also clears the tag on recycled rows.
        if (item.containsKey("channel") && TextUtils.equals("1", item.get("channel"))) {
            iv_channel.setVisibility(View.VISIBLE);
        } else {
            iv_channel.setVisibility(View.GONE);
        }

        TextView tv_medicalAdvice = helper.getView(R.id.tv_medicaladvice);
        TextView tv_pay = helper.getView(R.id.tv_pay);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        // Both secondary buttons are hidden at the start of every bind, so a recycled row never
        // keeps buttons from an earlier status, and the branches below opt in.
        tv_delete.setVisibility(View.GONE);
        tv_medicalAdvice.setVisibility(View.GONE);

        // For status "2", the grey button posts action code 1 and the blue button posts action
        // code 0, each with the bound position.
        if ("2".equals(item.get("orderStatus"))) {
            tv_medicalAdvice.setVisibility(View.GONE);
            tv_medicalAdvice.setText("取消咨询");
            tv_medicalAdvice.setBackgroundResource(R.drawable.selector_btn_lightgrey);
            tv_medicalAdvice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntegerEventBusData data = new IntegerEventBusData();
                    data.setAction(1);
                    data.setPositon(position);
                    LiveEventBus.get("E_Order", IntegerEventBusData.class).post(data);
                }
            });
            tv_pay.setVisibility(View.GONE);
            tv_pay.setText("开始咨询");
            tv_pay.setBackgroundResource(R.drawable.selector_btn_blue);
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntegerEventBusData data = new IntegerEventBusData();
                    data.setAction(0);
                    data.setPositon(position);
                    LiveEventBus.get("E_Order", IntegerEventBusData.class).post(data);

                }
            });
        } else if ("3".equals(item.get("orderStatus"))) {
            // For status "3", the grey button posts action code 2. The blue button is shown and
            // opens the RongIM group chat, using "orderNumber" as the target id and
            // "rongcloudGroupName" as the title.
            tv_medicalAdvice.setVisibility(View.GONE);
            tv_medicalAdvice.setText("结束咨询");
            tv_medicalAdvice.setBackgroundResource(R.drawable.selector_btn_lightgrey);
            tv_medicalAdvice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntegerEventBusData data = new IntegerEventBusData();
                    data.setAction(2);
                    data.setPositon(position);
                    LiveEventBus.get("E_Order", IntegerEventBusData.class).post(data);

                }
            });
            tv_pay.setVisibility(View.VISIBLE);
            tv_pay.setText("继续咨询");
            tv_pay.setBackgroundResource(R.drawable.selector_btn_blue);
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP, item.get("orderNumber"), item.get("rongcloudGroupName"));
                }
            });

        } else if ("4".equals(item.get("orderStatus"))) {
            if (!TextUtils.isEmpty(item.get("orderMedicationAdviceCount")) && !"0".equals(item.get("orderMedicationAdviceCount"))) {
                tv_medicalAdvice.setVisibility(View.VISIBLE);
            } else {
                tv_medicalAdvice.setVisibility(View.GONE);
            }
            tv_medicalAdvice.setVisibility(View.GONE);
            // For status "4", the delete button is shown and posts action code 3. The advice
            // button passes "orderNumber" to MedicinesSuggestActivity under the extra "orderNo",
            // and the blue button reopens the group chat titled with the patient's name.
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setText("删除订单");
            tv_delete.setBackgroundResource(R.drawable.selector_btn_lightgrey);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntegerEventBusData data = new IntegerEventBusData();
                    data.setAction(3);
                    data.setPositon(position);
                    LiveEventBus.get("E_Order", IntegerEventBusData.class).post(data);

                }
            });
            tv_medicalAdvice.setText("用药建议");
            tv_medicalAdvice.setBackgroundResource(R.drawable.selector_btn_lightgrey);
            tv_medicalAdvice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MedicinesSuggestActivity.class);
                    intent.putExtra("orderNo", item.get("orderNumber"));
                    mContext.startActivity(intent);
                }
            });
            tv_pay.setVisibility(View.VISIBLE);
            tv_pay.setText("历史咨询");
            tv_pay.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_pay.setBackgroundResource(R.drawable.selector_btn_blue);
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP, item.get("orderNumber"), item.get("realName"));
                }
            });
        } else if ("5".equals(item.get("orderStatus"))) {
            // Statuses "5" and "6", and "1", "7" and "8" below, show neither the advice button nor
            // the pay button.
            tv_medicalAdvice.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);

        } else if ("6".equals(item.get("orderStatus"))) {
            tv_medicalAdvice.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
        } else if ("1".equals(item.get("orderStatus")) || "7".equals(item.get("orderStatus")) || "8".equals(item.get("orderStatus"))) {
            tv_medicalAdvice.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
        }

    }

    // Converts an amount in cents to a two-decimal string.
    public String formatAmount(String amount) {
        // The pattern gives at least one integer digit and exactly two decimals, rounding
        // half-even. For example, "12345" becomes 123.45 and "5" becomes 0.05. The instance comes
        // from the default locale, so the decimal separator follows it. A null or non-numeric
        // amount makes parseLong throw.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        df.applyPattern("0.00");
        double aDouble = Long.parseLong(amount);
        aDouble /= 100;
        return df.format(aDouble);
    }


    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
