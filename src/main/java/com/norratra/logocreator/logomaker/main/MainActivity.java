/*
 * Home screen of the logo maker. onCreate decodes a server base URL from a native-provided Base64
 * string and derives the ApiConfig URLs from it. It then resets stored flags, binds the menu tiles
 * and exit views, and finally requests storage and camera permissions, creating sticker folders
 * once they are granted. A tile tap records its target in three booleans. A non-purchased user
 * with a loaded interstitial sees the ad first, and onAdClosed opens the recorded screen, clears
 * the flags and reloads the ad. Otherwise the screen opens at once, with template and poster
 * screens needing a network connection.
 */
package com.norratra.logocreator.logomaker.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.Mixroot.dlg;
import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.posterbg.BackgroundActivity;
import com.norratra.logocreator.logomaker.posterbg.SavedworkActivity;
import com.norratra.logocreator.logomaker.utility.Config;
import com.norratra.logocreator.logomaker.utility.MyNativeView;
import com.norratra.logocreator.logomodul.AdPolicy;
import com.norratra.logocreator.logomodul.ApiConfig;
import com.norratra.logocreator.logomodul.LogoCatActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    static {
        // Loads the native library that implements getNativeKey1; the static block runs once when
        // the class is initialized, before any instance can call the native method.
        System.loadLibrary("keys");
    }

    /**
     * Returns the Base64 text that onCreate decodes into baseUrl; the body lives in the native
     * library loaded above.
     */
    public native String getNativeKey1();

   
    LinearLayout feedbackLayout;
    /**
     * Read from InAppDataBase.getLaunch and written straight back under "launch_count"; this class
     * does not change it.
     */
    int launchCount;
    ArrayList<String> bhNames;
    Typeface messageTypeface, headerTypeface;
    RelativeLayout adLayout;
    LinearLayout layView;
    TextView loadText;
    
    /**
     * Frame animation taken from drawableImage in refreshAdState and started there.
     */
    AnimationDrawable splashAnimation;
    
    
    
    
    /**
     * Server root; onCreate builds every ApiConfig URL from it by plain string concatenation.
     */
    private String baseUrl = "";

    Button noButton, yesButton, exitButton;
    private RelativeLayout exitLayout;






    private ImageView drawableImage;
    private CardView cardView;

    private MyNativeView nativeView;
    /**
     * Remember which tile was tapped last so onAdClosed can open the matching screen after the
     * interstitial; each tap sets exactly one to true, and onAdClosed clears all three.
     */
    private boolean openTemplates = false, openPosters = false, openPhotos = false;
    /**
     * Created in loadInterstitialAd; a purchased user's tile tap sets it to null, so later taps go
     * straight to the target screen.
     */
    InterstitialAd interstitialAd;


    /**
     * Asks for storage and camera access in one request; onSameThread delivers the report to the
     * listener on the thread that called check.
     */
    private void requestPermissions() {
        Dexter.withActivity(MainActivity.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Only this path is stored below; the folder itself is not created
                            // here, only the cat folders under the sibling sticker folder.
                            File stickerDir = new File(getFilesDir(), ".Logo Maker Stickers/category1");
                            // Creates cat0 through cat30 (31 folders), skipping any that already
                            // exist, so repeated grants on later launches do no harm.
                            for (int i = 0; i < 31; i++) {
                                File catDir = new File(getFilesDir() + "/.Logo Maker Stickers/sticker/cat" + i);
                                if (!catDir.exists()) {
                                    catDir.mkdirs();
                                }
                            }
                            // Saved only when every permission is granted; a partial grant leaves
                            // the stored sticker path untouched.
                            InAppDataBase.getInstance(MainActivity.this).setData(ApiConfig.stickerDirKey, stickerDir.getPath());
                        }


                        // Checked separately from the grant branch. A permanently denied
                        // permission can no longer be asked for through the system prompt, so the
                        // user is offered the settings page instead.
                        if (report.isAnyPermissionPermanentlyDenied()) {

                            showPermissionDialog();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing a custom rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Any Dexter error only produces a short toast; no retry is made.
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();

    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
               
            }
        });
        builder.show();
    }

    private void openAppSettings() {
        // Opens this app's system details page, identified by a package URI, where permissions can
        // be granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    /**
     * Empties the app cache directory; every exception is swallowed, so callers such as onDestroy
     * never see a failure.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception ignored) {

        }
    }


    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. It stops and
     * returns false at the first child that cannot be deleted. A null path or one that is neither
     * file nor directory returns false. Example: for cache/a/b.txt it deletes b.txt, then a, then
     * cache itself.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        }
        return fileOrDirectory != null && fileOrDirectory.isFile() && fileOrDirectory.delete();
    }

    /**
     * Chooses between loading an interstitial and playing the animated image. The ad path runs
     * only when AdPolicy enables ads and the user has not purchased; in both other cases the ad
     * card is hidden and the animation plays instead.
     */
    public void refreshAdState() {
        if (AdPolicy.isAdEnabled()) {


            if (!InAppDataBase.getInstance(this).Is_Purchased()) {
                drawableImage.setVisibility(View.GONE);
                loadInterstitialAd();

            } else {
                cardView.setVisibility(View.GONE);
                drawableImage.setVisibility(View.VISIBLE);
                drawableImage.setImageResource(R.drawable.animation);
                // The cast depends on R.drawable.animation being an animation-list, so that
                // getDrawable returns an AnimationDrawable.
                splashAnimation = (AnimationDrawable) drawableImage.getDrawable();
                splashAnimation.start();
            }
        } else {

            cardView.setVisibility(View.GONE);
            drawableImage.setVisibility(View.VISIBLE);
            drawableImage.setImageResource(R.drawable.animation);
            splashAnimation = (AnimationDrawable) drawableImage.getDrawable();
            splashAnimation.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the confirmation dialog instead of finishing the activity directly.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        // The template, photos and poster cases share one pattern. Each sets its target flag, then
        // either shows a loaded interstitial (the target then opens in onAdClosed) or opens the
        // target at once.
        switch (v.getId()) {

            case R.id.lay_template:
                openTemplates = true;
                openPosters = false;
                openPhotos = false;
                // When the ad is missing or still loading, the screen opens immediately rather
                // than waiting for the ad.
                if (!InAppDataBase.getInstance(this).Is_Purchased()) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {

                        // Template and poster screens require a connection; the photos case skips
                        // this check.
                        if (Config.isNetworkAvailableContex(this)) {
                          
                            startActivity(new Intent(this, LogoCatActivity.class));

                        } else {

                            Toast.makeText(this, "Please Check your internet connection...", Toast.LENGTH_LONG).show();

                        }

                    }
                } else {
                    // Clearing the reference means a purchased user is never shown an ad that was
                    // loaded earlier.
                    interstitialAd = null;
                    if (Config.isNetworkAvailableContex(this)) {
                       
                        startActivity(new Intent(this, LogoCatActivity.class));

                    } else {

                        Toast.makeText(this, "Please Check your internet connection...", Toast.LENGTH_LONG).show();

                    }

                }


                break;


            case R.id.lay_photos:

                openTemplates = false;
                openPosters = false;
                openPhotos = true;


                if (!InAppDataBase.getInstance(this).Is_Purchased()) {

                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {

                        // Saved work is local, so it opens without a connectivity check.
                        startActivity(new Intent(this, SavedworkActivity.class));

                    }
                } else {

                    interstitialAd = null;
                    startActivity(new Intent(this, SavedworkActivity.class));


                }
                break;


            case R.id.lay_poster:
                openTemplates = false;
                openPosters = true;
                openPhotos = false;
                if (!InAppDataBase.getInstance(this).Is_Purchased()) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {

                        if (Config.isNetworkAvailableContex(this)) {
                            startActivity(new Intent(this, BackgroundActivity.class));

                        } else {

                            Toast.makeText(this, "Please Check your internet connection...", Toast.LENGTH_LONG).show();

                        }

                    }


                } else {

                    interstitialAd = null;
                    if (Config.isNetworkAvailableContex(this)) {
                        startActivity(new Intent(this, BackgroundActivity.class));

                    } else {

                        Toast.makeText(this, "Please Check your internet connection...", Toast.LENGTH_LONG).show();

                    }

                }


                break;
            case R.id.lay_more:


                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                moreAppsIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(moreAppsIntent);


                break;
            case R.id.iv_share:
                shareApp();
                break;
            case R.id.iv_rate:
                // Store page URL built from this app's package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        dlg.mods(this);

        super.onCreate(savedInstanceState);
        // Hides the status bar for this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // The decoded base must end in "/", because the paths below are appended to it directly.
        baseUrl = new String(Base64.decode(getNativeKey1(), Base64.DEFAULT));
        // Each URL is the base plus a relative path. logomakerUrl and imageUrl get the same value,
        // while logoPhpUrl and logoMakerUrl use the underscored folder.
        ApiConfig.logoPhpUrl = baseUrl + "logo_maker/logo.php";
        ApiConfig.apiUrl = baseUrl + "logomaker/API/V1/";

        ApiConfig.logomakerUrl = baseUrl + "logomaker/";


        ApiConfig.logoMakerUrl = baseUrl + "logo_maker/";


        ApiConfig.imageUrl = baseUrl + "logomaker/";
		    
			 
        // Both video-ad flags are reset to false each time this screen is created.
        Config.SaveBool("video_ad",false, MainActivity.this);
        Config.SaveBool("video_ad_poster",false, MainActivity.this);


        // Installs an empty VM policy, so no VM-level StrictMode checks, such as file URI
        // exposure, are detected or penalized for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Writes the fixed value "yes" under "rating123" on every create.
        InAppDataBase.getInstance(this).setRating("rating123", "yes");
        // Reads the stored launch count and writes it back unchanged under "launch_count"; any
        // incrementing happens inside InAppDataBase.
        launchCount = InAppDataBase.getInstance(this).getLaunch();
        InAppDataBase.getInstance(this).setLaunch("launch_count", launchCount);

        adLayout = findViewById(R.id.rl_ad);
        nativeView = findViewById(R.id.mynative);

        drawableImage = findViewById(R.id.img_drawable);
        cardView = findViewById(R.id.card_view);
        // Purchased users skip refreshAdState entirely, so for them neither an ad nor the
        // animation is started here.
        if (!InAppDataBase.getInstance(this).Is_Purchased()) {
            refreshAdState();
        }

        /*########## Dialog Buttons ##########*/

         noButton = findViewById(R.id.no);
         yesButton = findViewById(R.id.yes);
         exitButton = findViewById(R.id.exit);
        exitLayout = findViewById(R.id.exit_layout);
        // Starts hidden. All three buttons hide it again; only the exit button also finishes the
        // activity.
        exitLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });

        Config.SaveBool("flag_rate_later", false, MainActivity.this);
        // Cached here because showExitDialog applies these faces to the dialog's text and buttons.
        headerTypeface = ApiConfig.loadHeaderTypeface(this);
        messageTypeface = ApiConfig.loadMessageTypeface(this);
        feedbackLayout = findViewById(R.id.feedback);

        // Hidden but still registered; onClick has no case for its id, so a tap falls through the
        // switch.
        feedbackLayout.setVisibility(View.GONE);
        feedbackLayout.setOnClickListener(this);


        findViewById(R.id.lay_poster).setOnClickListener(this);
        findViewById(R.id.lay_template).setOnClickListener(this);
        findViewById(R.id.lay_photos).setOnClickListener(this);
        findViewById(R.id.lay_more).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_rate).setOnClickListener(this);


        // One header typeface is applied to the title and six label views.
        Typeface tf = ApiConfig.loadHeaderTypeface(this);
        ((TextView) findViewById(R.id.app_name)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt1)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt2)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt3)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt4)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt5)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt6)).setTypeface(tf);
        layView = findViewById(R.id.layView);
        loadText = findViewById(R.id.txt_load);


        bhNames = new ArrayList<>();
        // Fills bh1 through bh7.
        for (int i = 1; i <= 7; i++) {
            bhNames.add("bh" + i);
        }
        // Runs last, after every view is bound, so the permission prompt appears over a fully
        // built screen.
        requestPermissions();
    }

   


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Finalization and gc are only requests to the runtime; clearCache then empties the cache
        // directory each time this activity is destroyed.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        clearCache(this);
        forceGarbageCollect();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // For purchased users the native ad view is torn down on every resume, which covers a
        // purchase made on another screen.
        if (InAppDataBase.getInstance(this).Is_Purchased()) {
            nativeView.destored();
        }
    }

    /**
     * A dialog separate from the in-layout exitLayout. Its "yes" button only dismisses it, while
     * "no" dismisses it, finishes the activity and ends the process.
     */
    public void showExitDialog() {
        final Dialog exitDialog = new Dialog(this, R.style.ThemeWithCornersWhite);
        // It must be requested before setContentView, otherwise the call throws.
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exitalert_dialog);
        exitDialog.setCancelable(true);
        try {
            // A transparent window background lets the themed rounded corners show; any failure is
            // only logged.
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) exitDialog.findViewById(R.id.header_text)).setTypeface(this.headerTypeface);
        ((TextView) exitDialog.findViewById(R.id.msg)).setTypeface(this.messageTypeface);
        ((Button) exitDialog.findViewById(R.id.yes)).setTypeface(this.messageTypeface);
        ((Button) exitDialog.findViewById(R.id.no)).setTypeface(this.messageTypeface);
        exitDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                exitDialog.dismiss();

                finish();
                // Ends the whole process after finish, so no other activity in the task is
                // resumed.
                System.exit(0);

            }
        });

        exitDialog.show();
    }

    /**
     * These calls are hints only; the runtime may ignore them.
     */
    public void forceGarbageCollect() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }




    /**
     * Each call creates a new InterstitialAd that replaces the field, and it starts loading at
     * once. The listener then handles navigation and reloading after each close.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = null;

        // The consent choice stored in InAppDataBase picks between a default request and one
        // carrying the npa extra for the AdMob adapter.
        if (InAppDataBase.getInstance(this).isPersonalized()) {
            adRequest = new AdRequest.Builder().build();
        } else {


            // Non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            adRequest = builder.build();

        }
        // Both branches above assign a request, so the load always runs.
        if (adRequest != null) {
            interstitialAd.loadAd(adRequest);
        }


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

                // The flags set in onClick pick the destination. If none is set, the ad closes
                // without opening anything.
                if (openTemplates) {
                    if (Config.isNetworkAvailableContex(MainActivity.this)) {

                        startActivity(new Intent(MainActivity.this, LogoCatActivity.class));

                    } else {

                        Toast.makeText(MainActivity.this, "Please Check your internet connection...", Toast.LENGTH_LONG).show();

                    }

                } else if (openPosters) {


                    if (Config.isNetworkAvailableContex(MainActivity.this)) {

                        startActivity(new Intent(MainActivity.this, BackgroundActivity.class));

                    } else {

                        Toast.makeText(MainActivity.this, "Please Check your internet connection...", Toast.LENGTH_LONG).show();

                    }

                } else if (openPhotos) {

                    startActivity(new Intent(MainActivity.this, SavedworkActivity.class));
                }

                // Cleared so a later ad close cannot reopen the same screen.
                openTemplates = false;
                openPosters = false;
                openPhotos = false;


                // Builds a fresh request with the same consent rule and reloads the same ad
                // object, so the next tile tap can show an ad.
                AdRequest adRequest = null;

                if (InAppDataBase.getInstance(MainActivity.this).isPersonalized()) {
                    adRequest = new AdRequest.Builder().build();
                } else {


                    // Non-personalized ads
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");

                    AdRequest.Builder builder = new AdRequest.Builder();
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    adRequest = builder.build();
                }
                if (adRequest != null) {
                    interstitialAd.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * Shares the store link as text with the app name as subject; createChooser shows the picker
     * even when a default app is set.
     */
    public void shareApp() {
        String shareUrl = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);

        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }
}
