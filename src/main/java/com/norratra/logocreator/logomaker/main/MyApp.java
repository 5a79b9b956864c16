/*
 * Application class that installs MultiDex before onCreate, initializes Firebase and OneSignal,
 * publishes itself as a static instance, and lazily creates one Volley queue shared by the add and
 * cancel methods.
 */
package com.norratra.logocreator.logomaker.main;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;

public class MyApp extends MultiDexApplication {
    /**
     * Default Volley tag, applied when no tag or an empty tag is given; cancelPendingRequests(TAG)
     * cancels all such requests.
     */
    public static final String TAG = MyApp.class.getSimpleName();
    static {AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);}
    private RequestQueue requestQueue;

    /**
     * Assigned at the end of onCreate; getInstance returns null before then.
     */
    private static MyApp instance;

    public static synchronized MyApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {

        super.onCreate();
        FirebaseApp.initializeApp(this);

        OneSignal.Builder builder = OneSignal.startInit(this);
        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        instance = this;

    }

    /**
     * Created on first use with the application context, so the queue is not tied to any activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request has ever been queued.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }


}
