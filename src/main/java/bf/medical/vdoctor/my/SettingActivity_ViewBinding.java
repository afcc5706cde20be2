/*
 * Connects a SettingActivity to the views of its layout and releases them again. The one-argument
 * constructor searches the window's decor view. The two-argument constructor assigns each field
 * from the view with its resource id and throws if a view is missing or of the wrong type.
 * unbind() clears the stored activity and each field it set. It works once and throws on any later
 * call.
 */
package bf.medical.vdoctor.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(). That null is what unbind checks.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view must already hold the settings layout, so this constructor is only valid
    // after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // layoutTitle is a plain View, so it is bound without a type check. Every other field is
    // checked against its declared class.
    target.layoutTitle = Utils.findRequiredView(source, R.id.view_title, "field 'layoutTitle'");
    target.layoutChangpwd = Utils.findRequiredViewAsType(source, R.id.layout_changpwd, "field 'layoutChangpwd'", LinearLayout.class);
    target.layoutClearcache = Utils.findRequiredViewAsType(source, R.id.layout_clearcache, "field 'layoutClearcache'", LinearLayout.class);
    target.layoutVersionupdate = Utils.findRequiredViewAsType(source, R.id.layout_versionupdate, "field 'layoutVersionupdate'", LinearLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.tvCacheDetail = Utils.findRequiredViewAsType(source, R.id.tv_cache_detail, "field 'tvCacheDetail'", TextView.class);
    target.tvVersionText = Utils.findRequiredViewAsType(source, R.id.tv_version_text, "field 'tvVersionText'", TextView.class);
    target.tvXieyi1 = Utils.findRequiredViewAsType(source, R.id.tv_xieyi1, "field 'tvXieyi1'", TextView.class);
    target.layoutXieyi1 = Utils.findRequiredViewAsType(source, R.id.layout_xieyi1, "field 'layoutXieyi1'", LinearLayout.class);
    target.tvXieyi2 = Utils.findRequiredViewAsType(source, R.id.tv_xieyi2, "field 'tvXieyi2'", TextView.class);
    target.layoutXieyi2 = Utils.findRequiredViewAsType(source, R.id.layout_xieyi2, "field 'layoutXieyi2'", LinearLayout.class);
    target.tvXieyi3 = Utils.findRequiredViewAsType(source, R.id.tv_xieyi3, "field 'tvXieyi3'", TextView.class);
    target.layoutXieyi3 = Utils.findRequiredViewAsType(source, R.id.layout_xieyi3, "field 'layoutXieyi3'", LinearLayout.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.layoutCall = Utils.findRequiredViewAsType(source, R.id.layout_call, "field 'layoutCall'", LinearLayout.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
    target.layoutAboutus = Utils.findRequiredViewAsType(source, R.id.layout_aboutus, "field 'layoutAboutus'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A repeated unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any field the activity reads here is null, including the ones used by
    // listeners built in init().
    target.layoutTitle = null;
    target.layoutChangpwd = null;
    target.layoutClearcache = null;
    target.layoutVersionupdate = null;
    target.tvLogout = null;
    target.tvCacheDetail = null;
    target.tvVersionText = null;
    target.tvXieyi1 = null;
    target.layoutXieyi1 = null;
    target.tvXieyi2 = null;
    target.layoutXieyi2 = null;
    target.tvXieyi3 = null;
    target.layoutXieyi3 = null;
    target.tvCall = null;
    target.layoutCall = null;
    target.tvAbout = null;
    target.layoutAboutus = null;
  }
}
