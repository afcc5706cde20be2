/*
 * Wires the activity's annotated view fields to views in its layout and clears them again. The
 * one-argument constructor looks them up under the window's decor view. unbind releases the
 * activity and nulls every field.
 */
package bf.medical.vdoctor.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyAmountActivity_ViewBinding implements Unbinder {
  private MyAmountActivity target;

  public MyAmountActivity_ViewBinding(MyAmountActivity target) {
    // Searches the whole window, so every id must exist somewhere in the inflated content.
    this(target, target.getWindow().getDecorView());
  }

  public MyAmountActivity_ViewBinding(MyAmountActivity target, View source) {
    this.target = target;

    // Each lookup is a required lookup: a missing id or a wrong view type fails here, naming the
    // field in the message.
    target.layMain = Utils.findRequiredViewAsType(source, R.id.lay_main, "field 'layMain'", LinearLayout.class);
    // layoutTitle is declared as a plain View, so no type cast is checked.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.ryview = Utils.findRequiredViewAsType(source, R.id.ryview, "field 'ryview'", RecyclerView.class);
    target.textDateStart = Utils.findRequiredViewAsType(source, R.id.tv_date_start, "field 'textDateStart'", TextView.class);
    target.textDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_date_end, "field 'textDateEnd'", TextView.class);
    target.textDateSearch = Utils.findRequiredViewAsType(source, R.id.tv_date_search, "field 'textDateSearch'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.tvResultSearch = Utils.findRequiredViewAsType(source, R.id.tv_result_search, "field 'tvResultSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAmountActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be garbage-collected while the activity object may still
    // be alive.
    target.layMain = null;
    target.layoutTitle = null;
    target.mRefreshLayout = null;
    target.ryview = null;
    target.textDateStart = null;
    target.textDateEnd = null;
    target.textDateSearch = null;
    target.tv_search = null;
    target.tvResultSearch = null;
  }
}
