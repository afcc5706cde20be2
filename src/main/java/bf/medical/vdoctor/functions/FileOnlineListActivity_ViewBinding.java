/*
 * Binds FileOnlineListActivity's title view, refresh layout and recycler view by id under a root
 * view (the window's decor view by default), and throws if any is missing or of the wrong class.
 * unbind nulls the three fields and throws IllegalStateException if it is called a second time.
 */
package bf.medical.vdoctor.functions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FileOnlineListActivity_ViewBinding implements Unbinder {
  private FileOnlineListActivity target;

  public FileOnlineListActivity_ViewBinding(FileOnlineListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileOnlineListActivity_ViewBinding(FileOnlineListActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.srlayout = Utils.findRequiredViewAsType(source, R.id.srlayout, "field 'srlayout'", SwipeRefreshLayout.class);
    target.ryview = Utils.findRequiredViewAsType(source, R.id.ryview, "field 'ryview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FileOnlineListActivity target = this.target;
    // Clearing target before the views makes a repeated unbind fail fast instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.srlayout = null;
    target.ryview = null;
  }
}
