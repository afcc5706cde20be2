/*
 * Shows string maps as tiles in item_rv_hot: the title key fills a caption with a dark background
 * and the img key is loaded as the tile image, both sized from a third of the window width.
 */
package bf.medical.vdoctor.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;
import com.zenlevio.toolslib.utils.DensityUtils;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.HashMap;
import java.util.List;

public class HotBQAdapter extends BaseQuickAdapter<HashMap<String,String>,BaseViewHolder> {


    int width = 0;
    int height = 0;

    public HotBQAdapter(List<HashMap<String,String>> data) {
        super(R.layout.item_rv_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String,String> item) {

        RoundAngleACImageView imageView = helper.getView(R.id.img_sort);
        TextView tv_title = helper.getView(R.id.tv_sort);

        tv_title.setText(item.get("title"));
        tv_title.setBackgroundResource(R.drawable.shape_center_black_bg);

        // Tile width is a third of the window less 20 dp and height four fifths of it; 1080 pixels
        // at density 3 gives 360 - 60 = 300 by 240.
        width = SizeUtil.getInstance(mContext).getWindowSize().width / 3;
        width = width - DensityUtils.dp2px(mContext, 20);
        height = width * 4 / 5;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);

        // The caption gets the same width as the image; both casts require a RelativeLayout
        // parent.
        RelativeLayout.LayoutParams layoutParams_t = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
        layoutParams_t.width = width;
        tv_title.setLayoutParams(layoutParams_t);

        String imgUrl = item.get("img");
        // Loads through the library's blur helper, passing ico_default_banner twice and
        // DiskCacheStrategy.DATA, which keeps the original source data in Glide's disk cache.
        ImageLoadUtil.getInstance().showImageBlur(mContext,imgUrl,R.mipmap.ico_default_banner,R.mipmap.ico_default_banner,
                0,0,1,false, DiskCacheStrategy.DATA,imageView);

    }


}
