/*
 * Looks up the views of PatientDocShowActivity's layout by id and stores each one in the matching
 * field of the activity, then clears them all again on unbind. Construction must run after the
 * activity's content view is set, because every lookup searches the live view tree. unbind is a
 * one-time teardown that drops the references so the activity no longer holds its views through
 * these fields.
 */
package bf.medical.vdoctor.functions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PatientDocShowActivity_ViewBinding implements Unbinder {
  private PatientDocShowActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * activity's whole window.
   */
  public PatientDocShowActivity_ViewBinding(PatientDocShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent from source, ButterKnife's Utils throws an
   * IllegalStateException naming the field. The typed variants also fail when the view found is
   * not of the requested class.
   */
  public PatientDocShowActivity_ViewBinding(PatientDocShowActivity target, View source) {
    this.target = target;

    // layoutTitle is fetched without a type check, so any View with id view_title satisfies it.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.ryPics = Utils.findRequiredViewAsType(source, R.id.ry_pics, "field 'ryPics'", RecyclerView.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvPatientCardno = Utils.findRequiredViewAsType(source, R.id.tv_patient_cardno, "field 'tvPatientCardno'", TextView.class);
    target.tvPatientSex = Utils.findRequiredViewAsType(source, R.id.tv_patient_sex, "field 'tvPatientSex'", TextView.class);
    target.layoutSex = Utils.findRequiredViewAsType(source, R.id.layout_sex, "field 'layoutSex'", LinearLayout.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'tvPatientAge'", TextView.class);
    target.layoutAge = Utils.findRequiredViewAsType(source, R.id.layout_age, "field 'layoutAge'", LinearLayout.class);
    target.tvAffectInfo = Utils.findRequiredViewAsType(source, R.id.tv_affect_info, "field 'tvAffectInfo'", TextView.class);
    target.layoutAffect = Utils.findRequiredViewAsType(source, R.id.layout_affect, "field 'layoutAffect'", LinearLayout.class);
    target.layoutAffectContent = Utils.findRequiredViewAsType(source, R.id.layout_affect_content, "field 'layoutAffectContent'", LinearLayout.class);
    // The et_ ids are bound as TextView, so the layout may hold either plain TextViews or
    // EditTexts there, since EditText is a TextView subclass.
    target.etCurrentMedic = Utils.findRequiredViewAsType(source, R.id.et_current_medic, "field 'etCurrentMedic'", TextView.class);
    target.etCurrentDetail = Utils.findRequiredViewAsType(source, R.id.et_current_detail, "field 'etCurrentDetail'", TextView.class);
    target.llDocs = Utils.findRequiredViewAsType(source, R.id.ll_docs, "field 'llDocs'", LinearLayout.class);
    target.tvSeeDocs = Utils.findRequiredViewAsType(source, R.id.tv_docs_see, "field 'tvSeeDocs'", TextView.class);
    target.ivDocArr = Utils.findRequiredViewAsType(source, R.id.iv_doc_arr, "field 'ivDocArr'", ImageView.class);
    target.tvOperationInfo = Utils.findRequiredViewAsType(source, R.id.tv_operation_info, "field 'tvOperationInfo'", TextView.class);
    target.layoutOperationDate = Utils.findRequiredViewAsType(source, R.id.layout_operation_date, "field 'layoutOperationDate'", LinearLayout.class);
    target.tvOperationDate = Utils.findRequiredViewAsType(source, R.id.tv_operation_date, "field 'tvOperationDate'", TextView.class);
    target.layoutOperationMode = Utils.findRequiredViewAsType(source, R.id.layout_operation_mode, "field 'layoutOperationMode'", LinearLayout.class);
    target.tvOperationMode = Utils.findRequiredViewAsType(source, R.id.tv_operation_mode, "field 'tvOperationMode'", TextView.class);
  }

  @Override
  public void unbind() {
    PatientDocShowActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no view references
    // after unbind. A field added to one list must be added to the other.
    target.layoutTitle = null;
    target.ryPics = null;
    target.tvPicNum = null;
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
    target.llDocs = null;
    target.tvSeeDocs = null;
    target.ivDocArr = null;
    target.tvOperationInfo = null;
    target.layoutOperationDate = null;
    target.tvOperationDate = null;
    target.layoutOperationMode = null;
    target.tvOperationMode = null;
  }
}
