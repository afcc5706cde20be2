/*
 * Binds article comment maps to rows with nickname, content and a circular avatar loaded from the
 * avator URL.
 */
package bf.medical.vdoctor.adapter;

import android.widget.ImageView;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;

import java.util.HashMap;
import java.util.List;

/**
 * DESCRIPTION: 文章评论列表
 */

public class CommentBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    public CommentBQAdapter(List<HashMap<String, String>> mApps) {
        super(R.layout.item_rv_comment, mApps);
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, String> item) {

        // The like count and time label are fixed strings rather than map values, so every row
        // shows the same two values.
        holder.setText(R.id.tv_nickname, item.get("nickname"))
                .setText(R.id.tv_num_star, "20")
                .setText(R.id.tv_commit, item.get("content"))
                .setText(R.id.tv_time, "20分钟前");

        ImageView iv_avator = (ImageView) holder.getView(R.id.iv_avator);
        String url = item.get("avator");
        // The URL is passed to the loader unchecked.
        ImageLoadUtil.getInstance().showImageCircle(mContext, url, iv_avator);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);

    }
}
