/*
 * Butter Knife binding for OrderDetailActivity. The constructor looks up each view of the order
 * detail layout by id and stores it in the matching activity field, and unbind clears those fields
 * again. The field name strings appear only in the error message when a lookup fails. Binding must
 * run after the layout is set, and unbind may be called only once.
 */
package bf.medical.vdoctor.functions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlevio.toolslib.widget.RoundAngleACImageView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which marks the binding as finished and stops it from keeping the activity
   * reachable.
   */
  private OrderDetailActivity target;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Taking an explicit source view lets the same fields be filled from any root that contains
   * these ids.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException when the id is missing from the layout or
    // the view has another type; here ivImg must be a RoundAngleACImageView.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", RoundAngleACImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
    target.tvDepart = Utils.findRequiredViewAsType(source, R.id.tv_depart, "field 'tvDepart'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvPinfo = Utils.findRequiredViewAsType(source, R.id.tv_pinfo, "field 'tvPinfo'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.tvSeepic = Utils.findRequiredViewAsType(source, R.id.tv_seepic, "field 'tvSeepic'", TextView.class);
    // Field tvSeeDocs reads the view with id tv_docs_see, so renaming either one must keep the two
    // in step.
    target.tvSeeDocs = Utils.findRequiredViewAsType(source, R.id.tv_docs_see, "field 'tvSeeDocs'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvMedicaladvice = Utils.findRequiredViewAsType(source, R.id.tv_medicaladvice, "field 'tvMedicaladvice'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.ivDocArr = Utils.findRequiredViewAsType(source, R.id.iv_doc_arr, "field 'ivDocArr'", ImageView.class);
    target.ivPicArr = Utils.findRequiredViewAsType(source, R.id.iv_pic_arr, "field 'ivPicArr'", ImageView.class);
    target.tvOrderno = Utils.findRequiredViewAsType(source, R.id.tv_orderno, "field 'tvOrderno'", TextView.class);
    target.tvOrdertime = Utils.findRequiredViewAsType(source, R.id.tv_ordertime, "field 'tvOrdertime'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvAmount2 = Utils.findRequiredViewAsType(source, R.id.tv_amount2, "field 'tvAmount2'", TextView.class);
    target.tvPaytime = Utils.findRequiredViewAsType(source, R.id.tv_paytime, "field 'tvPaytime'", TextView.class);
    target.tvPaytype = Utils.findRequiredViewAsType(source, R.id.tv_paytype, "field 'tvPaytype'", TextView.class);
    // layoutTitle is bound as a plain View with no type check.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.llDocs = Utils.findRequiredViewAsType(source, R.id.ll_docs, "field 'llDocs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the views be released with the layout even if the activity
    // object stays alive.
    target.ivImg = null;
    target.tvName = null;
    target.tvPosition = null;
    target.tvHospital = null;
    target.tvDepart = null;
    target.tvStatus = null;
    target.tvType = null;
    target.tvPinfo = null;
    target.tvChannel = null;
    target.tvQuestion = null;
    target.tvPhoto = null;
    target.tvSeepic = null;
    target.tvSeeDocs = null;
    target.tvNote = null;
    target.tvPay = null;
    target.tvMedicaladvice = null;
    target.tvFinish = null;
    target.tvClose = null;
    target.ivDocArr = null;
    target.ivPicArr = null;
    target.tvOrderno = null;
    target.tvOrdertime = null;
    target.tvAmount = null;
    target.tvAmount2 = null;
    target.tvPaytime = null;
    target.tvPaytype = null;
    target.layoutTitle = null;
    target.llDocs = null;
  }
}
