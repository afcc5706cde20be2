/*
 * Connects FollowPlanModifyActivity to its inflated views. The constructor assigns the six
 * TextView fields and attaches a debouncing click listener to seven views, all of which forward to
 * target.onViewClick. Each clicked view is kept in a field so that unbind can remove its listener.
 * unbind then clears the activity's view fields and may run only once per binding.
 */
package bf.medical.vdoctor.ui.personal;

import android.view.View;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target plus one field per clickable view; the numeric suffixes are used as given.
 */
public class FollowPlanModifyActivity_ViewBinding implements Unbinder {
  private FollowPlanModifyActivity target;

  private View view2131296345;

  private View view2131296561;

  private View view2131297136;

  private View view2131297142;

  private View view2131297143;

  private View view2131297144;

  private View view2131297429;

  public FollowPlanModifyActivity_ViewBinding(FollowPlanModifyActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public FollowPlanModifyActivity_ViewBinding(final FollowPlanModifyActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the exception raised if the view is missing or has
    // the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_right is both a bound field and a click target, so it is found once, cast for the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'topbarRight' and method 'onViewClick'");
    target.topbarRight = Utils.castView(view, R.id.tv_right, "field 'topbarRight'", TextView.class);
    view2131297429 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClick, so a double
    // tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Click-only views are stored only in this class, not in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start, "method 'onViewClick'");
    view2131297142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'onViewClick'");
    view2131297144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_theme, "method 'onViewClick'");
    view2131297143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'onViewClick'");
    view2131297136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClick'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FollowPlanModifyActivity target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.topbarRight = null;
    target.tvStart = null;
    target.tvTime = null;
    target.tvTheme = null;
    target.tvContent = null;

    // Removing each listener drops the listener's reference to the activity, so the views no
    // longer point at it.
    view2131297429.setOnClickListener(null);
    view2131297429 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131297142.setOnClickListener(null);
    view2131297142 = null;
    view2131297144.setOnClickListener(null);
    view2131297144 = null;
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
    view2131297136.setOnClickListener(null);
    view2131297136 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
  }
}
