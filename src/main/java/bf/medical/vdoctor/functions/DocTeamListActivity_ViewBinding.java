/*
 * Binds the title view, the swipe refresh layout and the recycler view of DocTeamListActivity to
 * its fields by id, and sets them back to null on unbind. Butterknife's required-view lookups fail
 * with a message naming the field when a view is missing.
 */
package bf.medical.vdoctor.functions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DocTeamListActivity_ViewBinding implements Unbinder {

    private DocTeamListActivity target;

    public DocTeamListActivity_ViewBinding(DocTeamListActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DocTeamListActivity_ViewBinding(DocTeamListActivity target, View source) {
        this.target = target;

        target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
        target.srfContent = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'srfContent'", SwipeRefreshLayout.class);
        target.rfContent = Utils.findRequiredViewAsType(source, R.id.rf_content, "field 'rfContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DocTeamListActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTitle = null;
        target.srfContent = null;
        target.rfContent = null;
    }
}
