/*
 * Shows the app version and a fixed description, and starts an update check when the version text
 * is tapped. init sets up the title bar and the click listener. updateUI fills both texts, looking
 * the views up again by id.
 */
package bf.medical.vdoctor.my;

import android.view.View;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.AppUpdate;

import com.zenlevio.toolslib.utils.AppUtils;

/**
 * 关于我们：显示当前版本，点击版本检查更新。
 */
public class AboutUsActivity extends BaseExActivity {

    protected Holder.ItemViewHolder titleHolder;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        titleHolder = new Holder.ItemViewHolder(context, findViewById(R.id.view_title));
        titleHolder.tvTitle.setText("关于我们");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.tvRight.setVisibility(View.GONE);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds the update helper anew and runs updateversion with result
                // display turned on.
                AppUpdate.getUpateObj(context, true).setShowResult(true).updateversion();
            }
        });
    }

    @Override
    protected void updateUI() {
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 V" + AppUtils.getVersionName(context) + "（点击检查更新）");
        ((TextView) findViewById(R.id.tv_desc)).setText("本应用为医生提供图文及语音问诊、患者管理、随访计划、医生团队协作等服务，帮助医生便捷地为患者提供线上医疗服务。");
    }
}
