/*
 * Hosts four bottom tabs in one container: each tab's fragment is added on first selection and
 * afterwards only hidden or shown. init fills the fragments array from fragments restored by tag
 * and then wires the radio group. showTab uses the array, the tags and the current index to switch
 * tabs. An event bus key lets other code start a call or move to the publish tab.
 */
package bf.medical.vdoctor;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.fragment.FiveExFragment;
import bf.medical.vdoctor.fragment.FourExFragment;
import bf.medical.vdoctor.fragment.SecondExFragment;
import bf.medical.vdoctor.fragment.ShouYeExFragment;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zenlevio.toolslib.network.App_Constants;

/**
 * 主页：底部四个标签（首页、发布、消息、我的），切换时 add/hide/show 对应的 Fragment。
 */
public class MainActivity extends BaseExActivity {

    private final Fragment[] fragments = new Fragment[4];
    private final String[] tags = {"home", "publish", "message", "mine"};
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int current = -1;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        for (int i = 0; i < tags.length; i++) {
            // After recreation the fragment manager restores fragments that were added earlier;
            // finding them by tag keeps showTab from adding a second copy.
            fragments[i] = getSupportFragmentManager().findFragmentByTag(tags[i]);
        }
        RadioGroup rgTab = findViewById(R.id.rg_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_home) {
                    showTab(0);
                } else if (checkedId == R.id.rb_publish) {
                    showTab(1);
                } else if (checkedId == R.id.rb_message) {
                    showTab(2);
                } else if (checkedId == R.id.rb_mine) {
                    showTab(3);
                }
            }
        });
        // Checking home fires the listener above, which shows tab 0 when the screen opens.
        rgTab.check(R.id.rb_home);
        // The observer is bound to this activity's lifecycle, so events arrive only while it is
        // active. "publish" checks the radio button, which goes through the same listener to tab
        // 1.
        LiveEventBus.get(App_Constants.LD_Key_GoPublish, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String event) {
                if ("voip_call_doctor".equals(event)) {
                    openCallAct();
                } else if ("publish".equals(event)) {
                    ((RadioGroup) findViewById(R.id.rg_tab)).check(R.id.rb_publish);
                }
            }
        });
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one.
        setIntent(intent);
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new ShouYeExFragment();
            case 1:
                return new SecondExFragment();
            case 2:
                return new FourExFragment();
            default:
                return new FiveExFragment();
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.fl_content, fragments[index], tags[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Commits even after the state has been saved instead of throwing, but such a change can
        // be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        current = index;
    }
}
