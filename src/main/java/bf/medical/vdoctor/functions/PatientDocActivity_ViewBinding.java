/*
 * Connects fourteen view fields of PatientDocActivity to views found by id, using ButterKnife, and
 * clears them in unbind(), following the same pattern as the order screen's binding. Fields are
 * written directly, so they must stay non-private and keep types that accept the casts used here,
 * such as RecyclerView for ryPics and EditText for the name and card-number fields.
 */
package bf.medical.vdoctor.functions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PatientDocActivity_ViewBinding implements Unbinder {
  private PatientDocActivity target;

  /**
   * Roots the lookup at the decor view, so the activity's content view must already be set.
   */
  public PatientDocActivity_ViewBinding(PatientDocActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientDocActivity_ViewBinding(PatientDocActivity target, View source) {
    this.target = target;

    // layoutTitle is taken as a plain View with no cast, so any view type is accepted for
    // view_title.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.ryPics = Utils.findRequiredViewAsType(source, R.id.ry_pics, "field 'ryPics'", RecyclerView.class);
    // The views behind tv_patient_name and tv_patient_cardno must be EditText instances, or the
    // typed lookup fails.
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", EditText.class);
    target.tvPatientCardno = Utils.findRequiredViewAsType(source, R.id.tv_patient_cardno, "field 'tvPatientCardno'", EditText.class);
    target.tvPatientSex = Utils.findRequiredViewAsType(source, R.id.tv_patient_sex, "field 'tvPatientSex'", TextView.class);
    target.layoutSex = Utils.findRequiredViewAsType(source, R.id.layout_sex, "field 'layoutSex'", LinearLayout.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'tvPatientAge'", TextView.class);
    target.layoutAge = Utils.findRequiredViewAsType(source, R.id.layout_age, "field 'layoutAge'", LinearLayout.class);
    target.tvAffectInfo = Utils.findRequiredViewAsType(source, R.id.tv_affect_info, "field 'tvAffectInfo'", TextView.class);
    target.layoutAffect = Utils.findRequiredViewAsType(source, R.id.layout_affect, "field 'layoutAffect'", LinearLayout.class);
    target.layoutAffectContent = Utils.findRequiredViewAsType(source, R.id.layout_affect_content, "field 'layoutAffectContent'", LinearLayout.class);
    target.etCurrentMedic = Utils.findRequiredViewAsType(source, R.id.et_current_medic, "field 'etCurrentMedic'", EditText.class);
    target.etCurrentDetail = Utils.findRequiredViewAsType(source, R.id.et_current_detail, "field 'etCurrentDetail'", EditText.class);
  }

  @Override
  public void unbind() {
    PatientDocActivity target = this.target;
    // Guards against a second unbind(), since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field is null, so any code that touches them after unbind()
    // gets a NullPointerException.
    target.layoutTitle = null;
    target.tvSubmit = null;
    target.ryPics = null;
    target.tvPatientName = null;
    target.tvPatientCardno = null;
    target.tvPatientSex = null;
    target.layoutSex = null;
    target.tvPatientAge = null;
    target.layoutAge = null;
    target.tvAffectInfo = null;
    target.layoutAffect = null;
    target.layoutAffectContent = null;
    target.etCurrentMedic = null;
    target.etCurrentDetail = null;
  }
}
