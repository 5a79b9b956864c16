/*
 * Launch screen that starts billing setup in onCreate and does not move on by itself. A purchase
 * result or a purchase error schedules MainActivity after splashDelay (3000 ms) and then finishes
 * the splash. onDestroy empties the cache and cancels any pending start.
 */
package com.norratra.logocreator.logomaker.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.norratra.logocreator.Purchase.InAppController;
import com.norratra.logocreator.Purchase.PurchaseCallBack;
import com.norratra.logocreator.R;

import java.io.File;

public class SplashScreen extends AppCompatActivity implements PurchaseCallBack {

    /**
     * Delay in milliseconds; being public and static, a change here affects the next goToMain
     * call.
     */
    public static int splashDelay = 3000;


    public static void clearCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception ignored) {

        }
    }


    /**
     * Deletes children before their directory and stops with false at the first failure; null
     * input returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory
                .isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        }
        return fileOrDirectory != null && fileOrDirectory.isFile() && fileOrDirectory.delete();
    }


    public void forceGarbageCollect() {
        System.runFinalization();
        Runtime.getRuntime().gc();    // Garbage collect non referenced objects
        System.gc();    // Suggests JVM to run Garbage collect
    }

    private final Handler handler = new Handler();

    /**
     * Each call restarts the timer. Example: callbacks at 0 ms and 1000 ms open MainActivity once,
     * at 4000 ms.
     */
    public void goToMain() {
        // One start at most is pending, and onDestroy cancels it if the user leaves the splash
        // first.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, MainActivity.class));

                finish();
            }
        }, splashDelay);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, which requestWindowFeature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        // Passes this activity as the callback target; the screen waits until one of the purchase
        // callbacks below runs.
        InAppController.getInstance().Initialise(this);

    }


    @Override
    protected void onDestroy() {
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        clearCache(this);
        forceGarbageCollect();
        // Cancels the delayed start so MainActivity is not opened after the splash has been
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void OnPuchaseRestored(boolean status) {

    }

    @Override
    public void OnPurchased(boolean status) {


        goToMain();


    }

    @Override
    public void OnPurchaseError() {
        // An error still continues to the main screen, after the same delay.
        goToMain();

    }
}
