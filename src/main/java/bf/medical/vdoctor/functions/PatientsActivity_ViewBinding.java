/*
 * Finds PatientsActivity's title bar, RecyclerView and SwipeRefreshLayout by resource id and
 * assigns them to the activity's @BindView fields; unbind nulls them again and throws if called
 * twice.
 */
package bf.medical.vdoctor.functions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PatientsActivity_ViewBinding implements Unbinder {
  private PatientsActivity target;

  public PatientsActivity_ViewBinding(PatientsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a layout lacking view_title, refv_content or swiperef_content
   * throws here instead of leaving a null field.
   */
  public PatientsActivity_ViewBinding(PatientsActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.refvContent = Utils.findRequiredViewAsType(source, R.id.refv_content, "field 'refvContent'", RecyclerView.class);
    target.swiperefContent = Utils.findRequiredViewAsType(source, R.id.swiperef_content, "field 'swiperefContent'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PatientsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.refvContent = null;
    target.swiperefContent = null;
  }
}
