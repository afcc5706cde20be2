/*
 * Binds the views that MedicinesSuggestActivity uses to its fields, in the ButterKnife style. The
 * one-argument constructor looks them up in the activity's decor view. Each lookup fails if the id
 * is missing or the view has the wrong type. unbind nulls the fields and throws on a second call.
 */
package bf.medical.vdoctor.functions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlevio.toolslib.widget.SlideRecyclerView;

public class MedicinesSuggestActivity_ViewBinding implements Unbinder {
  private MedicinesSuggestActivity target;

  public MedicinesSuggestActivity_ViewBinding(MedicinesSuggestActivity target) {
    // Uses the window's decor view as the root, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public MedicinesSuggestActivity_ViewBinding(MedicinesSuggestActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.refvContent = Utils.findRequiredViewAsType(source, R.id.refv_content, "field 'refvContent'", SlideRecyclerView.class);
    target.swiperefContent = Utils.findRequiredViewAsType(source, R.id.swiperef_content, "field 'swiperefContent'", SwipeRefreshLayout.class);
    target.laySend = Utils.findRequiredViewAsType(source, R.id.lay_send, "field 'laySend'", LinearLayout.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  public void unbind() {
    MedicinesSuggestActivity target = this.target;
    // The cleared target marks the binding as used, so a repeat unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.refvContent = null;
    target.swiperefContent = null;
    target.laySend = null;
    target.tvSend = null;
  }
}
