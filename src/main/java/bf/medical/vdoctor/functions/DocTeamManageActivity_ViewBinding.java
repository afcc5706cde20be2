/*
 * Looks up the title view, swipe-refresh layout and recycler view of DocTeamManageActivity by id
 * and assigns them to its fields, failing with the field's name when a view is missing or has the
 * wrong type. unbind nulls those fields and can be called only once.
 */
package bf.medical.vdoctor.functions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DocTeamManageActivity_ViewBinding implements Unbinder {
  private DocTeamManageActivity target;

  public DocTeamManageActivity_ViewBinding(DocTeamManageActivity target) {
    // Without a source view, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DocTeamManageActivity_ViewBinding(DocTeamManageActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.srfContent = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'srfContent'", SwipeRefreshLayout.class);
    target.rfContent = Utils.findRequiredViewAsType(source, R.id.rf_content, "field 'rfContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DocTeamManageActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.srfContent = null;
    target.rfContent = null;
  }
}
