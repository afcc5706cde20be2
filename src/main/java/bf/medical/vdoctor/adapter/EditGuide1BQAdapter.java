/*
 * Fills each RecyclerView row with one Model: BaseQuickAdapter inflates item_rv_editguide and
 * calls convert with that row's item, which sets the texts, sizes the image and loads it.
 */
package bf.medical.vdoctor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import bf.app.demon.Model;
import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EditGuide1BQAdapter extends BaseQuickAdapter<Model,BaseViewHolder> {

    int width = 0;
    int height = 0;

    public EditGuide1BQAdapter(List<Model> data) {
        super(R.layout.item_rv_editguide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Model item) {

        // The date shown is the moment of binding in year-month-day form, not a value taken from
        // the item; the content text goes into tv_zan.
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_zan,item.getContent())
                .setText(R.id.tv_date,new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .setText(R.id.tv_desc,"评论");

        ImageView imageView = helper.getView(R.id.iv_img);
        // Recomputed on each bind from the window height; a 1920-pixel window gives 1920 / 4 - 50
        // = 430 pixels, and width -1 matches the parent.
        height = SizeUtil.getInstance(mContext).getWindowSize().height / 4 - 50;
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, height));

        String imgUrl = item.getImgUrl();
        ImageLoadUtil.getInstance().showImage(mContext,imgUrl,imageView);

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }


}
