/*
 * Runs a doctor's chat screen for one conversation. init reads targetId, title and the
 * conversation type from the launching Intent's data URI, shows a conversation fragment, and for a
 * group chat that is not a service chat loads the order through getDetail. The loaded order fields
 * go into dataMap, which then drives the side menu, the chat plugin setup, the order-history tab,
 * the medicine screen, the SMS notice and the finish request. Text confirmed in the three menu
 * dialogs is sent as a group text message through RongIM. String events on the "E_Chat"
 * LiveEventBus channel reach the UI through mainHandler as what code 18.
 */
package bf.medical.vdoctor.functions;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.BaseStringModel;
import bf.app.demon.OrderModel;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.my.MyOrderListActivity;
import bf.medical.vdoctor.provider.im.IMManager;
import bf.medical.vdoctor.provider.im.ui.MyConversationFragment;
import bf.medical.vdoctor.ui.dialog.MedicalAdjustDialog;
import bf.medical.vdoctor.ui.dialog.MedicalCheckDialog;
import bf.medical.vdoctor.ui.dialog.MedicalLaboratoryDialog;
import bf.medical.vdoctor.ui.order.OrderHistoryFragment;
import bf.medical.vdoctor.util.PlaySound;
import bf.medical.vdoctor.widget.MiddleRadioButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

public class MessageSendActivity extends BaseExActivity {

    @BindView(R.id.iv_back)
    ImageView topbarBack;

    @BindView(R.id.tv_title)
    TextView topbarTitle;

    @BindView(R.id.tv_right)
    TextView topbarRight;

    @BindView(R.id.tv_channel)
    TextView tvChannel;

    @BindView(R.id.menu_layout)
    LinearLayout menuLayout;

    @BindView(R.id.tv_medical_adjust)
    TextView tvMedicalAdjust;

    @BindView(R.id.tv_laboratory)
    TextView tvLaboratory;

    @BindView(R.id.tv_check)
    TextView tvCheck;

    @BindView(R.id.ll_tab)
    RadioGroup chatTabLayout;

    @BindView(R.id.rb_order)
    MiddleRadioButton rbOrder;

    @BindView(R.id.rb_chat)
    MiddleRadioButton rbChat;

    /**
     * All three are read from the Intent's data URI in initParams. mTargetId is used three ways:
     * as the RongIM target, as the order number for getOrderDetail, and as the medicine screen's
     * orderNo extra.
     */
    private String mTargetId, mTargetIds, title;
    private boolean isHistory;
    private Conversation.ConversationType mConversationType;
    /**
     * Holds the order fields from the last successful getDetail response, which clears and refills
     * it as a whole. Until then it is empty, so every get returns null. Keys read here are
     * orderStatus, userDoctorId, userPatientId, archivesId, realName, channel and orderType.
     */
    private HashMap<String, String> dataMap = new HashMap<>();
    /**
     * showChatFragment creates this fragment. getDetail's callbacks call into it, so they depend
     * on showChatFragment having run first, which init ensures.
     */
    private MyConversationFragment fragement;
    /**
     * Created on the first switch to the order tab from the dataMap values present at that moment.
     * Later getDetail results do not rebuild it.
     */
    private OrderHistoryFragment orderFragment;
    private FragmentManager fm;

    @Override
    public void initTitleHolder(View viewParent) {
        topbarTitle.setText("消息");
        topbarRight.setText("结束咨询");
        topbarRight.setTextColor(getResources().getColor(R.color.bluesky));
        topbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFinishOrderDialog();
            }
        });

        topbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        fm = getSupportFragmentManager();
        initParams();
        initTitleHolder(null);
        if (!TextUtils.isEmpty(title)){
            topbarTitle.setText(title);
        }
        initDoctorFunction();
        showChatFragment();

        // A private chat never shows the finish action. A non-service group chat loads the order,
        // and getDetail later decides whether the action and the menu appear. startAnim slides the
        // menu aside after about five seconds.
        if ("private".equals(mConversationType.getName())) {
            topbarRight.setVisibility(View.GONE);
        } else if (Conversation.ConversationType.GROUP == mConversationType && !IMManager.isServiceChat(mTargetId)) {
            getDetail();
            startAnim();
        }
        //未结束状态可切换头诊和历史记录
        if (!IMManager.isServiceChat(mTargetId) && !isHistory){
            // The tabs stay hidden for service chats and when the isHistory extra is true.
            chatTabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showChatFragment(){
        FragmentTransaction transaction = fm.beginTransaction();
        if (orderFragment != null){
            transaction.hide(orderFragment);
        }
        if (fragement == null){
            fragement = new MyConversationFragment();

            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(mConversationType.getName().toLowerCase())
                    .appendQueryParameter("targetId", mTargetId)
                    .build();
            fragement.setUri(uri);
            transaction.add(R.id.content_container, fragement, "conversation");
        }
        transaction.show(fragement);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Works like showChatFragment but for the order tab. If getDetail has not yet succeeded,
     * OrderHistoryFragment.instance receives null for both userDoctorId and archivesId.
     */
    private void showOrderFragment(){
        if (dataMap == null){
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragement != null){
            transaction.hide(fragement);
        }
        if (orderFragment == null){
            orderFragment = OrderHistoryFragment.instance(dataMap.get("userDoctorId"), dataMap.get("archivesId"));
            transaction.add(R.id.content_container, orderFragment, "order");
        }
        transaction.show(orderFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 当且仅当未结束状态且切换到头诊的情况下显示右侧的功能按钮的布局
     */
    private boolean isShowMenu(){
        // TextUtils.equals treats a missing orderStatus as unequal, so tab switches then leave the
        // menu's visibility as getDetail set it.
        return dataMap != null && TextUtils.equals("3", dataMap.get("orderStatus"));
    }

    private void initDoctorFunction() {
        // Switching to the order tab hides the menu and switching back shows it, but only while
        // orderStatus is "3".
        chatTabLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_order){
                    if (isShowMenu()){
                        menuLayout.setVisibility(View.GONE);
                    }
                    showOrderFragment();
                }else if (checkedId == R.id.rb_chat){
                    if (isShowMenu()){
                        menuLayout.setVisibility(View.VISIBLE);
                    }
                    showChatFragment();
                }
            }
        });
        tvMedicalAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three buttons share one rule. If startAnim has moved the menu left (negative
                // translationX), a tap slides it back to 0 and starts a new hide timer instead of
                // opening the dialog. Only a tap on the fully shown menu opens the dialog.
                if (menuLayout.getTranslationX() < 0) {
                    menuLayout.animate().translationX(0);
                    startAnim();
                } else {
                    new MedicalAdjustDialog(MessageSendActivity.this).setListener(new MedicalAdjustDialog.OnSureListener() {
                        @Override
                        public void onSure(String msg) {
                            // The confirmed dialog text goes straight into the conversation as a
                            // text message.
                            buildRongImMessage(msg);
                        }
                    }).show();
                }
            }
        });
        tvLaboratory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuLayout.getTranslationX() < 0) {
                    menuLayout.animate().translationX(0);
                    startAnim();
                } else {
                    new MedicalLaboratoryDialog(MessageSendActivity.this).setListener(new MedicalLaboratoryDialog.OnSureListener() {
                        @Override
                        public void onSure(String msg) {
                            buildRongImMessage(msg);
                        }
                    }).show();
                }
            }
        });
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuLayout.getTranslationX() < 0) {
                    menuLayout.animate().translationX(0);
                    startAnim();
                } else {
                    new MedicalCheckDialog(MessageSendActivity.this).setListener(new MedicalCheckDialog.OnSureListener() {
                        @Override
                        public void onSure(String msg) {
                            buildRongImMessage(msg);
                        }
                    }).show();
                }
            }
        });
    }

    private void initParams() {
        // getData() must be non-null. The last path segment names the conversation type:
        // upper-casing "group" gives ConversationType.GROUP, and valueOf throws
        // IllegalArgumentException for any name that is not a constant.
        mTargetId = getIntent().getData().getQueryParameter("targetId");
        mTargetIds = getIntent().getData().getQueryParameter("targetIds");
        title = getIntent().getData().getQueryParameter("title");
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_messagesend;
    }

    @Override
    protected void updateUI() {
        // The observer is tied to this activity's lifecycle. It forwards each string event to
        // mainHandler as what 18, and handleMessage uses the string to choose the action.
        LiveEventBus.get("E_Chat", String.class).observe(MessageSendActivity.this, msg -> {
            Message message = Message.obtain();
            message.what = 18;
            message.obj = msg;
            mainHandler.sendMessage(message);
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, the
     * main thread. That is why handleMessage can start activities and touch views.
     */
    public Handler mainHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // String.valueOf turns a null obj into "null", which matches neither case.
            String obj = String.valueOf(msg.obj);
            switch (msg.what) {
                case 18:
                    if ("chat_medicines".equals(obj)) {
                        Intent intent = new Intent(context, MedicinesSuggestActivity.class);
                        intent.putExtra("orderNo", mTargetId);
                        // sendenable is put only when orderStatus is "3". For any other or missing
                        // status the extra is absent.
                        if ("3".equals(dataMap.get("orderStatus")))
                            intent.putExtra("sendenable", true);
                        startActivity(intent);
                    } else if ("chat_notice_sms".equals(obj)) {
                        sendNoticeSms();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Null or empty text is dropped. The message always goes to mTargetId as a GROUP conversation,
     * whatever mConversationType is. Of the callbacks, only onError acts, by logging the error
     * code.
     */
    private void buildRongImMessage(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        TextMessage myTextMessage = TextMessage.obtain(msg);
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, Conversation.ConversationType.GROUP, myTextMessage);

        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                //消息本地数据库存储成功的回调
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                //消息通过网络发送成功的回调
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                //消息发送失败的回调
                Log.e("rongimcon", "message= " + errorCode.getValue());
            }
        });
    }

    /**
     * Holds the latest menu-hide timer so that onDestroy can dispose it.
     */
    private Disposable animDisposable;

    /**
     * interval emits 0, 1, 2, … once per second, and take(5) stops after 4. So only the tick with
     * value 4, about five seconds after the call, moves the menu 200 pixels left. Ticks are
     * counted on the io scheduler but delivered on the main thread, as view changes require. A
     * tick is ignored once the activity is finishing or menuLayout has been unbound.
     */
    private void startAnim() {
        animDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .take(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long it) throws Throwable {
                        if (isFinishing() || menuLayout == null)
                            return;
                        if (it == 4L) {
                            menuLayout.animate().translationX(-200);
                        }

                    }
                });
    }

    /**
     * menuLayout's parent must be a RelativeLayout, or the cast throws. The bottom margin becomes
     * margin plus 32 pixels, so 100 gives 132.
     */
    public void changeMenuMarginBottom(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        params.bottomMargin = margin + 32;
        menuLayout.setLayoutParams(params);
    }

    /**
     * Loads the order for mTargetId and applies it to the screen. On a network error it shows a
     * toast and still calls addMedicineSuggest. On code 200 it replaces dataMap, sets the title to
     * realName and shows the channel label only when channel is "1". For orderStatus "3" it shows
     * the finish action and the menu, then sets up the chat plugin with the doctor and patient
     * ids, passing true only when orderType is "1". Any other status hides the input, the action
     * and the menu.
     */
    public void getDetail() {
        new HttpInterface(context).getOrderDetail(mTargetId, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                fragement.addMedicineSuggest();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    OrderModel orderModel = JSON.parseObject(response.toString(), OrderModel.class);
                    if (orderModel != null && orderModel.getErrorCode() == 200) {
                        dataMap.clear();
                        dataMap.putAll(orderModel.getResult());
                        topbarTitle.setText(dataMap.get("realName"));
                        if (dataMap.containsKey("channel") && TextUtils.equals("1", dataMap.get("channel"))) {
                            tvChannel.setVisibility(View.VISIBLE);
                        } else {
                            tvChannel.setVisibility(View.GONE);
                        }
                        if ("3".equals(orderModel.getResult().get("orderStatus"))) {
                            topbarRight.setVisibility(View.VISIBLE);
                            menuLayout.setVisibility(View.VISIBLE);
                            ArrayList<String> targetIds = new ArrayList<>();
                            if (dataMap != null) {
                                targetIds.add(dataMap.get("userDoctorId"));
                                targetIds.add(dataMap.get("userPatientId"));
                            }
                            if ("1".equals(orderModel.getResult().get("orderType"))) {
                                fragement.initPatientChatPlugin(true, targetIds);
                            } else {
                                fragement.initPatientChatPlugin(false, targetIds);
                            }

                        } else {
                            fragement.hiddenInput();
                            topbarRight.setVisibility(View.GONE);
                            menuLayout.setVisibility(View.GONE);
                        }

                    } else if (orderModel != null) {
                        ToastUtil.showShort(context, orderModel.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

            }
        });
    }

    /**
     * Sends userDoctorId and userPatientId from dataMap, which are null until getDetail succeeds.
     * Success stays silent; only failures show a toast.
     */
    public void sendNoticeSms() {
        HashMap<String, String> sendMap = new HashMap<String, String>();
        sendMap.put("userDoctorId", dataMap.get("userDoctorId"));
        sendMap.put("userPatientId", dataMap.get("userPatientId"));

        new HttpInterface(context).sendNoticeSMS(sendMap, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                    } else if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

            }
        });
    }

    /**
     * The dialog is shown before its window content is replaced, so AlertDialog's own layout,
     * installed on show, does not overwrite the custom view. Clearing FLAG_ALT_FOCUSABLE_IM lets
     * the window work with the soft keyboard.
     */
    private void showFinishOrderDialog() {
        if (dataMap == null)
            return;

        View view = View.inflate(context, R.layout.dialog_custom2, null);

        TextView textView = view.findViewById(R.id.text_dialog);
        textView.setText("您确认该咨询服务已完成，立即结束咨询？");
        final Dialog dialog = new AlertDialog.Builder(context, R.style.NoteDialog).setCancelable(true).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView tv_cancle = view.findViewById(R.id.cancle);
        tv_cancle.setText("取消");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_sure = view.findViewById(R.id.sure);
        tv_sure.setText("确认");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirming dismisses the dialog before the finish request starts.
                dialog.dismiss();
                doFinish();
            }
        });
    }


    public void doFinish() {
        // Posts the whole dataMap as the request body. On code 200 it sets the static
        // MyOrderListActivity.IsRefresh so the order list reloads. It also calls getDetail again
        // so the screen reflects the order's new status.
        new HttpInterface(context).doFinish(dataMap, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseStringModel baseStringModel = JSON.parseObject(response.toString(), BaseStringModel.class);
                    if (baseStringModel != null && baseStringModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "咨询已结束");

                        MyOrderListActivity.IsRefresh = true;

                        getDetail();

                        // The sound plays only when the login data's isRinging value is exactly
                        // "0".
                        if ("0".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "isRinging"))) {
                            PlaySound.play(context);
                        }


                    } else if (baseStringModel != null) {
                        ToastUtil.showShort(context, baseStringModel.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending tick from reaching the menu after the activity is destroyed.
        if (animDisposable != null && !animDisposable.isDisposed()) {
            animDisposable.dispose();
        }
    }
}
