/*
 * Binds the login page's views to fields of a LoginDirectActivity and clears them again. The
 * one-argument constructor uses the activity window's decor view as the root. The two-argument one
 * looks up each id under the given root and assigns the matching field. unbind nulls every field
 * and the target, and may run only once.
 */
package bf.medical.vdoctor.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginDirectActivity_ViewBinding implements Unbinder {
  private LoginDirectActivity target;

  public LoginDirectActivity_ViewBinding(LoginDirectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginDirectActivity_ViewBinding(LoginDirectActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or, for typed
    // lookups, when the view is not of the expected class. A layout that drops one of these ids
    // therefore breaks at bind time.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.tvForgerPwd = Utils.findRequiredViewAsType(source, R.id.tv_forger_pwd, "field 'tvForgerPwd'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvGetcode = Utils.findRequiredViewAsType(source, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layout_phone, "field 'layoutPhone'", LinearLayout.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
    target.ivThirdWx = Utils.findRequiredViewAsType(source, R.id.iv_third_wx, "field 'ivThirdWx'", ImageView.class);
    target.ivThirdQq = Utils.findRequiredViewAsType(source, R.id.iv_third_qq, "field 'ivThirdQq'", ImageView.class);
    target.ivThirdWb = Utils.findRequiredViewAsType(source, R.id.iv_third_wb, "field 'ivThirdWb'", ImageView.class);
    target.layoutThirdLogin = Utils.findRequiredViewAsType(source, R.id.layout_third_login, "field 'layoutThirdLogin'", LinearLayout.class);
    target.layoutFR = Utils.findRequiredViewAsType(source, R.id.layout_f_r, "field 'layoutFR'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginDirectActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.tvForgerPwd = null;
    target.tvRegister = null;
    target.tvLogin = null;
    target.ivClear = null;
    target.tvGetcode = null;
    target.layoutPhone = null;
    target.layoutBtn = null;
    target.ivThirdWx = null;
    target.ivThirdQq = null;
    target.ivThirdWb = null;
    target.layoutThirdLogin = null;
    target.layoutFR = null;
    target.etPhone = null;
    target.etCode = null;
  }
}
