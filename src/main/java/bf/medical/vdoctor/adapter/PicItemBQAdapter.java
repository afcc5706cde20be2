/*
 * Shows one square grid cell per picture map, loading the map's url into the image. A null entry
 * instead shows the add layout with the default image. showDelete decides whether loaded pictures
 * show their delete button; changing it does not rebind rows by itself.
 */
package bf.medical.vdoctor.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;
import com.zenlevio.toolslib.utils.DensityUtils;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;

import java.util.HashMap;
import java.util.List;

public class PicItemBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0, height = 0;
    boolean showDelete = true;

    public PicItemBQAdapter(List<HashMap<String, String>> data) {
        super(R.layout.item_rv_pic, data);
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        RoundAngleACImageView imgView = helper.getView(R.id.img_sort);
        LinearLayout layout = helper.getView(R.id.layout_default_add);

        // The cell side is a third of the window width minus 20dp; for example, 1080px at density
        // 3 gives 360-60=300px, and the image fills the parent's width at this height.
        width = SizeUtil.getInstance(mContext).getWindowSize().width / 3
                - DensityUtils.dp2px(mContext, 20);

        height = width;

        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        ll.width = LinearLayout.LayoutParams.MATCH_PARENT;
        ll.height = height;
        imgView.setLayoutParams(ll);
        // The add layout receives the same LayoutParams object as the image, so both share the
        // computed height.
        layout.setLayoutParams(ll);

        // A null entry in the list is drawn as the add slot rather than as a picture.
        if (item != null) {
            String url = item.get("url");
            ImageLoadUtil.getInstance().showImage(mContext, url, imgView);
            helper.addOnClickListener(R.id.iv_delete_pic);
            if (showDelete) {
                helper.setVisible(R.id.iv_delete_pic, true);
            } else {
                helper.setVisible(R.id.iv_delete_pic, false);
            }
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            imgView.setImageResource(R.mipmap.img_load);
            helper.setVisible(R.id.iv_delete_pic, false);
        }
    }
}
