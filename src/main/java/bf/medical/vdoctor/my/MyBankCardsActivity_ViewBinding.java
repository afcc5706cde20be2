/*
 * Butter Knife binding that fills MyBankCardsActivity's @BindView fields from a view tree and sets
 * them back to null in unbind.
 */
package bf.medical.vdoctor.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyBankCardsActivity_ViewBinding implements Unbinder {
  private MyBankCardsActivity target;

  public MyBankCardsActivity_ViewBinding(MyBankCardsActivity target) {
    // Binds against the activity window's decor view, so the content layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MyBankCardsActivity_ViewBinding(MyBankCardsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view has the wrong type; the quoted text
    // names the field in that error.
    target.layMain = Utils.findRequiredViewAsType(source, R.id.lay_main, "field 'layMain'", LinearLayout.class);
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.srlayout = Utils.findRequiredViewAsType(source, R.id.srlayout, "field 'srlayout'", SwipeRefreshLayout.class);
    target.ryview = Utils.findRequiredViewAsType(source, R.id.ryview, "field 'ryview'", RecyclerView.class);
    target.tv_addcard = Utils.findRequiredViewAsType(source, R.id.tv_addcard, "field 'tv_addcard'", TextView.class);
    target.ly_addcard = Utils.findRequiredViewAsType(source, R.id.ly_addcard, "field 'ly_addcard'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyBankCardsActivity target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared first so the binder keeps
    // no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layMain = null;
    target.layoutTitle = null;
    target.srlayout = null;
    target.ryview = null;
    target.tv_addcard = null;
    target.ly_addcard = null;
  }
}
