/*
 * Binds HospitalActivity's annotated fields and click handlers to views under a root view, and
 * releases them again. The constructor looks up each required view by id and assigns it to the
 * activity. It attaches debouncing click listeners to tv_city and iv_back, both of which call
 * onViewClick. unbind clears the fields and listeners, and a second call throws.
 */
package bf.medical.vdoctor.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HospitalActivity_ViewBinding implements Unbinder {
  private HospitalActivity target;

  /**
   * Keeps the iv_back view so unbind can detach its listener.
   */
  private View view2131296561;

  /**
   * Keeps the tv_city view so unbind can detach its listener.
   */
  private View view2131297305;

  public HospitalActivity_ViewBinding(HospitalActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HospitalActivity_ViewBinding(final HospitalActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClick'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    view2131297305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HospitalActivity target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCity = null;
    target.etSearch = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    view2131297305.setOnClickListener(null);
    view2131297305 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
  }
}
