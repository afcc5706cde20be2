/*
 * Fills WorkInfoActivity's view fields by looking up each id in a source view, and sets them back
 * to null in unbind. The one-argument constructor uses the window's decor view as the source, so
 * the activity's layout must already be set when binding happens.
 */
package bf.medical.vdoctor.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WorkInfoActivity_ViewBinding implements Unbinder {
  private WorkInfoActivity target;

  public WorkInfoActivity_ViewBinding(WorkInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkInfoActivity_ViewBinding(WorkInfoActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is absent. The typed form also
    // casts the found view to the given class.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.rb_word = Utils.findRequiredViewAsType(source, R.id.rb_word, "field 'rb_word'", CheckBox.class);
    target.rb_audio = Utils.findRequiredViewAsType(source, R.id.rb_audio, "field 'rb_audio'", CheckBox.class);
    target.rb_ring = Utils.findRequiredViewAsType(source, R.id.rb_ring, "field 'rb_ring'", CheckBox.class);
    target.etPic = Utils.findRequiredViewAsType(source, R.id.et_pic, "field 'etPic'", EditText.class);
    target.tvUnitPic = Utils.findRequiredViewAsType(source, R.id.tv_unit_pic, "field 'tvUnitPic'", TextView.class);
    target.lyPic = Utils.findRequiredViewAsType(source, R.id.ly_pic, "field 'lyPic'", LinearLayout.class);
    target.etAudio = Utils.findRequiredViewAsType(source, R.id.et_audio, "field 'etAudio'", EditText.class);
    target.tvUnitAudio = Utils.findRequiredViewAsType(source, R.id.tv_unit_audio, "field 'tvUnitAudio'", TextView.class);
    target.lyAudio = Utils.findRequiredViewAsType(source, R.id.ly_audio, "field 'lyAudio'", LinearLayout.class);
    target.etPSubject = Utils.findRequiredViewAsType(source, R.id.et_p_subject, "field 'etPSubject'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkInfoActivity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.layoutTitle = null;
    target.rb_word = null;
    target.rb_audio = null;
    target.rb_ring = null;
    target.etPic = null;
    target.tvUnitPic = null;
    target.lyPic = null;
    target.etAudio = null;
    target.tvUnitAudio = null;
    target.lyAudio = null;
    target.etPSubject = null;
    target.tvSubmit = null;
  }
}
