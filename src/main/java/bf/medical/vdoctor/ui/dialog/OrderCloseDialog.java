/*
 * CommonDialog preset with a close-consultation message. Its onCreate relabels the title and the
 * sure button after the base class has set them.
 */
package bf.medical.vdoctor.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import bf.medical.vdoctor.R;

/**
 * 关闭咨询确认框：确认后由调用方关闭订单并退款。
 */
public class OrderCloseDialog extends CommonDialog {

    public OrderCloseDialog(Activity activity) {
        super(activity);
        setMessage("关闭后本次咨询结束，患者支付的费用将全额退回。确定关闭本次咨询吗？");
    }

    /**
     * Wraps the public listener in the base onSureListener. The listener is only called when sure
     * is tapped, so a null one fails at that point, not here.
     */
    public OrderCloseDialog setListener(final OnSureListener listener) {
        setOnSureListener(new onSureListener() {
            @Override
            public void onSure() {
                listener.onSure();
            }
        });
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("关闭咨询");
        ((TextView) findViewById(R.id.tv_sure)).setText("确定关闭");
    }

    public interface OnSureListener {
        void onSure();
    }
}
