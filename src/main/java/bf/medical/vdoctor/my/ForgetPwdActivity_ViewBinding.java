/*
 * Copies each view of the forgot-password layout into the matching field of a ForgetPwdActivity,
 * and clears those fields again on unbind. The constructor looks up every id in the source view;
 * findRequiredView and findRequiredViewAsType throw if an id is missing, naming the field in the
 * message. unbind may run only once: it nulls target first, then nulls each view field, so a
 * second call throws.
 */
package bf.medical.vdoctor.my;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; it also serves as the guard against unbinding
   * twice.
   */
  private ForgetPwdActivity target;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    // Uses findRequiredView without a type because layoutTitle is declared as a plain View.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    // Each lookup here also checks the view's class, so a layout with a different widget type
    // under the same id fails at bind time instead of later in use.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layout_phone, "field 'layoutPhone'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetcode = Utils.findRequiredViewAsType(source, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    target.layoutCode = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'layoutCode'", LinearLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.ivVis = Utils.findRequiredViewAsType(source, R.id.iv_vis, "field 'ivVis'", ImageView.class);
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.layout_pwd, "field 'layoutPwd'", LinearLayout.class);
    target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPwd2'", EditText.class);
    target.ivVis2 = Utils.findRequiredViewAsType(source, R.id.iv_vis2, "field 'ivVis2'", ImageView.class);
    target.layoutPwd2 = Utils.findRequiredViewAsType(source, R.id.layout_pwd2, "field 'layoutPwd2'", LinearLayout.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", AppCompatCheckBox.class);
    target.tvForgerPwd = Utils.findRequiredViewAsType(source, R.id.tv_forger_pwd, "field 'tvForgerPwd'", TextView.class);
    target.layoutFR = Utils.findRequiredViewAsType(source, R.id.layout_f_r, "field 'layoutFR'", RelativeLayout.class);
    target.ivThirdQq = Utils.findRequiredViewAsType(source, R.id.iv_third_qq, "field 'ivThirdQq'", ImageView.class);
    target.ivThirdWx = Utils.findRequiredViewAsType(source, R.id.iv_third_wx, "field 'ivThirdWx'", ImageView.class);
    target.ivThirdWb = Utils.findRequiredViewAsType(source, R.id.iv_third_wb, "field 'ivThirdWb'", ImageView.class);
    target.layoutThirdLogin = Utils.findRequiredViewAsType(source, R.id.layout_third_login, "field 'layoutThirdLogin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind fails here rather than silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, later callbacks such as the countdown timer must check views for
    // null before using them.
    target.layoutTitle = null;
    target.etPhone = null;
    target.ivClear = null;
    target.layoutPhone = null;
    target.etCode = null;
    target.tvGetcode = null;
    target.layoutCode = null;
    target.etPwd = null;
    target.ivVis = null;
    target.layoutPwd = null;
    target.etPwd2 = null;
    target.ivVis2 = null;
    target.layoutPwd2 = null;
    target.tvRegister = null;
    target.layoutBtn = null;
    target.tvProtocol = null;
    target.tvForgerPwd = null;
    target.layoutFR = null;
    target.ivThirdQq = null;
    target.ivThirdWx = null;
    target.ivThirdWb = null;
    target.layoutThirdLogin = null;
  }
}
