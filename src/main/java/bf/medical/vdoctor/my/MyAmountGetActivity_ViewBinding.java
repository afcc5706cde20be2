/*
 * ButterKnife binder for MyAmountGetActivity. The constructor looks up each annotated view by id
 * in the source view and assigns it to the activity's matching field, and unbind nulls those
 * fields once. The single-argument constructor uses the window's decor view as the source, so the
 * content view must already be set.
 */
package bf.medical.vdoctor.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyAmountGetActivity_ViewBinding implements Unbinder {
  private MyAmountGetActivity target;

  public MyAmountGetActivity_ViewBinding(MyAmountGetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is absent or the view has the
   * wrong type, naming the field in the message. Layout changes must therefore keep these ids and
   * types.
   */
  public MyAmountGetActivity_ViewBinding(MyAmountGetActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.etAmountGet = Utils.findRequiredViewAsType(source, R.id.et_amount_get, "field 'etAmountGet'", EditText.class);
    target.tvGetall = Utils.findRequiredViewAsType(source, R.id.tv_getall, "field 'tvGetall'", TextView.class);
    target.etBankcardno = Utils.findRequiredViewAsType(source, R.id.et_bankcardno, "field 'etBankcardno'", TextView.class);
    target.lyBankcardget = Utils.findRequiredViewAsType(source, R.id.ly_bankcardget, "field 'lyBankcardget'", LinearLayout.class);
    target.tvGetConfirm = Utils.findRequiredViewAsType(source, R.id.tv_get_confirm, "field 'tvGetConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAmountGetActivity target = this.target;
    // Because the first unbind clears target, a second call throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.etAmountGet = null;
    target.tvGetall = null;
    target.etBankcardno = null;
    target.lyBankcardget = null;
    target.tvGetConfirm = null;
  }
}
