/*
 * Connects MedicinesActivity's view fields to the views with matching ids and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, and each lookup
 * fails at once if its id is absent or the view has the wrong type.
 */
package bf.medical.vdoctor.functions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MedicinesActivity_ViewBinding implements Unbinder {
  private MedicinesActivity target;

  public MedicinesActivity_ViewBinding(MedicinesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicinesActivity_ViewBinding(MedicinesActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.refvContent = Utils.findRequiredViewAsType(source, R.id.refv_content, "field 'refvContent'", RecyclerView.class);
    target.swiperefContent = Utils.findRequiredViewAsType(source, R.id.swiperef_content, "field 'swiperefContent'", SwipeRefreshLayout.class);
  }

  public void unbind() {
    MedicinesActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.refvContent = null;
    target.swiperefContent = null;
  }
}
