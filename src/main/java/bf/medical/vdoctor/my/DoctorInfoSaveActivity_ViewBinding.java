/*
 * Wires the views of DoctorInfoSaveActivity to its fields. The constructor looks up each view by
 * resource id in a root view and casts it to the field's type, and unbind sets them all back to
 * null. The binding keeps a reference to the activity from construction until unbind, so unbind
 * can run only once.
 */
package bf.medical.vdoctor.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DoctorInfoSaveActivity_ViewBinding implements Unbinder {
    private DoctorInfoSaveActivity target;

    /**
     * Uses the window's decor view as the root, so each id is searched for across the whole
     * activity layout.
     */
    public DoctorInfoSaveActivity_ViewBinding(DoctorInfoSaveActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public DoctorInfoSaveActivity_ViewBinding(DoctorInfoSaveActivity target, View view) {
        this.target = target;
        // Each lookup throws with the field's name if the id is absent, so a layout that drops one
        // of these views fails here when binding.
        target.layoutTitle = Utils.findRequiredView(view, R.id.view_title, "field 'layoutTitle'");
        target.tvNotice = Utils.findRequiredViewAsType(view, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        target.etPName = Utils.findRequiredViewAsType(view, R.id.et_p_name, "field 'etPName'", EditText.class);
        target.etHospital = Utils.findRequiredViewAsType(view, R.id.et_hospital, "field 'etHospital'", TextView.class);
        target.etDepart = Utils.findRequiredViewAsType(view, R.id.et_depart, "field 'etDepart'", EditText.class);
        target.etJob = Utils.findRequiredViewAsType(view, R.id.et_job, "field 'etJob'", TextView.class);
        target.etCardno = Utils.findRequiredViewAsType(view, R.id.et_cardno, "field 'etCardno'", EditText.class);
        target.etGoodat = Utils.findRequiredViewAsType(view, R.id.et_goodat, "field 'etGoodat'", EditText.class);
        target.etInduce = Utils.findRequiredViewAsType(view, R.id.et_induce, "field 'etInduce'", EditText.class);
        target.ryPics = Utils.findRequiredViewAsType(view, R.id.ry_pics, "field 'ryPics'", RecyclerView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the activity to a local so its fields can still be cleared after this binding
        // drops its reference; a repeat call finds null and throws.
        DoctorInfoSaveActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.layoutTitle = null;
        target.tvNotice = null;
        target.etPName = null;
        target.etHospital = null;
        target.etDepart = null;
        target.etJob = null;
        target.etCardno = null;
        target.etGoodat = null;
        target.etInduce = null;
        target.ryPics = null;
        target.tvSubmit = null;
    }
}
