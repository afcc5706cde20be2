/*
 * ButterKnife binder for MyBankCardAddActivity. The constructor assigns the title container, name
 * field, card number field and submit button from the source view by id, and unbind clears them
 * once. The one-argument form binds against the window's decor view.
 */
package bf.medical.vdoctor.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyBankCardAddActivity_ViewBinding implements Unbinder {
  private MyBankCardAddActivity target;

  public MyBankCardAddActivity_ViewBinding(MyBankCardAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyBankCardAddActivity_ViewBinding(MyBankCardAddActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type, so the layout must
    // keep these four ids.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.etUname = Utils.findRequiredViewAsType(source, R.id.et_uname, "field 'etUname'", EditText.class);
    target.etCardno = Utils.findRequiredViewAsType(source, R.id.et_cardno, "field 'etCardno'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    MyBankCardAddActivity target = this.target;
    // Because the first unbind clears target, a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.etUname = null;
    target.etCardno = null;
    target.tvSubmit = null;
  }
}
