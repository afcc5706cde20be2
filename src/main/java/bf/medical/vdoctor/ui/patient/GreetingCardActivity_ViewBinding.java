/*
 * Wires GreetingCardActivity's annotated fields and click handler to views in its layout and
 * undoes that on unbind. The one-argument constructor uses the activity window's decor view as the
 * root. The two-argument one looks up each required view by id, assigns the five fields, and
 * routes clicks on the back and send views to onViewClick through DebouncingOnClickListener. The
 * two view fields keep those clickable views so unbind can remove their listeners.
 */
package bf.medical.vdoctor.ui.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GreetingCardActivity_ViewBinding implements Unbinder {
  private GreetingCardActivity target;

  private View view7f090131;

  private View view7f09005b;

  public GreetingCardActivity_ViewBinding(GreetingCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GreetingCardActivity_ViewBinding(final GreetingCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the text
    // names the field in that error.
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'topbarTitle'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card_img, "field 'ivCard'", ImageView.class);
    target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tv_card_price, "field 'tvCardPrice'", TextView.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
    target.tvPatientInfo = Utils.findRequiredViewAsType(source, R.id.tv_patient_info, "field 'tvPatientInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClick'");
    view7f09005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GreetingCardActivity target = this.target;
    // target doubles as the bound flag: unbind clears it first, so a second call throws instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarTitle = null;
    target.ivCard = null;
    target.tvCardPrice = null;
    target.tvCardTitle = null;
    target.tvPatientInfo = null;

    // Removing the listeners drops their references to the activity held through the captured
    // target.
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
    view7f09005b.setOnClickListener(null);
    view7f09005b = null;
  }
}
