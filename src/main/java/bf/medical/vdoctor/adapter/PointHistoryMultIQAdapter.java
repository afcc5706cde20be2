/*
 * Renders PointModel entries in four layouts chosen by item view type: text only, one image, three
 * images and video. Each branch fills the title from the model and fixed texts for category,
 * comment count and time. It then sizes its images from the current window width before loading
 * them through ImageLoadUtil.
 */
package bf.medical.vdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bf.app.demon.PointModel;
import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;
import com.zenlevio.toolslib.utils.DensityUtils;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.List;

public class PointHistoryMultIQAdapter extends BaseMultiItemQuickAdapter<PointModel, BaseViewHolder> {

    /**
     * The list is taken as a raw List; its elements must be PointModel, because convert receives
     * each one as that type.
     */
    public PointHistoryMultIQAdapter(List data) {
        super(data);

        // item types: 0 text, 1 one image, 2 three images, 3 video
        addItemType(0, R.layout.item_guide_text);
        addItemType(1, R.layout.item_guide_img1);
        addItemType(2, R.layout.item_guide_img3);
        addItemType(3, R.layout.item_guide_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointModel item) {
        // Width and height are recomputed per branch on every bind, since they depend on the
        // current window size and on the layout for the type.
        int width, height;
        switch (helper.getItemViewType()) {
            case 0:

                // Category, comment count and time are fixed strings in every branch; only the
                // title and image urls come from the model.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前");
                ImageView iv = helper.getView(R.id.iv_del);

                break;
            case 1:

                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前");
                iv = helper.getView(R.id.iv_del);


                RoundAngleACImageView img1 = helper.getView(R.id.iv_img);
                // The single image takes a third of the window width less 20dp, with a height of
                // three quarters of that third, and then 4dp is trimmed from the width only. For
                // example, 1080px at density 3 gives (1080-60)/3=340, a height of 255 and a width
                // of 340-12=328.
                width = SizeUtil.getInstance(mContext).getWindowSize().width - DensityUtils.dp2px(mContext, 20.0F);
                width = width / 3;
                height = width * 3 / 4;
                width = width - DensityUtils.dp2px(mContext, 4.0F);

                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) img1.getLayoutParams();
                ll.width = width;
                ll.height = height;
                img1.setLayoutParams(ll);

                ImageLoadUtil.getInstance().showImage(mContext, item.getImgUrl(), img1);
                iv = helper.getView(R.id.iv_del);
                break;
            case 2:

                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前");
                iv = helper.getView(R.id.iv_del);


                // All three views are filled from getImgUrls by index 0 to 2, so this type needs
                // at least three urls, or get throws IndexOutOfBoundsException.
                RoundAngleACImageView[] myImageViews = new RoundAngleACImageView[3];
                myImageViews[0] = helper.getView(R.id.iv_img1);
                myImageViews[1] = helper.getView(R.id.iv_img2);
                myImageViews[2] = helper.getView(R.id.iv_img3);
                width = SizeUtil.getInstance(mContext).getWindowSize().width - DensityUtils.dp2px(mContext, 20.0F);
                width = width / 3;
                height = width * 3 / 4;
                // Only the heights are set here and the widths come from the layout; for example,
                // 1080px at density 3 gives a height of (1020/3)*3/4=255.
                LinearLayout.LayoutParams ll1 = null;
                for (int i = 0; i < 3; i++) {
                    ll1 = (LinearLayout.LayoutParams) myImageViews[i].getLayoutParams();
                    ll1.height = height;
                    myImageViews[i].setLayoutParams(ll1);

                    ImageLoadUtil.getInstance().showImage(mContext, item.getImgUrls().get(i), myImageViews[i]);
                }

                iv = helper.getView(R.id.iv_del);

                break;
            case 3:

                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前")
                        .setText(R.id.tv_num, "▶ 20:22");
                iv = helper.getView(R.id.iv_del);

                RoundAngleACImageView img = helper.getView(R.id.iv_img);
                // The video cover spans the window width less 20dp, with a height of three fifths
                // of that, for example 1020*3/5=612 at 1080px and density 3; the play icon is then
                // hidden.
                width = SizeUtil.getInstance(mContext).getWindowSize().width - DensityUtils.dp2px(mContext, 20.0F);

                height = width * 3 / 5;
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) img.getLayoutParams();
                rl.height = height;
                img.setLayoutParams(rl);

                ImageLoadUtil.getInstance().showImage(mContext, item.getImgUrl(), img);
                ImageView ivVideo = helper.getView(R.id.iv_play);
                ivVideo.setVisibility(View.GONE);
                iv = helper.getView(R.id.iv_del);

                break;
        }
    }
}
