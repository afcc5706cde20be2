package bf.medical.vdoctor.provider.event;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 事件总线设置：页面在后台时也收到事件（如来电时 MainActivity 被其他页面盖住，
 * 仍要收到 E_GoPublish 的 voip_call_doctor 去打开通话页）。
 */
public class EventManager {

    public static void luancher() {
        LiveEventBus.config().lifecycleObserverAlwaysActive(true);
    }
}
