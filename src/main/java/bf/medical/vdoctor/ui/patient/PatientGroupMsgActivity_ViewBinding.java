/*
 * Wires PatientGroupMsgActivity's four annotated fields and its click handler to views in its
 * layout and undoes that on unbind. The one-argument constructor uses the window's decor view as
 * the root; the other looks up each required view by id and routes back and confirm clicks to
 * onViewClick through DebouncingOnClickListener. The two view fields keep the clickable views so
 * unbind can remove their listeners.
 */
package bf.medical.vdoctor.ui.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatientGroupMsgActivity_ViewBinding implements Unbinder {
  private PatientGroupMsgActivity target;

  private View view7f090131;

  private View view7f090054;

  public PatientGroupMsgActivity_ViewBinding(PatientGroupMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientGroupMsgActivity_ViewBinding(final PatientGroupMsgActivity target, View source) {
    this.target = target;

    View view;
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'topbarTitle'", TextView.class);
    // Each lookup fails with the quoted field name if the id is missing or the view is not of the
    // given type.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'tvPatient'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClick'");
    view7f090054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PatientGroupMsgActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than null out views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarTitle = null;
    target.etContent = null;
    target.tvInfo = null;
    target.tvPatient = null;

    // Removing listeners releases the references to the activity held by the captured target.
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
  }
}
