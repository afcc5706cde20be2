/*
 * Binds one page of a banner carousel to a map row. initView looks up the image view, and updateUI
 * loads the "bannerImage" URL into it through ImageLoadUtil. The same default banner drawable is
 * passed as both the placeholder and the failure image.
 */
package bf.medical.vdoctor.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.zenlevio.toolslib.ImageLoadUtil;

import java.util.HashMap;

import bf.medical.vdoctor.R;

/**
 * 首页轮播图的一页（layout_font_banner_item），显示 bannerImage 指向的图片。
 */
public class BannerHolder extends Holder<HashMap<String, String>> {

    private final Context context;
    private ImageView imageView;

    public BannerHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(HashMap<String, String> data) {
        ImageLoadUtil.getInstance().showImage(context, data.get("bannerImage"),
                R.mipmap.ico_default_banner, R.mipmap.ico_default_banner, imageView);
    }
}
