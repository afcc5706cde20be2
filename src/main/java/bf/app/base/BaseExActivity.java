/*
 * Template activity on top of BaseActivity. After the base onCreate it hides the title, makes the
 * status bar translucent with the colour from getStatusBarColor, locks portrait, sets the layout
 * from initLayoutId and binds ButterKnife views. It then notifies the Umeng push agent and calls
 * init followed by updateUI. Resume and pause are also forwarded to MobclickAgent analytics.
 */
package bf.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import butterknife.ButterKnife;

import com.zenlevio.toolslib.tools.DeviceHelper;
import com.zenlevio.toolslib.utils.StatusBarUtils;
import com.zenlevio.toolslib.utils.UtilsStyle;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseExActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置没有标题
        DeviceHelper.translucent(this);
        StatusBarUtils.setStatusBarColor(context, getStatusBarColor());
        UtilsStyle.statusBarLightMode(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before ButterKnife.bind, or the bound views would not exist for
        // init and updateUI.
        setContentView(initLayoutId());
        ButterKnife.bind(this);
        PushAgent.getInstance(context).onAppStart();
        init();
        updateUI();
    }

    protected abstract void init();

    protected abstract void updateUI();

    protected abstract int initLayoutId();

    protected void startActivity(Class<?> cla) {
        startActivity(new Intent(context, cla));
    }

    public void initTitleHolder(View holder) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Does nothing when no view in the given activity has focus.
     */
    public void hideSoftKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Inflated without a parent; when emptyStr is null or empty the layout's own text in tv_empty
     * is kept.
     */
    public View getEmptyView(String emptyStr){
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        TextView textView = (TextView)emptyView.findViewById(R.id.tv_empty);
        if (!TextUtils.isEmpty(emptyStr)){
            textView.setText(emptyStr);
        }
        return  emptyView;
    }

    /**
     * Subclasses override this to change the status bar colour applied in onCreate.
     */
    public int getStatusBarColor() {
        return R.color.whitegrey1;
    }

}
