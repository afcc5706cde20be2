/*
 * Lays out GuideModel items in four row styles: text only, one image, three images and a video
 * cover, each with its own layout registered in the constructor. BaseMultiItemQuickAdapter picks
 * the layout from each item's type, and convert switches on the holder's view type to fill the
 * title, fixed labels and images. Image sizes are computed from the window width on every bind, so
 * they follow the current window size.
 */
package bf.medical.vdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bf.app.demon.GuideModel;
import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;
import com.zenlevio.toolslib.utils.DensityUtils;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.List;

public class GuideMultIQAdapter extends BaseMultiItemQuickAdapter<GuideModel, BaseViewHolder> {

    /**
     * The raw List accepts any list, but each element must be a GuideModel whose type is 0 to 3;
     * any other type has no layout registered here and no case in convert.
     */
    public GuideMultIQAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_guide_text);
        addItemType(1, R.layout.item_guide_img1);
        addItemType(2, R.layout.item_guide_img3);
        addItemType(3, R.layout.item_guide_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideModel item) {

        switch (helper.getItemViewType()) {
            case 0:
                // Only the title comes from the item; the category, comment count and time are
                // fixed strings in every case.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前");

                ImageView ivDel = helper.getView(R.id.iv_del);

                break;

            case 1:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前")
                ;
                ImageView ivDel1 = helper.getView(R.id.iv_del);

                RoundAngleACImageView imageView = helper.getView(R.id.iv_img);
                int width1 = SizeUtil.getInstance(mContext).getWindowSize().width;
                // One third of the window width less 20 dp, with height three quarters of that;
                // 1080 pixels at density 3 gives (1080 - 60) / 3 = 340 and height 255. Width then
                // loses 4 dp more, giving 328, while height keeps 255.
                width1 = (width1 - DensityUtils.dp2px(mContext, 20)) / 3;
                int height1 = width1 * 3 / 4;
                width1 = width1 - DensityUtils.dp2px(mContext, 4);
                // The cast requires the image's parent in item_guide_img1 to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = width1;
                layoutParams.height = height1;

                imageView.setLayoutParams(layoutParams);

                // Only the first URL is used, so getImg() must hold at least one entry.
                String imgUrl = item.getImg().get(0);
                ImageLoadUtil.getInstance().showImage(mContext,imgUrl,imageView);

                ImageView ivDel2 = helper.getView(R.id.iv_del);
                break;

            case 2:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前");

                ImageView ivDel3 = helper.getView(R.id.iv_del);

                RoundAngleACImageView iv1 = helper.getView(R.id.iv_img1);
                RoundAngleACImageView iv2 = helper.getView(R.id.iv_img2);
                RoundAngleACImageView iv3 = helper.getView(R.id.iv_img3);

                RoundAngleACImageView[] arrIv = new RoundAngleACImageView[3];
                arrIv[0] = iv1;
                arrIv[1] = iv2;
                arrIv[2] = iv3;

                int width = SizeUtil.getInstance(mContext).getWindowSize().width;
                // Same third-width calculation as the single image, but only the height is
                // applied, so each width comes from the layout.
                width = (width - DensityUtils.dp2px(mContext, 20)) / 3;
                int  height = width * 3 / 4;

                for (int i = 0; i < 3; i++) {

                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) arrIv[i].getLayoutParams();
                    p.height = height;
                    arrIv[i].setLayoutParams(p);

                    // The loop reads indexes 0 to 2, so getImg() must hold at least three URLs.
                    String imgUrl1 = item.getImg().get(i);
                    ImageLoadUtil.getInstance().showImage(mContext,imgUrl1,arrIv[i]);
                }

                ImageView ivDel4 = helper.getView(R.id.iv_del);
                break;

            case 3:

                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前")
                        .setText(R.id.tv_num, "▶ 20:22");

                ImageView ivDel5 = helper.getView(R.id.iv_del);

                RoundAngleACImageView imageView4 = helper.getView(R.id.iv_img);
                int width5 = SizeUtil.getInstance(mContext).getWindowSize().width;
                // The cover spans the window width less 20 dp at a 5:3 ratio; 1080 pixels at
                // density 3 gives 1020 by 612.
                width5 = width5 - DensityUtils.dp2px(mContext, 20);
                int height5 = width5 * 3/5;
                RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) imageView4.getLayoutParams();
                layoutParams5.height = height5;

                imageView4.setLayoutParams(layoutParams5);

                String imgUrl5 = item.getVedioImg();
                ImageLoadUtil.getInstance().showImage(mContext,imgUrl5,imageView4);

                ImageView iv_play = helper.getView(R.id.iv_play);
                iv_play.setVisibility(View.GONE);

                ImageView ivDel6 = helper.getView(R.id.iv_del);
                break;
        }
    }


}
