// Stand-in for the RongCloud CallKit (io.rong.callkit.SingleCallActivity): the voice-call screen
// (intent action io.rong.intent.action.voip.SINGLEAUDIO, extras callSession and callAction). It
// shows who calls or is called and finishes when "挂断" is tapped.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

public class SingleCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongCallSession session = getIntent().getParcelableExtra("callSession");
        if (session == null) {
            finish();
            return;
        }
        boolean incoming = RongCallAction.ACTION_INCOMING_CALL.getName().equals(getIntent().getStringExtra("callAction"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView info = new TextView(this);
        info.setText(incoming ? "语音来电：" + session.getCallerUserId() : "正在呼叫：" + session.getUserIds());
        layout.addView(info);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> {
            RongCallClient.getInstance().hangUpCall(session.getCallId());
            finish();
        });
        layout.addView(hangUp);
        setContentView(layout);
    }
}
