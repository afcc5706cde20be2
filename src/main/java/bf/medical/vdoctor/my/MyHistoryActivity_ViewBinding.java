/*
 * Butter Knife view binding for MyHistoryActivity. It finds fourteen views by id (layouts, a
 * swipe-refresh container, a RecyclerView, text views and a radio group) and stores them in the
 * activity's fields. It works the same way as the MyDescActivity binding: one constructor defaults
 * to the decor view as root, and unbind clears every field once.
 */
package bf.medical.vdoctor.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyHistoryActivity_ViewBinding implements Unbinder {
  private MyHistoryActivity target;

  public MyHistoryActivity_ViewBinding(MyHistoryActivity target) {
    // The decor view as root requires the content view to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MyHistoryActivity_ViewBinding(MyHistoryActivity target, View source) {
    this.target = target;

    target.layMain = Utils.findRequiredViewAsType(source, R.id.lay_main, "field 'layMain'", LinearLayout.class);
    // layoutTitle is found without a type check and stays a plain View, unlike the typed lookups
    // around it.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.srlayout = Utils.findRequiredViewAsType(source, R.id.srlayout, "field 'srlayout'", SwipeRefreshLayout.class);
    // The RecyclerView and the SwipeRefreshLayout above it are bound separately, so both must
    // exist in the layout even though one usually wraps the other.
    target.ryview = Utils.findRequiredViewAsType(source, R.id.ryview, "field 'ryview'", RecyclerView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvDateStart = Utils.findRequiredViewAsType(source, R.id.tv_date_start, "field 'tvDateStart'", TextView.class);
    target.tvDateEnd = Utils.findRequiredViewAsType(source, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.layConditions = Utils.findRequiredViewAsType(source, R.id.lay_conditions, "field 'layConditions'", LinearLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    // The field name differs from its id here: id radiogroup is bound to mRadioGroup.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
    target.tvResultSearch = Utils.findRequiredViewAsType(source, R.id.tv_result_search, "field 'tvResultSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    MyHistoryActivity target = this.target;
    // Guards against a double unbind; target becomes null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen fields are nulled in the order they were bound, releasing the activity's view
    // references.
    target.layMain = null;
    target.layoutTitle = null;
    target.srlayout = null;
    target.ryview = null;
    target.tvResult = null;
    target.tvDateStart = null;
    target.tvDateEnd = null;
    target.tvSearch = null;
    target.layConditions = null;
    target.tvDay = null;
    target.tvWeek = null;
    target.tvMonth = null;
    target.mRadioGroup = null;
    target.tvResultSearch = null;
  }
}
