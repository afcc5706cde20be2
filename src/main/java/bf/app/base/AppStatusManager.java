/*
 * Holds one process-wide app status in an eagerly created singleton; the value starts at -1 in
 * each new process until it is set.
 */
package bf.app.base;

/**
 * 应用状态：-1 表示进程被系统回收后重新启动（尚未经过启动页），启动页把它设为 1。
 */
public class AppStatusManager {

    private static final AppStatusManager instance = new AppStatusManager();

    private int appStatus = -1;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
