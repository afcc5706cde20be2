/*
 * Binds DoctorDetailActivity's annotated view fields to views found by id under a root view, and
 * clears them again. The one-argument constructor uses the activity window's decor view as the
 * root, so the content layout must already be set when it runs. Each lookup is required: a missing
 * id, or a view of another class, makes the Utils call throw with the field name in its message.
 * unbind nulls the same fields and can run only once.
 */
package bf.medical.vdoctor.functions;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlevio.toolslib.widget.RoundAngleACImageView;

public class DoctorDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; becoming null is what marks the binding as cleared.
   */
  private DoctorDetailActivity target;

  public DoctorDetailActivity_ViewBinding(DoctorDetailActivity target) {
    // Searches the whole window, including the title bar, for the ids below.
    this(target, target.getWindow().getDecorView());
  }

  public DoctorDetailActivity_ViewBinding(DoctorDetailActivity target, View source) {
    this.target = target;

    // Bound as a plain View because the activity wraps it in a Holder instead of using a specific
    // widget type.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    // Checks the found view's class as well as its presence, so changing the layout widget type
    // breaks binding here.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", RoundAngleACImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvDepart = Utils.findRequiredViewAsType(source, R.id.tv_depart, "field 'tvDepart'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvBtnPic = Utils.findRequiredViewAsType(source, R.id.tv_btn_pic, "field 'tvBtnPic'", TextView.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.tv_status1, "field 'tvStatus1'", TextView.class);
    target.layoutBtnPic = Utils.findRequiredViewAsType(source, R.id.layout_btn_pic, "field 'layoutBtnPic'", LinearLayout.class);
    target.tvBtnVoice = Utils.findRequiredViewAsType(source, R.id.tv_btn_voice, "field 'tvBtnVoice'", TextView.class);
    target.tvStatus2 = Utils.findRequiredViewAsType(source, R.id.tv_status2, "field 'tvStatus2'", TextView.class);
    target.layoutBtnVoice = Utils.findRequiredViewAsType(source, R.id.layout_btn_voice, "field 'layoutBtnVoice'", LinearLayout.class);
    target.tvDinfo = Utils.findRequiredViewAsType(source, R.id.tv_dinfo, "field 'tvDinfo'", TextView.class);
    target.tvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tvWork'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTeam = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tvTeam'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a second unbind
    // finds null and throws IllegalStateException.
    DoctorDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old view tree be released even while the activity
    // object lives on.
    target.layoutTitle = null;
    target.ivImg = null;
    target.tvName = null;
    target.tvPosition = null;
    target.tvHospital = null;
    target.tvDepart = null;
    target.tvNotice = null;
    target.tvBtnPic = null;
    target.tvStatus1 = null;
    target.layoutBtnPic = null;
    target.tvBtnVoice = null;
    target.tvStatus2 = null;
    target.layoutBtnVoice = null;
    target.tvDinfo = null;
    target.tvWork = null;
    target.tvDesc = null;
    target.tvTeam = null;
  }
}
