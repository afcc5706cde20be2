// Stand-in for LiveEventBus 1.x, support-library flavour (com.jeremyliao.liveeventbus.LiveEventBus):
// a keyed event bus over android.arch MutableLiveData. Observers get only events posted after they
// subscribe; while their owner is in the background too if so configured, until it is destroyed.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {

    private static final Map<String, Observable<?>> BUS = new HashMap<>();
    private static final Config CONFIG = new Config();
    private static boolean alwaysActive = true;

    private LiveEventBus() {
    }

    public static Config config() {
        return CONFIG;
    }

    public static final class Config {
        /** true: observers also get events while their owner is stopped (not only when started). */
        public Config lifecycleObserverAlwaysActive(boolean active) {
            alwaysActive = active;
            return this;
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Observable<?> observable = BUS.get(key);
        if (observable == null) {
            observable = new Observable<T>();
            BUS.put(key, observable);
        }
        return (Observable<T>) observable;
    }

    /** The events of one key. */
    public static final class Observable<T> {
        private final MutableLiveData<T> liveData = new MutableLiveData<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private int version;

        /** Delivers the event on the main thread (at once when posted from it). */
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatch(value);
            } else {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(value);
                    }
                });
            }
        }

        /** Call on the main thread. */
        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            final int since = version;
            final Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(T value) {
                    if (version > since) {
                        observer.onChanged(value);
                    }
                }
            };
            if (!alwaysActive) {
                liveData.observe(owner, wrapper);
                return;
            }
            liveData.observeForever(wrapper);
            owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        liveData.removeObserver(wrapper);
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }

        private void dispatch(T value) {
            version++;
            liveData.setValue(value);
        }
    }
}
