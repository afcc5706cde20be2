/*
 * Binds PatientThankDetailActivity to its layout. The constructor looks up the title, content and
 * patient text views by id, stores them in the activity, and routes back-button clicks to
 * onViewClick. unbind clears those references and detaches the listener.
 */
package bf.medical.vdoctor.ui.patient;

import android.view.View;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatientThankDetailActivity_ViewBinding implements Unbinder {
  private PatientThankDetailActivity target;

  private View view7f090131;

  public PatientThankDetailActivity_ViewBinding(PatientThankDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientThankDetailActivity_ViewBinding(final PatientThankDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not a TextView, so a layout missing
    // one of these views fails at bind time rather than later.
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'topbarTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'tvPatient'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PatientThankDetailActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarTitle = null;
    target.tvContent = null;
    target.tvPatient = null;

    view7f090131.setOnClickListener(null);
    view7f090131 = null;
  }
}
