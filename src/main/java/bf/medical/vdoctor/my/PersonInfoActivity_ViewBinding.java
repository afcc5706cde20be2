/*
 * Looks up PersonInfoActivity's thirteen view fields by id under a root view and assigns them,
 * then sets every one back to null in unbind so the activity stops holding the views. The class
 * passed to each findRequiredViewAsType call is the type the found view is cast to.
 */
package bf.medical.vdoctor.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Without an explicit root the window's decor view is searched, so the activity's content must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.layoutAvator = Utils.findRequiredViewAsType(source, R.id.layout_avator, "field 'layoutAvator'", RelativeLayout.class);
    target.ivPAvator = Utils.findRequiredViewAsType(source, R.id.iv_p_avator, "field 'ivPAvator'", ImageView.class);
    target.etPNickname = Utils.findRequiredViewAsType(source, R.id.et_p_nickname, "field 'etPNickname'", EditText.class);
    // This field and those for et_p_name, et_hosp and et_job are bound as TextView, while the
    // other et fields are cast to EditText.
    target.etPPhone = Utils.findRequiredViewAsType(source, R.id.et_p_phone, "field 'etPPhone'", TextView.class);
    target.etPName = Utils.findRequiredViewAsType(source, R.id.et_p_name, "field 'etPName'", TextView.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'tvPatientAge'", TextView.class);
    target.layoutAge = Utils.findRequiredViewAsType(source, R.id.layout_age, "field 'layoutAge'", LinearLayout.class);
    target.etHosp = Utils.findRequiredViewAsType(source, R.id.et_hosp, "field 'etHosp'", TextView.class);
    target.etDepart = Utils.findRequiredViewAsType(source, R.id.et_depart, "field 'etDepart'", EditText.class);
    target.etJob = Utils.findRequiredViewAsType(source, R.id.et_job, "field 'etJob'", TextView.class);
    target.etGoodat = Utils.findRequiredViewAsType(source, R.id.et_goodat, "field 'etGoodat'", EditText.class);
    target.etInduce = Utils.findRequiredViewAsType(source, R.id.et_induce, "field 'etInduce'", EditText.class);
  }

  @Override
  public void unbind() {
    PersonInfoActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.layoutAvator = null;
    target.ivPAvator = null;
    target.etPNickname = null;
    target.etPPhone = null;
    target.etPName = null;
    target.tvPatientAge = null;
    target.layoutAge = null;
    target.etHosp = null;
    target.etDepart = null;
    target.etJob = null;
    target.etGoodat = null;
    target.etInduce = null;
  }
}
