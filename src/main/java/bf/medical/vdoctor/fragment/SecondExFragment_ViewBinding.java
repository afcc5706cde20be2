/*
 * Connects SecondExFragment's annotated fields to views in its layout. The constructor finds each
 * view by id under the given root with the required type and assigns it; unbind clears them all
 * again. Each binding serves one fragment and can be unbound only once.
 */
package bf.medical.vdoctor.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SecondExFragment_ViewBinding implements Unbinder {
  private SecondExFragment target;

  /**
   * Every lookup is required, so a missing id or a mismatched view type fails here with the quoted
   * field name in the message.
   */
  public SecondExFragment_ViewBinding(SecondExFragment target, View source) {
    this.target = target;

    target.layout_second_main = Utils.findRequiredViewAsType(source, R.id.layout_second_main, "field 'layout_second_main'", LinearLayout.class);
    target.et_n_title = Utils.findRequiredViewAsType(source, R.id.et_n_title, "field 'et_n_title'", EditText.class);
    target.et_n_content = Utils.findRequiredViewAsType(source, R.id.et_n_content, "field 'et_n_content'", EditText.class);
    target.tv_n_start_time = Utils.findRequiredViewAsType(source, R.id.tv_n_start_time, "field 'tv_n_start_time'", TextView.class);
    target.tv_n_end_time = Utils.findRequiredViewAsType(source, R.id.tv_n_end_time, "field 'tv_n_end_time'", TextView.class);
    target.et_n_amount = Utils.findRequiredViewAsType(source, R.id.et_n_amount, "field 'et_n_amount'", EditText.class);
    target.tv_n_cate = Utils.findRequiredViewAsType(source, R.id.tv_n_cate, "field 'tv_n_cate'", TextView.class);
    target.ryPics = Utils.findRequiredViewAsType(source, R.id.ry_pics, "field 'ryPics'", RecyclerView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    SecondExFragment target = this.target;
    // A second unbind finds the target already cleared by the first call and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_second_main = null;
    target.et_n_title = null;
    target.et_n_content = null;
    target.tv_n_start_time = null;
    target.tv_n_end_time = null;
    target.et_n_amount = null;
    target.tv_n_cate = null;
    target.ryPics = null;
    target.tvSubmit = null;
  }
}
