/*
 * Connects PatientDocOrderActivity's eight view fields to the views with matching ids when
 * constructed, and sets them back to null on unbind.
 */
package bf.medical.vdoctor.functions;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PatientDocOrderActivity_ViewBinding implements Unbinder {
  private PatientDocOrderActivity target;

  public PatientDocOrderActivity_ViewBinding(PatientDocOrderActivity target) {
    // With no explicit source, lookups start from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PatientDocOrderActivity_ViewBinding(PatientDocOrderActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails during binding instead
    // of leaving a null field; the AsType variants also cast to the field's type, while
    // layoutTitle stays a plain View.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.etCurrentLike = Utils.findRequiredViewAsType(source, R.id.et_current_like, "field 'etCurrentLike'", TextView.class);
    target.etCurrentMedic = Utils.findRequiredViewAsType(source, R.id.et_current_medic, "field 'etCurrentMedic'", TextView.class);
    target.etCurrentProblem = Utils.findRequiredViewAsType(source, R.id.et_current_problem, "field 'etCurrentProblem'", TextView.class);
    target.tvPicnum = Utils.findRequiredViewAsType(source, R.id.tv_picnum, "field 'tvPicnum'", TextView.class);
    target.ivPicArrow = Utils.findRequiredViewAsType(source, R.id.iv_pic_arrow, "field 'ivPicArrow'", ImageView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.archiveLayout = Utils.findRequiredViewAsType(source, R.id.rl_archive, "field 'archiveLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PatientDocOrderActivity target = this.target;
    // target is cleared on the first unbind, so calling it twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even if the activity object is
    // still held.
    target.layoutTitle = null;
    target.etCurrentLike = null;
    target.etCurrentMedic = null;
    target.etCurrentProblem = null;
    target.tvPicnum = null;
    target.ivPicArrow = null;
    target.tv_submit = null;
    target.archiveLayout = null;
  }
}
