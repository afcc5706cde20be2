/*
 * Looks up the PatientGroupDetailActivity's title bar, search bar, keyword field, list, refresh
 * layout and button views by resource id in a source view and stores them in the activity's
 * fields. unbind later sets the same fields back to null and detaches this binder, so it may run
 * only once, after binding.
 */
package bf.medical.vdoctor.functions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PatientGroupDetailActivity_ViewBinding implements Unbinder {
  private PatientGroupDetailActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set or the
   * required lookups fail.
   */
  public PatientGroupDetailActivity_ViewBinding(PatientGroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id makes Utils throw, and the AsType variant also casts to
   * the given widget class, naming the field in the error.
   */
  public PatientGroupDetailActivity_ViewBinding(PatientGroupDetailActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.ll_search_top = Utils.findRequiredViewAsType(source, R.id.ll_search_top, "field 'll_search_top'", LinearLayout.class);
    target.et_keyword1 = Utils.findRequiredViewAsType(source, R.id.et_keyword1, "field 'et_keyword1'", EditText.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", TextView.class);
    target.refvContent = Utils.findRequiredViewAsType(source, R.id.refv_content, "field 'refvContent'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.layBtns = Utils.findRequiredViewAsType(source, R.id.lay_btns, "field 'layBtns'", LinearLayout.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    PatientGroupDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing, because the first call
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.ll_search_top = null;
    target.et_keyword1 = null;
    target.tv_search = null;
    target.btnNext = null;
    target.refvContent = null;
    target.mRefreshLayout = null;
    target.layBtns = null;
    target.tvCancle = null;
    target.tvSubmit = null;
  }
}
