/*
 * Connects MessageDetailActivity's three annotated fields to views in its layout and clears them
 * on unbind. The one-argument constructor looks the views up in the activity's decor view. Each
 * lookup throws, naming the field, if the id is missing; for the list and the refresh layout it
 * also throws if the view has the wrong type.
 */
package bf.medical.vdoctor.functions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.refvContent = Utils.findRequiredViewAsType(source, R.id.refv_content, "field 'refvContent'", RecyclerView.class);
    target.swiperefContent = Utils.findRequiredViewAsType(source, R.id.swiperef_content, "field 'swiperefContent'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.refvContent = null;
    target.swiperefContent = null;
  }
}
