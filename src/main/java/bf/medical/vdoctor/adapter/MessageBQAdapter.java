/*
 * Shows message rows from string maps in item_message: the title, time and content go in as plain
 * text, and a round avatar is loaded from the map's "url" value. The image request options are
 * built fresh on every bind and handed, together with the adapter's context and the target view,
 * to ImageLoadUtil.
 */
package bf.medical.vdoctor.adapter;

import bf.medical.vdoctor.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.HashMap;
import java.util.List;

public class MessageBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0, height = 0;

    public MessageBQAdapter(List<HashMap<String, String>> list) {
        super(R.layout.item_message, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        helper.setText(R.id.tv_title, item.get("title"))
                .setText(R.id.tv_time, item.get("time"))
                .setText(R.id.tv_content, item.get("content"));
        RoundAngleACImageView iv_img = helper.getView(R.id.iv_img);
        String url = item.get("url");
        // The request skips the memory cache and keeps only the original downloaded data on disk,
        // so every bind decodes the avatar again from disk or network. circleCrop makes it round,
        // and img_doctor is shown while the image loads and again if the load fails.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.circleCrop();
        options.error(R.mipmap.img_doctor);
        options.placeholder(R.mipmap.img_doctor);
        ImageLoadUtil.getInstance().showImage(mContext, url, iv_img, options);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
