/*
 * Binds MessageNoSendActivity's title view field to the view_title view and clears it on unbind.
 * The one-argument constructor finds the view in the activity's decor view. unbind works once, and
 * a second call throws.
 */
package bf.medical.vdoctor.functions;

import android.view.View;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageNoSendActivity_ViewBinding implements Unbinder {
  private MessageNoSendActivity target;

  public MessageNoSendActivity_ViewBinding(MessageNoSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageNoSendActivity_ViewBinding(MessageNoSendActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
  }

  @Override
  public void unbind() {
    MessageNoSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
  }
}
