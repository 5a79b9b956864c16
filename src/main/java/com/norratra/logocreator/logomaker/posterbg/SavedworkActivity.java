/*
 * Shows the user's saved logos in a three-column grid loaded from the database once storage
 * permissions are granted, and reloads them each time the activity restarts. Tapping a logo goes
 * through openLogoEditor, which shows a loaded interstitial first and otherwise starts the editor
 * directly. The ad's close callback then starts the editor using the posId and position kept in
 * fields. Deleting goes through confirmDelete, DeleteClickListener and DialogDismissListener,
 * which reach back into the adapter and database fields. On destroy, the cache directory and Glide
 * caches are cleared.
 */
package com.norratra.logocreator.logomaker.posterbg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logo.editor.core.adapter.SavedLogoAdapter;
import app.database.LogoDatabase;
import app.database.TemplateInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomodul.AdPolicy;
import com.norratra.logocreator.logomodul.LogoActivitynew;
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

public class SavedworkActivity extends AppCompatActivity
{
    /**
     * Package-visible so the delete listeners can remove rows; replaced by a new adapter on every
     * fully granted permission check.
     */
    SavedLogoAdapter adapter;
    private ImageView backButton;
    /**
     * Assigned by DeleteClickListener on each delete rather than in this class.
     */
    LogoDatabase database;
    RecyclerView recyclerView;
    InterstitialAd interstitialAd;
    /**
     * Stored by openLogoEditor so onAdClosed can open the tapped logo after the ad finishes.
     */
    private int posId, position;
    private ArrayList<TemplateInfo> savedLogos = new ArrayList<>();

    /**
     * Any failure is swallowed, so callers get no signal if the cache directory is only partly
     * removed.
     */
    public static void clearCache(final Context context) {
        try {
            deleteRecursively(context.getCacheDir());
        } catch (final Exception e) {}
    }

    /**
     * Drops the list, view and adapter references and empties Glide's caches; meant for teardown
     * only, since the grid fields are null afterwards.
     */
    private void releaseMemory() {
        savedLogos = null;
        recyclerView = null;
        adapter = null;
        // The disk cache has to be cleared off the main thread
        new Thread(() -> {
            Glide.get(SavedworkActivity.this).clearDiskCache();
        }).start();
        // Glide requires clearMemory on the main thread, so it stays here, unlike clearDiskCache.
        Glide.get(SavedworkActivity.this).clearMemory();
        // These calls only request finalization and collection; the runtime may defer them.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Depth-first: a directory is deleted only after all its children, so for cache/a/b.txt the
     * order is b.txt, a, then cache itself. The first child that fails to delete stops the walk
     * and returns false, leaving the rest in place. Null or a path that is neither file nor
     * directory returns false.
     */
    public static boolean deleteRecursively(final File file) {
        if (file != null) {
            if (file.isDirectory()) {
                for (String s : file.list()) {
                    if (!deleteRecursively(new File(file, s)))
                        return false;
                }
                return file.delete();
            }
            if (file.isFile()) {
                return file.delete();
            }
        }
        return false;
    }

    private void openAppSettings() {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI points the settings screen at this app's own details page, where
        // permanently denied permissions can be granted.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    /**
     * Requests read and write storage together. Only when both are granted does it reload the USER
     * templates and build a fresh adapter, so each call from onCreate or onRestart replaces the
     * grid's contents. A permanent denial shows the settings dialog instead, and a partial grant
     * leaves the grid as it was.
     */
    private void requestStoragePermissions() {
        Dexter.withActivity(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> permissions, final PermissionToken token) {
                // Goes straight on to the system prompt without showing a rationale first.
                token.continuePermissionRequest();
            }

            public void onPermissionsChecked(final MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    // Loads only templates of type USER, the same type the editor is later opened
                    // with.
                    SavedworkActivity.this.savedLogos = LogoDatabase.getInstance(SavedworkActivity.this).getTemplates("USER");
                    SavedworkActivity.this.recyclerView = findViewById(R.id.se_recycler);
                    SavedworkActivity.this.recyclerView.setLayoutManager(new GridLayoutManager(SavedworkActivity.this, 3));
                    SavedworkActivity.this.adapter = new SavedLogoAdapter(SavedworkActivity.this, SavedworkActivity.this.savedLogos);
                    SavedworkActivity.this.recyclerView.setAdapter(SavedworkActivity.this.adapter);
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    SavedworkActivity.this.showPermissionRationale();
                }
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(final DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Used after a permanent denial, when the system prompt will no longer appear; only the
     * settings button leads anywhere.
     */
    private void showPermissionRationale() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
                SavedworkActivity.this.openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_poster);
        backButton = findViewById(R.id.btn_bck1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Without a purchase and AdPolicy's consent, interstitialAd stays null and openLogoEditor
        // always opens the editor directly.
        if (!InAppDataBase.getInstance(this).Is_Purchased() && AdPolicy.shouldShowAds())
            loadInterstitialAd();

        requestStoragePermissions();
    }

    protected void onRestart() {
        super.onRestart();
        // Back from the editor, whose save may have added or replaced a logo.
        requestStoragePermissions();
    }

    /**
     * Deletes the whole app cache directory, then releases references and Glide caches; any
     * exception is printed rather than thrown during teardown.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            clearCache(SavedworkActivity.this);
            releaseMemory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The fields are set first because, when an ad is shown, the editor is started later from
     * onAdClosed, which reads them. Both paths send the same extras: Temp_Type USER, ratio 1:1 and
     * cat_id 0.
     */
    public void openLogoEditor(final int posId, final int position) {
        this.posId = posId;
        this.position = position;

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            final Intent intent = new Intent(this, LogoActivitynew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("pos_id", posId);
            intent.putExtra("cat_id", 0);
            intent.putExtra("loadUserFrame", false);
            intent.putExtra("Temp_Type", "USER");
            intent.putExtra("position", position);
            intent.putExtra("ratio", "1:1");
            startActivity(intent);
        }
    }

    /**
     * Only shows the warning; the delete itself runs in DeleteClickListener if the user confirms,
     * using posId for the database row and position for the grid row.
     */
    public void confirmDelete(final int posId, final int position) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SavedworkActivity.this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Are you sure?").setContentText("Won't be able to recover this logo!").setConfirmText("Yes,delete it!").setConfirmClickListener(new DeleteClickListener(this, posId, position)).show();
    }


    /**
     * Only onAdClosed does any work: it opens the editor for the stored logo, so the tap that
     * showed the ad still reaches the editor.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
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
                Intent intent = new Intent(SavedworkActivity.this, LogoActivitynew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("pos_id", posId);
                intent.putExtra("cat_id", 0);
                intent.putExtra("loadUserFrame", false);
                intent.putExtra("Temp_Type", "USER");
                intent.putExtra("position", position);
                intent.putExtra("ratio", "1:1");
                startActivity(intent);
                // An interstitial is shown once, so a new one is requested for the next logo
                // opened.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
