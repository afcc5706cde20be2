/*
 * Butter Knife binding for MyCodePicActivity. The constructor finds each view by id, in the decor
 * view unless another source view is given, and assigns it to the activity's field. The
 * findRequired calls throw if a view is missing or has the wrong type.
 */
package bf.medical.vdoctor.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlevio.toolslib.widget.RoundAngleACImageView;

public class MyCodePicActivity_ViewBinding implements Unbinder {
  private MyCodePicActivity target;

  public MyCodePicActivity_ViewBinding(MyCodePicActivity target) {
    // Binding from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public MyCodePicActivity_ViewBinding(MyCodePicActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", RoundAngleACImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCodePicActivity target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.layoutTitle = null;
    target.ivLogo = null;
    target.ivImg = null;
    target.tvName = null;
    target.tvPosition = null;
    target.tvHospital = null;
  }
}
