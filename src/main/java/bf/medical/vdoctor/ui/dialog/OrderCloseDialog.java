package bf.medical.vdoctor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import bf.medical.vdoctor.R;

/**
 * 关闭咨询确认框：确认后由调用方关闭订单并退款。
 */
public class OrderCloseDialog extends Dialog {
    private OnSureListener mListener;

    public OrderCloseDialog(Activity activity) {
        super(activity, R.style.CustomDialogTheme);
    }

    public OrderCloseDialog setListener(OnSureListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_title)).setText("关闭咨询");
        ((TextView) findViewById(R.id.tv_message)).setText("关闭后本次咨询结束，患者支付的费用将全额退回。确定关闭本次咨询吗？");
        TextView tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setText("确定关闭");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onSure();
                }
            }
        });
    }

    public interface OnSureListener {
        void onSure();
    }
}
