/*
 * Renders message-detail rows from string maps into item_message_detail. The title and content are
 * shown as given, and the "createDate" value is turned into a readable timestamp.
 */
package bf.medical.vdoctor.adapter;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessageDetailBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0, height = 0;

    public MessageDetailBQAdapter(List<HashMap<String, String>> list) {
        super(R.layout.item_message_detail, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        // A new formatter is created on every bind and uses the device's default locale and time
        // zone. "createDate" must hold epoch milliseconds as a decimal string, because a missing
        // or non-numeric value makes Long.parseLong throw and the bind fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        helper.setText(R.id.tv_title, item.get("title"))
                .setText(R.id.tv_time, sdf.format(new Date(Long.parseLong(item.get("createDate")))))
                .setText(R.id.tv_content, item.get("content"));
        RoundAngleACImageView iv_img = helper.getView(R.id.iv_img);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
