/*
 * Binds CreateTeamActivity's title bar, team name and introduction inputs, and submit button by id
 * under a root view, which defaults to the window's decor view. unbind() drops its activity
 * reference, clears those fields and throws if called again.
 */
package bf.medical.vdoctor.functions;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateTeamActivity_ViewBinding implements Unbinder {
  private CreateTeamActivity target;

  public CreateTeamActivity_ViewBinding(CreateTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateTeamActivity_ViewBinding(CreateTeamActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.tvTeamName = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'tvTeamName'", EditText.class);
    // The view must be an EditText, since CreateTeamActivity both reads its text on submit and
    // writes the team introduction into it.
    target.etCurrentLike = Utils.findRequiredViewAsType(source, R.id.et_current_like, "field 'etCurrentLike'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a later unbind() hits the null check above.
    this.target = null;

    target.layoutTitle = null;
    target.tvTeamName = null;
    target.etCurrentLike = null;
    target.tvSubmit = null;
  }
}
