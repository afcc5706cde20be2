/*
 * Connects FiveExFragment's view fields to the views of an inflated layout and later releases
 * them. The constructor stores the fragment, then finds each view by resource id inside source and
 * assigns it to the matching field. unbind clears the stored fragment and then sets every one of
 * those same fields back to null. Unbinding works once: the cleared target makes a second call
 * throw.
 */
package bf.medical.vdoctor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlevio.toolslib.widget.RoundAngleACImageView;

public class FiveExFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and doubles as the marker that the bindings are still
   * live.
   */
  private FiveExFragment target;

  public FiveExFragment_ViewBinding(FiveExFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view has another type, so a layout change that drops or retypes
    // any of these views fails here at bind time instead of leaving a null field.
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSet'", ImageView.class);
    target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layou_head, "field 'layoutHead'", LinearLayout.class);
    // The view under iv1_avator must be a RoundAngleACImageView (or a subclass) for this lookup to
    // succeed.
    target.iv1Avator = Utils.findRequiredViewAsType(source, R.id.iv1_avator, "field 'iv1Avator'", RoundAngleACImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Several layout-named fields are bound as TextView, so their views in the layout must be
    // TextViews whatever the field names suggest.
    target.layoutGuide = Utils.findRequiredViewAsType(source, R.id.layout_guide, "field 'layoutGuide'", TextView.class);
    target.layoutInfomation = Utils.findRequiredViewAsType(source, R.id.layout_infomation, "field 'layoutInfomation'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvReg = Utils.findRequiredViewAsType(source, R.id.tv_reg, "field 'tvReg'", TextView.class);
    target.ivReg = Utils.findRequiredViewAsType(source, R.id.iv_reg, "field 'ivReg'", ImageView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.layoutMenzhen = Utils.findRequiredViewAsType(source, R.id.layout_menzhen, "field 'layoutMenzhen'", TextView.class);
    target.layoutYeji = Utils.findRequiredViewAsType(source, R.id.layout_yeji, "field 'layoutYeji'", TextView.class);
    target.layoutPocket = Utils.findRequiredViewAsType(source, R.id.layout_pocket, "field 'layoutPocket'", TextView.class);
    target.tvPatientLetter = Utils.findRequiredViewAsType(source, R.id.tv_patient_letter, "field 'tvPatientLetter'", TextView.class);
    target.tvAssistant = Utils.findRequiredViewAsType(source, R.id.tv_assistant, "field 'tvAssistant'", TextView.class);
    target.tvFollowPlan = Utils.findRequiredViewAsType(source, R.id.tv_follow_plan, "field 'tvFollowPlan'", TextView.class);
    target.tvTeamNum = Utils.findRequiredViewAsType(source, R.id.tv_team_num, "field 'tvTeamNum'", TextView.class);
    target.layoutTeam = Utils.findRequiredViewAsType(source, R.id.layout_team, "field 'layoutTeam'", LinearLayout.class);
    target.tv_patinetnum = Utils.findRequiredViewAsType(source, R.id.tv_patinetnum, "field 'tv_patinetnum'", TextView.class);
    target.layoutPtients = Utils.findRequiredViewAsType(source, R.id.layout_ptients, "field 'layoutPtients'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FiveExFragment target = this.target;
    // Guards against a second unbind on an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the guard above.
    this.target = null;

    // Dropping these references keeps the fragment from holding on to a destroyed view hierarchy.
    target.ivSet = null;
    target.layoutHead = null;
    target.iv1Avator = null;
    target.tvName = null;
    target.layoutGuide = null;
    target.layoutInfomation = null;
    target.layoutContent = null;
    target.tvPosition = null;
    target.tvReg = null;
    target.ivReg = null;
    target.tvHospital = null;
    target.layoutMenzhen = null;
    target.layoutYeji = null;
    target.layoutPocket = null;
    target.tvPatientLetter = null;
    target.tvAssistant = null;
    target.tvFollowPlan = null;
    target.tvTeamNum = null;
    target.layoutTeam = null;
    target.tv_patinetnum = null;
    target.layoutPtients = null;
  }
}
