/*
 * Bound service whose onBind returns a LocalBinder, and a bound client gets this service instance
 * directly through its getService.
 */
package bf.medical.vdoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 辅助服务：ForeService 绑定它后，以同一通知 id 前台显示再撤下，从而隐藏前台通知。
 */
public class AssistService extends Service {

    private final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public Service getService() {
            return AssistService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
