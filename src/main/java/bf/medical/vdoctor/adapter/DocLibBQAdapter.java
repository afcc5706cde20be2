/*
 * Binds literature entries to rows with title, read count and size, and shows a fixed banner image
 * in a thumbnail one sixth of the window wide.
 */
package bf.medical.vdoctor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DESCRIPTION:文献类被引
 */
public class DocLibBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0;
    int height = 0;

    public DocLibBQAdapter(ArrayList<HashMap<String, String>> mApps) {
        super(R.layout.item_rv_doclib, mApps);
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, String> item) {
        // Values are shown as stored; a missing down value renders as 'null人已阅读' through string
        // concatenation.
        holder.setText(R.id.tv_title, item.get("title"))
                .setText(R.id.tv_date, item.get("down") + "人已阅读")
                .setText(R.id.tv_desc, item.get("size"));

        ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
        // A 1080-pixel window gives a 180-pixel-wide thumbnail filling the row height; the parent
        // must accept LinearLayout params.
        width = SizeUtil.getInstance(mContext).getWindowSize().width / 6;
        iv_img.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));

        String url = item.get("");
        //使用固定的资源图片
        ImageLoadUtil.getInstance().showImage(mContext, R.mipmap.ico_default_banner, iv_img, null);

        ImageView iv_del = (ImageView) holder.getView(R.id.iv_del);

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);

    }
}
