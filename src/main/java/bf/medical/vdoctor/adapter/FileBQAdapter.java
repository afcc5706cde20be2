/*
 * Shows each string map, read by its fileName and createAt keys, as an item_rv_doclib row with a
 * title, a formatted date, a placeholder paper icon sized from the window width and a hidden
 * delete icon.
 */
package bf.medical.vdoctor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.SizeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FileBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {


    int width = 0;
    int height = 0;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public FileBQAdapter(List<HashMap<String, String>> data) {
        super(R.layout.item_rv_doclib, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {

        // createAt is parsed as epoch milliseconds with Long.parseLong, so a non-numeric value
        // throws NumberFormatException; an empty or missing value gives an empty date instead.
        helper.setText(R.id.tv_title,item.get("fileName"))
                .setText(R.id.tv_date,!TextUtils.isEmpty(item.get("createAt"))?new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.parseLong(item.get("createAt")))):"")
                .setText(R.id.tv_desc, "上传");

        ImageView imageView = helper.getView(R.id.iv_img);
        // The icon is a sixth of the window width at an 11:13 ratio; a 1080-pixel window gives 180
        // by 180 * 13 / 11 = 212 pixels after integer division.
        width = SizeUtil.getInstance(mContext).getWindowSize().width / 6;
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 13/11));

        ImageLoadUtil.getInstance().showImage(mContext,R.mipmap.ico_default_paper,imageView,null);

        ImageView imageDel = helper.getView(R.id.iv_del);
        // The delete icon is hidden on every row of this list.
        imageDel.setVisibility(View.GONE);

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }


}
