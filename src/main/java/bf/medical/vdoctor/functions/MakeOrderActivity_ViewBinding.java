/*
 * Connects MakeOrderActivity's view fields to the views of its layout and clears them again. The
 * constructor looks up each id in the source view and assigns the field. unbind sets every field
 * back to null, after which a second unbind is rejected.
 */
package bf.medical.vdoctor.functions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MakeOrderActivity_ViewBinding implements Unbinder {
    private MakeOrderActivity target;

    /**
     * Uses the window's decor view as the root, so every id is searched across the whole activity
     * layout.
     */
    public MakeOrderActivity_ViewBinding(MakeOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws an exception naming the field when the id is missing or the view has
     * another type, so a layout mismatch shows up at bind time rather than as a null field later.
     */
    public MakeOrderActivity_ViewBinding(MakeOrderActivity target, View source) {
        this.target = target;

        target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
        target.tvPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_patient_info, "field 'tvPatientInfo'", TextView.class);
        target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
        target.tvPatientTime = Utils.findRequiredViewAsType(source, R.id.tv_patient_time, "field 'tvPatientTime'", EditText.class);
        target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", LinearLayout.class);
        target.etCurrentLike = Utils.findRequiredViewAsType(source, R.id.et_current_like, "field 'etCurrentLike'", EditText.class);
        target.etCurrentMedic = Utils.findRequiredViewAsType(source, R.id.et_current_medic, "field 'etCurrentMedic'", EditText.class);
        target.etCurrentProblem = Utils.findRequiredViewAsType(source, R.id.et_current_problem, "field 'etCurrentProblem'", EditText.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.ryPics = Utils.findRequiredViewAsType(source, R.id.ry_pics, "field 'ryPics'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MakeOrderActivity target = this.target;
        // Clearing target below marks the binding as released, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTitle = null;
        target.tvPatientInfo = null;
        target.layoutInfo = null;
        target.tvPatientTime = null;
        target.layoutTime = null;
        target.etCurrentLike = null;
        target.etCurrentMedic = null;
        target.etCurrentProblem = null;
        target.tvSubmit = null;
        target.ryPics = null;
    }
}
