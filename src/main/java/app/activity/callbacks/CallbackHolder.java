/*
 * Plain holder that pairs a payload and an integer kind with an enabled flag, a back-press
 * callback slot and a copy-on-write listener list.
 */
package app.activity.callbacks;

import com.welbezo.apkpenghasildana.activities.DagetActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackHolder {

    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    public boolean enabled;
    public androidx.activity.OnBackPressedCallback callback;
    public int kind;
    public Object payload;

    public CallbackHolder(Object payload, int kind) {
        this.enabled = false;
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Only the flag is set here; kind stays 0 and payload stays null, the Java defaults.
     */
    public CallbackHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public CallbackHolder(DagetActivity payload) {
        this.enabled = true;
        this.kind = 0;
        this.payload = payload;
    }
}
