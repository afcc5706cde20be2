/*
 * Binds news rows from string maps into item_news: the title and the "summary" text, a fixed blue
 * flag, and an image view that is always hidden. setDrawableLeft is a helper that places a
 * drawable to the left of a TextView's text; convert does not call it.
 */
package bf.medical.vdoctor.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.HashMap;
import java.util.List;

public class NewsBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0, height = 0;

    public NewsBQAdapter(List<HashMap<String, String>> list) {
        super(R.layout.item_news, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_content);
        ImageView iv_flag = helper.getView(R.id.iv_flag);

        tv_title.setText(item.get("title"));
        tv_content.setText(item.get("summary"));
        // Rows are recycled, so visibility is set in both branches; a row reused for an item that
        // has a summary must become visible again. TextUtils.isEmpty treats both null and "" as
        // empty, so a missing key also hides the summary.
        if (TextUtils.isEmpty(item.get("summary"))) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
        }

        iv_flag.setImageResource(R.drawable.shape_blue);


        RoundAngleACImageView iv_img = helper.getView(R.id.iv_img);
        // The image view is hidden for every item, and no image is ever loaded into it.
        iv_img.setVisibility(View.GONE);


    }

    private void setDrawableLeft(TextView tv, int drawableId) {
        Drawable drawable = mContext.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws with the drawable's own bounds, so these bounds are set first
        // to the drawable's minimum size; without them the drawable would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
