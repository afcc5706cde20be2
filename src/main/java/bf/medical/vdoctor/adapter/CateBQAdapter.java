/*
 * Renders home-page category tiles: a name plus a circular icon taken either from a local drawable
 * id or from an image URL.
 */
package bf.medical.vdoctor.adapter;

import android.widget.ImageView;

import bf.medical.vdoctor.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.load.CircleTransform;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：首页分类列表
 */
public class CateBQAdapter extends BaseQuickAdapter<HashMap<String, Object>, BaseViewHolder> {
    public CateBQAdapter(List<HashMap<String, Object>> mApps) {
        super(R.layout.item_cate_home, mApps);
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, Object> model) {

        ImageView img_sort = (ImageView) holder.getView(R.id.img_sort);
        holder.setText(R.id.tv_sort, String.valueOf(model.get("name")));
        // rid wins over img and must hold an Integer resource id, or the cast throws; a map with
        // neither key leaves whatever icon the recycled view last showed.
        if (model.containsKey("rid")) {
            int imgid = (Integer) model.get("rid");
            // Local icons use memory caching, a disk cache of the source data and circular
            // cropping.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            // 缓存原始图片数据
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            options.circleCrop();
            options.transform(new CircleTransform(mContext));
            ImageLoadUtil.getInstance().showImage(mContext, imgid, img_sort, options);
        } else if (model.containsKey("img")) {
            String url = String.valueOf(model.get("img"));
            // URL icons use ico_cate01 as both placeholder and error image.
            ImageLoadUtil.getInstance().showImageCircle(mContext, url, R.mipmap.ico_cate01, R.mipmap.ico_cate01, img_sort);
        }
    }
}
