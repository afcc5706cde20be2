/*
 * Shows titled pictures at full width. Each image is sized from the window width and loaded from
 * the item's url, and the delete button appears only when a url is present.
 */
package bf.medical.vdoctor.adapter;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;
import com.zenlevio.toolslib.utils.DensityUtils;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.HashMap;
import java.util.List;

public class PicDetailItemBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0, height = 0;

    public PicDetailItemBQAdapter(List<HashMap<String, String>> data) {
        super(R.layout.item_rv_picdetail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {


        helper.setText(R.id.tv_title, item.get("title"));

        RoundAngleACImageView imgView = helper.getView(R.id.img_sort);
        // The size is recomputed on every bind: the width is the window width minus 40dp and the
        // height is three fifths of that. For example, a 1080px window at density 3 gives
        // 1080-120=960 wide by 576 high.
        width = SizeUtil.getInstance(mContext).getWindowSize().width - DensityUtils.dp2px(mContext, 40.0F);

        height = width * 3 / 5;
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        ll.width = width;
        ll.height = height;
        imgView.setLayoutParams(ll);

        if (item.containsKey("url") && !TextUtils.isEmpty(item.get("url"))) {
            String url = item.get("url");
            ImageLoadUtil.getInstance().showImage(mContext, url, imgView);
            // Registering the delete view routes its taps to the base adapter's child-click
            // listener; without a url the button is hidden, so rows showing the default image
            // cannot be deleted.
            helper.addOnClickListener(R.id.iv_delete_pic);
            helper.setVisible(R.id.iv_delete_pic, true);
        } else {
            imgView.setImageResource(R.mipmap.img_load);
            helper.setVisible(R.id.iv_delete_pic, false);
        }
    }
}
