/*
 * Binds the activity's annotated fields to views from its layout and sets them back to null on
 * unbind.
 */
package bf.medical.vdoctor.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonInfoSaveActivity_ViewBinding implements Unbinder {
  private PersonInfoSaveActivity target;

  public PersonInfoSaveActivity_ViewBinding(PersonInfoSaveActivity target) {
    // The one-argument form searches the activity window's decor view, so the content view must
    // already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  public PersonInfoSaveActivity_ViewBinding(PersonInfoSaveActivity target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing or, for the typed forms, if the view has
    // another type, so a layout change surfaces at bind time.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.etPNickname = Utils.findRequiredViewAsType(source, R.id.et_p_nickname, "field 'etPNickname'", EditText.class);
    target.etPName = Utils.findRequiredViewAsType(source, R.id.et_p_name, "field 'etPName'", EditText.class);
    target.etPGrade = Utils.findRequiredViewAsType(source, R.id.et_p_grade, "field 'etPGrade'", TextView.class);
    target.etPSubject = Utils.findRequiredViewAsType(source, R.id.et_p_subject, "field 'etPSubject'", TextView.class);
    target.etPPhone = Utils.findRequiredViewAsType(source, R.id.et_p_phone, "field 'etPPhone'", EditText.class);
    target.etPNote = Utils.findRequiredViewAsType(source, R.id.et_p_note, "field 'etPNote'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonInfoSaveActivity target = this.target;
    // A second unbind throws because target is cleared on the first; the fields are then nulled so
    // the activity keeps no stale view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.etPNickname = null;
    target.etPName = null;
    target.etPGrade = null;
    target.etPSubject = null;
    target.etPPhone = null;
    target.etPNote = null;
    target.tvSubmit = null;
  }
}
