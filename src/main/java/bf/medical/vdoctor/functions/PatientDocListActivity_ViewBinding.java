/*
 * Binds PatientDocListActivity's title view, RecyclerView and SwipeRefreshLayout fields to their
 * views by id, and unbind clears them again.
 */
package bf.medical.vdoctor.functions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PatientDocListActivity_ViewBinding implements Unbinder {
  private PatientDocListActivity target;

  public PatientDocListActivity_ViewBinding(PatientDocListActivity target) {
    // With no explicit source, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PatientDocListActivity_ViewBinding(PatientDocListActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.refvContent = Utils.findRequiredViewAsType(source, R.id.refv_content, "field 'refvContent'", RecyclerView.class);
    target.swiperefContent = Utils.findRequiredViewAsType(source, R.id.swiperef_content, "field 'swiperefContent'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PatientDocListActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.refvContent = null;
    target.swiperefContent = null;
  }
}
