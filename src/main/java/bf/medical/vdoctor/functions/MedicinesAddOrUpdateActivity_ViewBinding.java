/*
 * Assigns MedicinesAddOrUpdateActivity's eight view fields from the views with matching ids and
 * nulls them on unbind. The one-argument constructor uses the activity window's decor view as the
 * search root, so the content view must already be set. Each lookup fails at once if its id is
 * missing, and the typed lookups also fail when the view is not of the field's declared type.
 */
package bf.medical.vdoctor.functions;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MedicinesAddOrUpdateActivity_ViewBinding implements Unbinder {
  private MedicinesAddOrUpdateActivity target;

  public MedicinesAddOrUpdateActivity_ViewBinding(MedicinesAddOrUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicinesAddOrUpdateActivity_ViewBinding(MedicinesAddOrUpdateActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.tvDrugName = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tvDrugName'", TextView.class);
    target.layName = Utils.findRequiredViewAsType(source, R.id.lay_name, "field 'layName'", LinearLayout.class);
    target.tvDrugUnit = Utils.findRequiredViewAsType(source, R.id.tv_drug_unit, "field 'tvDrugUnit'", EditText.class);
    target.tvDrugDesc = Utils.findRequiredViewAsType(source, R.id.tv_drug_desc, "field 'tvDrugDesc'", EditText.class);
    target.tvDrugAmount = Utils.findRequiredViewAsType(source, R.id.tv_drug_amount, "field 'tvDrugAmount'", EditText.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  /**
   * Unbinding twice throws, because the first call clears target; every field is nulled so the
   * activity holds no views afterwards.
   */
  public void unbind() {
    MedicinesAddOrUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.tvDrugName = null;
    target.layName = null;
    target.tvDrugUnit = null;
    target.tvDrugDesc = null;
    target.tvDrugAmount = null;
    target.tvCancle = null;
    target.tvSubmit = null;
  }
}
