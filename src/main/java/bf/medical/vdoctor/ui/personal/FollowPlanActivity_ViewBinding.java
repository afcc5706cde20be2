/*
 * Binds FollowPlanActivity to its layout. The constructor writes the title, add button, doctor
 * header, status icon and list into the activity's fields. It hooks the add button, header, status
 * icon and back button to onViewClick, keeping each clicked view in its own field so unbind can
 * detach the listener later. unbind may be called at most once; it clears the activity's view
 * fields and every listener it set.
 */
package bf.medical.vdoctor.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowPlanActivity_ViewBinding implements Unbinder {
  private FollowPlanActivity target;

  private View view7f090495;

  private View view7f090437;

  private View view7f090155;

  private View view7f090131;

  public FollowPlanActivity_ViewBinding(FollowPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FollowPlanActivity_ViewBinding(final FollowPlanActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A view that is both a field and a click target is found once, cast to its field type, then
    // given a listener; the back button gets only a listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'topbarRight' and method 'onViewClick'");
    target.topbarRight = Utils.castView(view, R.id.tv_right, "field 'topbarRight'", TextView.class);
    view7f090495 = view;
    // DebouncingOnClickListener is ButterKnife's wrapper that filters rapid repeat clicks before
    // forwarding the view to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_doctor, "field 'tvDoctor' and method 'onViewClick'");
    target.tvDoctor = Utils.castView(view, R.id.tv_doctor, "field 'tvDoctor'", TextView.class);
    view7f090437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'onViewClick'");
    target.ivStatus = Utils.castView(view, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    view7f090155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FollowPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the exception above.
    this.target = null;

    target.tvTitle = null;
    target.topbarRight = null;
    target.tvDoctor = null;
    target.ivStatus = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their references to the activity, in addition to the view
    // references cleared above.
    view7f090495.setOnClickListener(null);
    view7f090495 = null;
    view7f090437.setOnClickListener(null);
    view7f090437 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
  }
}
