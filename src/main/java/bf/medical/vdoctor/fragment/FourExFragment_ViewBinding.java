/*
 * Binds FourExFragment's five message-header views from the inflated layout by resource id and
 * nulls them in unbind, which throws if called a second time.
 */
package bf.medical.vdoctor.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FourExFragment_ViewBinding implements Unbinder {
  private FourExFragment target;

  public FourExFragment_ViewBinding(FourExFragment target, View source) {
    this.target = target;

    target.tvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tvMsgTitle'", TextView.class);
    target.tvMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'tvMsgContent'", TextView.class);
    target.tvMsgTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_time, "field 'tvMsgTime'", TextView.class);
    // findRequiredView only checks that the id exists, so any view type is accepted for the dot.
    target.viewDot = Utils.findRequiredView(source, R.id.view_dot, "field 'viewDot'");
    target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rl_msg, "field 'rlMsg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FourExFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsgTitle = null;
    target.tvMsgContent = null;
    target.tvMsgTime = null;
    target.viewDot = null;
    target.rlMsg = null;
  }
}
