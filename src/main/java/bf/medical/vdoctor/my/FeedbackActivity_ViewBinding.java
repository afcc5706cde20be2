/*
 * Binds the six views of FeedbackActivity by id from a root view into the activity's fields and
 * fails when binding if any is absent. unbind clears those fields and the binding's own reference,
 * so it can run only once.
 */
package bf.medical.vdoctor.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Defaults the root to the activity's decor view, covering the whole window layout.
     */
    public FeedbackActivity_ViewBinding(FeedbackActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View view) {
        this.target = target;
        target.layoutTitle = Utils.findRequiredView(view, R.id.view_title, "field 'layoutTitle'");
        target.etPName = Utils.findRequiredViewAsType(view, R.id.et_p_name, "field 'etPName'", EditText.class);
        target.etPPhone = Utils.findRequiredViewAsType(view, R.id.et_p_phone, "field 'etPPhone'", EditText.class);
        target.etPNote = Utils.findRequiredViewAsType(view, R.id.et_p_note, "field 'etPNote'", EditText.class);
        target.tvSubmit = Utils.findRequiredViewAsType(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.ryPics = Utils.findRequiredViewAsType(view, R.id.ry_pics, "field 'ryPics'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Holds the activity in a local so its fields can be nulled after the binding drops it; a
        // repeat call sees null and throws.
        FeedbackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.layoutTitle = null;
        target.etPName = null;
        target.etPPhone = null;
        target.etPNote = null;
        target.tvSubmit = null;
        target.ryPics = null;
    }
}
