/*
 * Binds each @BindView field of MessageSendActivity to its view by id and clears them all again in
 * unbind. The one-argument constructor searches under the activity window's decor view, so the
 * content view must already be set. Each lookup throws if its id is missing or the view has
 * another type.
 */
package bf.medical.vdoctor.functions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.widget.MiddleRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageSendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MessageSendActivity target;

  public MessageSendActivity_ViewBinding(MessageSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageSendActivity_ViewBinding(MessageSendActivity target, View source) {
    this.target = target;

    target.topbarBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'topbarBack'", ImageView.class);
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'topbarTitle'", TextView.class);
    target.topbarRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'topbarRight'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
    target.tvMedicalAdjust = Utils.findRequiredViewAsType(source, R.id.tv_medical_adjust, "field 'tvMedicalAdjust'", TextView.class);
    target.tvLaboratory = Utils.findRequiredViewAsType(source, R.id.tv_laboratory, "field 'tvLaboratory'", TextView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    target.chatTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'chatTabLayout'", RadioGroup.class);
    target.rbOrder = Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'rbOrder'", MiddleRadioButton.class);
    target.rbChat = Utils.findRequiredViewAsType(source, R.id.rb_chat, "field 'rbChat'", MiddleRadioButton.class);
  }

  @Override
  public void unbind() {
    MessageSendActivity target = this.target;
    // unbind may run only once per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the timer callback in MessageSendActivity sees menuLayout as
    // null and skips its work.
    target.topbarBack = null;
    target.topbarTitle = null;
    target.topbarRight = null;
    target.tvChannel = null;
    target.menuLayout = null;
    target.tvMedicalAdjust = null;
    target.tvLaboratory = null;
    target.tvCheck = null;
    target.chatTabLayout = null;
    target.rbOrder = null;
    target.rbChat = null;
  }
}
