/*
 * Lays out a feed of CommentModel items in one of four row layouts: text only, one image, three
 * images, or a video cover. The constructor ties each view-type number to a layout, and
 * BaseMultiItemQuickAdapter picks the type for each item from the item itself. convert then fills
 * the shared text fields with the item's title and fixed labels. For the image types it also sizes
 * each picture from the window width before loading it through ImageLoadUtil.
 */
package bf.medical.vdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bf.app.demon.CommentModel;
import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;
import com.zenlevio.toolslib.utils.DensityUtils;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.List;

public class MyCommenMultIQAdapter extends BaseMultiItemQuickAdapter<CommentModel, BaseViewHolder> {
    public MyCommenMultIQAdapter(List<CommentModel> list) {
        super(list);
        // These four numbers must match the values the items report as their type, and the switch
        // in convert branches on the same numbers.
        addItemType(0, R.layout.item_guide_text);
        addItemType(1, R.layout.item_guide_img1);
        addItemType(2, R.layout.item_guide_img3);
        addItemType(3, R.layout.item_guide_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentModel item) {
        ImageView iv_del;
        // The switch uses the holder's view type, which the library set from the item when the row
        // was created; a type other than 0 to 3 binds nothing.
        switch (helper.getItemViewType()) {
            case 0:
                // Only the title comes from the item. The category, comment count and time are
                // fixed strings and are the same in every row.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前");
                iv_del = helper.getView(R.id.iv_del);
                break;
            case 1:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前");
                iv_del = helper.getView(R.id.iv_del);
                RoundAngleACImageView iv_img = helper.getView(R.id.iv_img);
                // The window width minus 20 dp is split into thirds, and the height is three
                // quarters of one third. For example, at 1080 px wide and a density of 3: (1080 -
                // 60) / 3 = 340, then 340 * 3 / 4 = 255 tall, and 340 - 12 = 328 wide. Integer
                // division truncates each step.
                int pic_width = (SizeUtil.getInstance(mContext).getWindowSize().width - DensityUtils.dp2px(mContext, 20)) / 3;
                int pic_height = pic_width * 3 / 4;
                int index_iv = pic_width - DensityUtils.dp2px(mContext, 4);
                // The cast requires the image view's parent in item_guide_img1 to be a
                // LinearLayout; any other parent type throws ClassCastException.
                LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) iv_img.getLayoutParams();
                pa.width = index_iv;
                pa.height = pic_height;
                iv_img.setLayoutParams(pa);
                ImageLoadUtil.getInstance().showImage(mContext, item.getImgUrl(), iv_img);
                iv_del = helper.getView(R.id.iv_del);
                break;
            case 2:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前");
                iv_del = helper.getView(R.id.iv_del);
                RoundAngleACImageView[] iv_imgs = new RoundAngleACImageView[3];
                iv_imgs[0] = helper.getView(R.id.iv_img1);
                iv_imgs[1] = helper.getView(R.id.iv_img2);
                iv_imgs[2] = helper.getView(R.id.iv_img3);
                // The expression evaluates left to right as ((width - 20 dp) / 3) * 3 / 4, the
                // same height as the single-image case (255 px in the example above). Only the
                // heights are set; the three widths are left to the layout.
                int pic_height_imgs = (SizeUtil.getInstance(mContext).getWindowSize().width - DensityUtils.dp2px(mContext, 20)) / 3 * 3 / 4;
                for (int i = 0; i < iv_imgs.length; i++) {
                    LinearLayout.LayoutParams pa_imgs = (LinearLayout.LayoutParams) iv_imgs[i].getLayoutParams();
                    pa_imgs.height = pic_height_imgs;
                    iv_imgs[i].setLayoutParams(pa_imgs);

                    // getImgUrls must hold at least three entries, or get(i) throws
                    // IndexOutOfBoundsException. Each entry is cast to String because the list is
                    // used without a type argument.
                    ImageLoadUtil.getInstance().showImage(mContext, (String) item.getImgUrls().get(i), iv_imgs[i]);
                }
                iv_del = helper.getView(R.id.iv_del);
                break;
            case 3:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_cate, "拟提选题")
                        .setText(R.id.tv_commit, "126评论")
                        .setText(R.id.tv_time, "10分钟前")
                        .setText(R.id.tv_num, "▶ 20:22");
                iv_del = helper.getView(R.id.iv_del);

                RoundAngleACImageView iv_img_video = helper.getView(R.id.iv_img);
                // The video cover spans the window width minus 20 dp, at three fifths of that as
                // its height. For example, (1080 - 60) * 3 / 5 = 612 px. Multiplying before
                // dividing truncates only once. The cast requires a RelativeLayout parent.
                int pic_height_video = (SizeUtil.getInstance(mContext).getWindowSize().width - DensityUtils.dp2px(mContext, 10 + 10)) * 3 / 5;
                RelativeLayout.LayoutParams pa_video = (RelativeLayout.LayoutParams) iv_img_video.getLayoutParams();
                pa_video.height = pic_height_video;
                iv_img_video.setLayoutParams(pa_video);
                ImageLoadUtil.getInstance().showImage(mContext, item.getImgUrl(), iv_img_video);
                ImageView iv_play = helper.getView(R.id.iv_play);

                // The play icon is hidden in every video row.
                iv_play.setVisibility(View.GONE);
                iv_del = helper.getView(R.id.iv_del);


                break;
        }


    }
}
