/*
 * Connects PatientGroupActivity to its layout. Six views are stored in the activity's fields, and
 * four clickable views send their clicks to onViewClick, which tells them apart by id. The
 * clickable views are also kept here so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package bf.medical.vdoctor.functions;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PatientGroupActivity_ViewBinding implements Unbinder {
  private PatientGroupActivity target;

  /**
   * Held only so unbind can remove the listeners. iv_back and tv_search have no activity field, so
   * these are the only references kept to them.
   */
  private View viewTvCreate;
  private View viewBtnNext;
  private View viewIvBack;
  private View viewTvSearch;

  public PatientGroupActivity_ViewBinding(PatientGroupActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public PatientGroupActivity_ViewBinding(final PatientGroupActivity target, View source) {
    this.target = target;

    View view;
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'topbarTitle'", TextView.class);
    target.topbarMenu = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'topbarMenu'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClick'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    viewTvCreate = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap on
    // create or next does not open two dialogs or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.refvContent = Utils.findRequiredViewAsType(source, R.id.refv_content, "field 'refvContent'", RecyclerView.class);
    // Bound for its click only. The description names just the method, so a missing id is reported
    // against 'onViewClick'.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClick'");
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PatientGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarTitle = null;
    target.topbarMenu = null;
    target.mTabLayout = null;
    target.tvCreate = null;
    target.btnNext = null;
    target.mRefreshLayout = null;
    target.refvContent = null;

    // Removing each listener stops clicks on views that outlive the unbind from reaching the
    // cleared activity.
    viewTvCreate.setOnClickListener(null);
    viewTvCreate = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
