/*
 * Shows Model items as full-width image cards with a title, the image being half the window width
 * tall.
 */
package bf.medical.vdoctor.adapter;

import android.widget.LinearLayout;

import bf.app.demon.Model;
import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.List;

public class CreatePPTBQAdapter extends BaseQuickAdapter<Model, BaseViewHolder> {
    int width = 0;
    int height = 0;

    public CreatePPTBQAdapter(List<Model> mApps) {
        super(R.layout.item_rv_ppt, mApps);
    }

    @Override
    protected void convert(BaseViewHolder holder, Model item) {
        // The like label is cleared and hidden on every row.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_zan, "")
                .setVisible(R.id.tv_zan,false);

        // The price label follows layout position, not item data: even positions show '免费' with
        // the description hidden, odd positions show '积分' with a green '2'. Inserting or removing
        // a row shifts which items get which label.
        if ((holder.getLayoutPosition()) % 2 == 0) {
            holder.setText(R.id.tv_date, "免费")
                    .setText(R.id.tv_desc,"")
                    .setVisible(R.id.tv_desc, false);
        } else {
            holder.setText(R.id.tv_date, "积分")
                    .setText(R.id.tv_desc, "2")
                    .setTextColor(R.id.tv_desc,mContext.getResources().getColor(R.color.green))
                    .setVisible(R.id.tv_desc, true);
        }

        RoundAngleACImageView iv_img = (RoundAngleACImageView) holder.getView(R.id.iv_img);
        // A 1080-pixel-wide window gives a 540-pixel-high image; the new LinearLayout params
        // assume the image's parent is a LinearLayout.
        height = SizeUtil.getInstance(mContext).getWindowSize().width / 2;
        iv_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        String url = item.getImgUrl();
        ImageLoadUtil.getInstance().showImage(mContext, url, iv_img);

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);

    }
}
