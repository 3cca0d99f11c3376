/*
 * Application subclass that owns the app-wide Volley request queue and, at startup, copies ad SDK
 * identifiers from secure preferences into the application metadata bundle. onCreate stores the
 * running application in the static instance, which getInstance then returns. Requests are tagged
 * before they are queued, so cancelPendingRequests can drop them by that same tag.
 */
package com.welbezo.apkpenghasildana.utils;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.api.IxdaRexJsonObjRequest;

public class AppClass extends Application {

    public RequestQueue requestQueue;
    /**
     * Assigned in onCreate to the running application; getInstance returns it once set.
     */
    public static AppClass instance;

    public static synchronized AppClass getInstance() {

        if (instance == null) {
            AppClass appClass = new AppClass();

            if (appClass.requestQueue == null) {
                appClass.requestQueue = Volley.newRequestQueue(appClass.getApplicationContext());
            }

            instance = appClass;
        }
        return instance;
    }

    /**
     * The queue is created lazily here, so a request can be added even if it was not created
     * earlier.
     */
    public final void addToRequestQueue(IxdaRexJsonObjRequest req, String tag) {
        req.setTag(tag);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(req);
    }

    public final void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;

        // getData yields an empty string for a missing key, so each metadata entry is still
        // written, with an empty value.
        Methods.updateMetaData(getApplicationContext(), "com.google.android.gms.ads.APPLICATION_ID", Methods.getData(getApplicationContext(), Data.GAM_APP_ID));
        Methods.updateMetaData(getApplicationContext(), "applovin.sdk.key", Methods.getData(getApplicationContext(), Data.AL_SDK_KEY));

    }

}
