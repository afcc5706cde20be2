/*
 * Binds DocTeamActivity's title bar, SwipeRefreshLayout and RecyclerView by id under a root view,
 * which defaults to the window's decor view, failing on a missing or wrongly typed view. unbind()
 * drops its activity reference, nulls those three fields and throws if called again.
 */
package bf.medical.vdoctor.functions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DocTeamActivity_ViewBinding implements Unbinder {
  private DocTeamActivity target;

  public DocTeamActivity_ViewBinding(DocTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocTeamActivity_ViewBinding(DocTeamActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    // DocTeamActivity.init() uses both views without null checks, so these lookups must succeed
    // first.
    target.srfContent = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'srfContent'", SwipeRefreshLayout.class);
    target.rfContent = Utils.findRequiredViewAsType(source, R.id.rf_content, "field 'rfContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DocTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.srfContent = null;
    target.rfContent = null;
  }
}
