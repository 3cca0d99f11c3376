/*
 * Keeps a target, a payload and a kind in final fields. When run, it turns the code parameter of
 * its InitHelper's referrer into a stored referral code, which InitHelper.start allows by setting
 * the referrer first.
 */
package app.keyset;

import android.content.Context;
import android.net.Uri;

import com.welbezo.apkpenghasildana.utils.Methods;

import app.init.InitHelper;

/**
 * Two uses under one name, told apart by kind. Kind 0 is the main screen's binding, which keeps
 * only the bottom bar as payload. Kind 7 is the start-up task LoginActivity hands to its
 * InitHelper, with the activity as target and the helper as payload.
 */
public final class KeysetWrapper implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Main screen binding. The root and the fragment container are not kept.
     */
    public KeysetWrapper(Object root, Object bottomBar, Object container) {
        // Delegates with kind 0: root becomes target and bottomBar the payload, while container is
        // dropped.
        this(root, bottomBar, 0);
    }

    public KeysetWrapper(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 7: the code= value of the install referrer, such as the one a shared store link
     * carries, becomes the pending referral code the referral dialog is prefilled with. A
     * referrer without a code leaves the stored one as it is.
     */
    @Override
    public void run() {
        // The cast holds only for kind 7, whose payload is the InitHelper.
        String referrer = ((InitHelper) payload).referrer;
        // The leading ? lets Uri read the raw referrer as a query string, so
        // "utm_source=x&code=AB12" yields "AB12" and an empty referrer yields null.
        String code = Uri.parse("?" + referrer).getQueryParameter("code");
        if (code != null && !code.isEmpty()) {
            Methods.setData((Context) target, "PENDING_REF_CODE", code);
        }
    }
}
