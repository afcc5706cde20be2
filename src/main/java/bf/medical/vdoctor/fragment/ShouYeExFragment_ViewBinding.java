/*
 * Binds the views of a fragment's inflated layout into that fragment's fields and routes ten
 * clickable views to one handler, `target.onViewClicked`. The constructor looks up each required
 * view in `source`, stores it on the fragment and, for clickable ones, keeps the raw view in a
 * private field. `unbind` undoes this. It nulls the fragment's fields and removes every listener
 * it added. It can run only once per instance, and the fragment must not use the bound fields
 * after it.
 */
package bf.medical.vdoctor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ShouYeExFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. It is set to null by `unbind`, and that null is what makes a
   * second `unbind` call fail.
   */
  private ShouYeExFragment target;

  /**
   * Each of these `...ClickView` fields holds the exact view that got a listener, so `unbind` can
   * detach it. The fragment's own field is nulled first, and the three second-layout views have no
   * fragment field at all.
   */
  private View needServiceClickView;

  private View serviceingClickView;

  private View orderFinishClickView;

  private View needService2ClickView;

  private View serviceing2ClickView;

  private View orderFinish2ClickView;

  private View imServiceClickView;

  private View secondLayout1ClickView;

  private View secondLayout2ClickView;

  private View secondLayout3ClickView;

  /**
   * `source` is the root view to search. Each `Utils.findRequired...` call throws if the id is
   * absent or the view is not of the requested class, so the layout must contain every id used
   * below.
   */
  public ShouYeExFragment_ViewBinding(final ShouYeExFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.fontBanner = Utils.findRequiredViewAsType(source, R.id.font_banner, "field 'fontBanner'", ConvenientBanner.class);
    target.tv_service_num = Utils.findRequiredViewAsType(source, R.id.tv_service_num, "field 'tv_service_num'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    // The view is fetched as a plain `View` first and cast separately, because the uncast
    // reference is what gets the listener and is kept for `unbind`. The quoted text is only used
    // in the error message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.lay_needservice, "field 'lay_needservice' and method 'onViewClicked'");
    target.lay_needservice = Utils.castView(view, R.id.lay_needservice, "field 'lay_needservice'", LinearLayout.class);
    needServiceClickView = view;
    // `DebouncingOnClickListener` ignores a further click until it re-enables itself, which stops
    // one tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same method with itself as `p0`, so the fragment has to
        // tell the views apart by `p0`'s id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_serviceing, "field 'lay_serviceing' and method 'onViewClicked'");
    target.lay_serviceing = Utils.castView(view, R.id.lay_serviceing, "field 'lay_serviceing'", LinearLayout.class);
    serviceingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_orderfinish, "field 'lay_orderfinish' and method 'onViewClicked'");
    target.lay_orderfinish = Utils.castView(view, R.id.lay_orderfinish, "field 'lay_orderfinish'", LinearLayout.class);
    orderFinishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_2needservice, "field 'lay_2needservice' and method 'onViewClicked'");
    target.lay_2needservice = Utils.castView(view, R.id.lay_2needservice, "field 'lay_2needservice'", LinearLayout.class);
    needService2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_2serviceing, "field 'lay_2serviceing' and method 'onViewClicked'");
    target.lay_2serviceing = Utils.castView(view, R.id.lay_2serviceing, "field 'lay_2serviceing'", LinearLayout.class);
    serviceing2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_2orderfinish, "field 'lay_2orderfinish' and method 'onViewClicked'");
    target.lay_2orderfinish = Utils.castView(view, R.id.lay_2orderfinish, "field 'lay_2orderfinish'", LinearLayout.class);
    orderFinish2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_needservice = Utils.findRequiredViewAsType(source, R.id.tv_needservice, "field 'tv_needservice'", TextView.class);
    target.tv_serviceing = Utils.findRequiredViewAsType(source, R.id.tv_serviceing, "field 'tv_serviceing'", TextView.class);
    target.tv_orderfinish = Utils.findRequiredViewAsType(source, R.id.tv_orderfinish, "field 'tv_orderfinish'", TextView.class);
    target.tv_2needservice = Utils.findRequiredViewAsType(source, R.id.tv_2needservice, "field 'tv_2needservice'", TextView.class);
    target.tv_2serviceing = Utils.findRequiredViewAsType(source, R.id.tv_2serviceing, "field 'tv_2serviceing'", TextView.class);
    target.tv_2orderfinish = Utils.findRequiredViewAsType(source, R.id.tv_2orderfinish, "field 'tv_2orderfinish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_im_service, "field 'imServiceLayout' and method 'onViewClicked'");
    target.imServiceLayout = Utils.castView(view, R.id.rl_im_service, "field 'imServiceLayout'", RelativeLayout.class);
    imServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvImSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_im_subtitle, "field 'tvImSubTitle'", TextView.class);
    target.tvImCount = Utils.findRequiredViewAsType(source, R.id.tv_im_count, "field 'tvImCount'", TextView.class);
    // These three views get only a click handler. No fragment field is assigned for them.
    view = Utils.findRequiredView(source, R.id.layout_second1, "method 'onViewClicked'");
    secondLayout1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_second2, "method 'onViewClicked'");
    secondLayout2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_second3, "method 'onViewClicked'");
    secondLayout3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShouYeExFragment target = this.target;
    // A second call finds `this.target` already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so fragment code that runs after unbinding
    // must check them before use.
    target.mRefreshLayout = null;
    target.fontBanner = null;
    target.tv_service_num = null;
    target.tv_total_num = null;
    target.lay_needservice = null;
    target.lay_serviceing = null;
    target.lay_orderfinish = null;
    target.lay_2needservice = null;
    target.lay_2serviceing = null;
    target.lay_2orderfinish = null;
    target.tv_needservice = null;
    target.tv_serviceing = null;
    target.tv_orderfinish = null;
    target.tv_2needservice = null;
    target.tv_2serviceing = null;
    target.tv_2orderfinish = null;
    target.imServiceLayout = null;
    target.tvImSubTitle = null;
    target.tvImCount = null;

    // Removing the listeners matters because each anonymous listener holds `target`. Left
    // attached, they would keep the fragment reachable from the views.
    needServiceClickView.setOnClickListener(null);
    needServiceClickView = null;
    serviceingClickView.setOnClickListener(null);
    serviceingClickView = null;
    orderFinishClickView.setOnClickListener(null);
    orderFinishClickView = null;
    needService2ClickView.setOnClickListener(null);
    needService2ClickView = null;
    serviceing2ClickView.setOnClickListener(null);
    serviceing2ClickView = null;
    orderFinish2ClickView.setOnClickListener(null);
    orderFinish2ClickView = null;
    imServiceClickView.setOnClickListener(null);
    imServiceClickView = null;
    secondLayout1ClickView.setOnClickListener(null);
    secondLayout1ClickView = null;
    secondLayout2ClickView.setOnClickListener(null);
    secondLayout2ClickView = null;
    secondLayout3ClickView.setOnClickListener(null);
    secondLayout3ClickView = null;
  }
}
