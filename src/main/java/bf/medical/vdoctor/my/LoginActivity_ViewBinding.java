/*
 * Connects LoginActivity's view fields to views in a layout and later releases them. The
 * constructor looks up each id under the source view, which is the decor view of the activity's
 * window by default, and assigns the result to the matching field with its expected type. unbind
 * sets every one of those fields, and the stored target, to null.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the whole window's view tree as the lookup root, so the activity's content must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // layoutTitle is taken as a plain View with no type check, unlike the fields below. Each
    // findRequired call throws, naming the field, if the id is missing from source.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layout_phone, "field 'layoutPhone'", LinearLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.ivVis = Utils.findRequiredViewAsType(source, R.id.iv_vis, "field 'ivVis'", ImageView.class);
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.layout_pwd, "field 'layoutPwd'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvForgerPwd = Utils.findRequiredViewAsType(source, R.id.tv_forger_pwd, "field 'tvForgerPwd'", TextView.class);
    target.layoutFR = Utils.findRequiredViewAsType(source, R.id.layout_f_r, "field 'layoutFR'", RelativeLayout.class);
    target.ivThirdQq = Utils.findRequiredViewAsType(source, R.id.iv_third_qq, "field 'ivThirdQq'", ImageView.class);
    target.ivThirdWx = Utils.findRequiredViewAsType(source, R.id.iv_third_wx, "field 'ivThirdWx'", ImageView.class);
    target.ivThirdWb = Utils.findRequiredViewAsType(source, R.id.iv_third_wb, "field 'ivThirdWb'", ImageView.class);
    target.layoutThirdLogin = Utils.findRequiredViewAsType(source, R.id.layout_third_login, "field 'layoutThirdLogin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of doing nothing silently, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each bound field so the activity keeps no references to these views. titleHolder is
    // not cleared here and keeps its own references.
    target.layoutTitle = null;
    target.etPhone = null;
    target.ivClear = null;
    target.layoutPhone = null;
    target.etPwd = null;
    target.ivVis = null;
    target.layoutPwd = null;
    target.tvLogin = null;
    target.layoutBtn = null;
    target.tvRegister = null;
    target.tvForgerPwd = null;
    target.layoutFR = null;
    target.ivThirdQq = null;
    target.ivThirdWx = null;
    target.ivThirdWb = null;
    target.layoutThirdLogin = null;
  }
}
