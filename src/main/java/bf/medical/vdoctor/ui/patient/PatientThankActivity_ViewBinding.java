/*
 * Connects PatientThankActivity to its layout. The constructor finds the title, refresh layout and
 * list by id and writes them into the activity's fields, then routes back-button clicks to
 * onViewClick. unbind reverses this and may be called only once.
 */
package bf.medical.vdoctor.ui.patient;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PatientThankActivity_ViewBinding implements Unbinder {
  private PatientThankActivity target;

  /**
   * Kept only so unbind can detach the back button's listener, since the button has no field in
   * the activity.
   */
  private View view7f090131;

  public PatientThankActivity_ViewBinding(PatientThankActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PatientThankActivity_ViewBinding(final PatientThankActivity target, View source) {
    this.target = target;

    View view;
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'topbarTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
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
    PatientThankActivity target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    view7f090131.setOnClickListener(null);
    view7f090131 = null;
  }
}
