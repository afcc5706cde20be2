/*
 * Connects the ten bound view fields of OrderInfoActivity to views found by id under a root view,
 * using ButterKnife, and clears them again in unbind(). The constructor assigns straight into the
 * activity's fields, which is why those fields cannot be private, and unbind() may run only once
 * per binding.
 */
package bf.medical.vdoctor.functions;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  private OrderInfoActivity target;

  /**
   * Uses the window's decor view as root, so the lookups cover the whole activity content; the
   * content view must be set before this runs.
   */
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderInfoActivity_ViewBinding(OrderInfoActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not found under source, naming the field in the
    // message; the typed variant also casts to the given class.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvAmountShow = Utils.findRequiredViewAsType(source, R.id.tv_amount_show, "field 'tvAmountShow'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ckAlipay = Utils.findRequiredViewAsType(source, R.id.ck_alipay, "field 'ckAlipay'", AppCompatCheckBox.class);
    target.layoutAlipay = Utils.findRequiredViewAsType(source, R.id.layout_alipay, "field 'layoutAlipay'", LinearLayout.class);
    target.ckWxpay = Utils.findRequiredViewAsType(source, R.id.ck_wxpay, "field 'ckWxpay'", AppCompatCheckBox.class);
    target.layoutWxpay = Utils.findRequiredViewAsType(source, R.id.layout_wxpay, "field 'layoutWxpay'", LinearLayout.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", TextView.class);
    target.tvBtnHoldon = Utils.findRequiredViewAsType(source, R.id.tv_btn_holdon, "field 'tvBtnHoldon'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderInfoActivity target = this.target;
    // A second unbind() fails fast here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.tvNotice = null;
    target.tvAmountShow = null;
    target.tvDesc = null;
    target.ckAlipay = null;
    target.layoutAlipay = null;
    target.ckWxpay = null;
    target.layoutWxpay = null;
    target.etAmount = null;
    target.tvBtnHoldon = null;
  }
}
