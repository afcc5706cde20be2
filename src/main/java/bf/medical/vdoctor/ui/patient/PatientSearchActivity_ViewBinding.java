/*
 * Wires PatientSearchActivity's five annotated fields and its click handler to views in its layout
 * and undoes that on unbind. The one-argument constructor uses the window's decor view as the
 * root; the other looks up each required view by id, and the next and back views forward clicks to
 * onViewClick through DebouncingOnClickListener. The two view fields keep those clickable views so
 * unbind can remove their listeners.
 */
package bf.medical.vdoctor.ui.patient;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatientSearchActivity_ViewBinding implements Unbinder {
  private PatientSearchActivity target;

  private View view7f090131;

  private View view7f090059;

  public PatientSearchActivity_ViewBinding(PatientSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientSearchActivity_ViewBinding(final PatientSearchActivity target, View source) {
    this.target = target;

    View view;
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'topbarTitle'", TextView.class);
    target.topbarRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'topbarRight'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // btn_next serves as both a field and a click source, so the one lookup feeds castView for
    // btnNext and the listener below.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f090059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PatientSearchActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarTitle = null;
    target.topbarRight = null;
    target.etSearch = null;
    target.recyclerview = null;
    target.btnNext = null;

    // Removing listeners drops the captured target, so the views no longer hold the activity.
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
  }
}
