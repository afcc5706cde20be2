/*
 * Binds the add-patient screen's title bar, name and card-number inputs, age text and row, and
 * submit button into AddPatientActivity's fields. The constructors look each view up by id under a
 * root view and store it in the activity. unbind() clears the fields and drops the activity
 * reference.
 */
package bf.medical.vdoctor.functions;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddPatientActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null on the first unbind(), and that null
   * is what makes a second unbind() fail.
   */
  private AddPatientActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public AddPatientActivity_ViewBinding(AddPatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddPatientActivity_ViewBinding(AddPatientActivity target, View source) {
    this.target = target;

    // layoutTitle is stored as a plain View. The other lookups also check the view against the
    // given class. The quoted field name appears only in the error raised for a missing or wrongly
    // typed view.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", EditText.class);
    target.tvPatientCardno = Utils.findRequiredViewAsType(source, R.id.tv_patient_cardno, "field 'tvPatientCardno'", EditText.class);
    target.tvPatientAge = Utils.findRequiredViewAsType(source, R.id.tv_patient_age, "field 'tvPatientAge'", TextView.class);
    target.layoutAge = Utils.findRequiredViewAsType(source, R.id.layout_age, "field 'layoutAge'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    AddPatientActivity target = this.target;
    // Calling unbind() twice throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.tvPatientName = null;
    target.tvPatientCardno = null;
    target.tvPatientAge = null;
    target.layoutAge = null;
    target.tvSubmit = null;
  }
}
