/*
 * Lets the user pick a poster background and hands the choice back to the caller through setResult
 * and finish. There are four kinds of choice: a fixed aspect ratio, a palette color, a gallery or
 * camera picture, or a server background picked from a category. Every result Bundle carries the
 * keys ratio, position, profile, color and loadUserFrame. Picture choices go through uCrop at the
 * ratio from the launching intent, and onActivityResult chains picker, camera and crop results
 * until handleCropResult returns the cropped URI. Background categories arrive from a Volley POST
 * started in onCreate, are parsed with Gson into thumbnailBgs, and are shown as rows in
 * categoryList and as grids in categoryDialog.
 */
package com.norratra.logocreator.logomaker.posterbg;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.main.MyApp;
import com.norratra.logocreator.logomaker.utility.BasicImageDownloader;
import com.norratra.logocreator.logomodul.ApiConfig;
import com.norratra.logocreator.logomodul.LogoActivitynew;
import com.norratra.logocreator.logomodul.PremeumeActivity;
import com.norratra.logocreator.model.MainBG;
import com.norratra.logocreator.model.PosterBG;
import com.norratra.logocreator.model.Snap;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.qintong.library.InsLoadingView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import app.adapter.BackgroundAdapter;
import app.design.common.ui.adapter.ColorAdapter;
import app.adapter.SnapRowAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterBackgroundActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Points at temp.png in the files dir; the camera writes its capture here and the camera crop
     * reads it back through the same FileProvider URI.
     */
    File tempFile;
    ImageView square1Button;
    ImageView wide16x9Button;
    ImageView tall9x16Button;
    ImageView ratio4x3Button;
    ImageView ratio3x4Button;
    RelativeLayout imageContainer;
    private RecyclerView categoryList;
    Dialog categoryDialog;
    Dialog colorDialog;
    LinearLayout galleryLayout;
    LinearLayout cameraLayout;
    LinearLayout colorLayout;
    /**
     * Only read in this class, at its default 0 it makes finishWithRatio send colorHexes[0].
     */
    int selectedColorIndex;
    SnapRowAdapter categoryAdapter;
    /**
     * Ratio from the launching intent, in the form "W:H" such as "16:9". Every crop flow splits it
     * on the colon.
     */
    String ratio;
    /**
     * Set true on a fresh start and carried across recreation through onSaveInstanceState.
     */
    private boolean orientationSaved;
    InterstitialAd interstitialAd;
    ImageView backButton;
    UCrop.Options cropOptions;
    private ProgressDialog progressDialog;
    /**
     * Filled by fetchBackgrounds; position numbers given to showCategoryDialog index this list.
     */
    ArrayList<MainBG> thumbnailBgs = new ArrayList<>();
    /**
     * Image reference sent as the profile extra by finishWithColor and finishWithRatio; the color
     * button resets it to an empty string.
     */
    String profileUrl = "";

    private RecyclerView colorList;
    private ColorAdapter colorAdapter;
    private InsLoadingView loadingView;

    private GridLayoutManager gridManager;

    /**
     * Starts at 0, so the first computed column count of 1 or more always differs and gets
     * applied.
     */
    private int gridColumns;
    private Animation slideAnimation;
    public static Bitmap loadedBitmap;
    /**
     * Palette shown by colorAdapter. Its indices are what finishWithColor receives as position, so
     * its order must match the adapter's order.
     */
    String[] colorHexes = {"#4682B4", "#4169E1", "#32CD32", "#2F4F4F", "#2E8B57", "#FDF5E6",
            "#FAFAD2", "#FAF0E6", "#FAEBD7", "#FA8072", "#F8F8FF", "#F5FFFA",
            "#F5F5F5", "#F5F5DC", "#F5DEB3", "#F4A460", "#F0FFFF", "#F0FFF0", "#F0F8FF",
            "#F0E68C", "#F08080", "#EEE8AA", "#EE82EE", "#E9967A", "#E6E6FA", "#E0FFFF",
            "#DEB887", "#DDA0DD", "#DCDCDC", "#DC143C", "#DB7093", "#DAA520", "#DA70D6",
            "#D8BFD8", "#D3D3D3", "#D2B48C", "#D2691E", "#CD853F", "#CD5C5C", "#C71585",
            "#C0C0C0", "#BDB76B", "#FFFAFA", "#FCD8C5", "#FFFAFA", "#FFFAF0", "#FFFACD",
            "#FFF8DC", "#FFF5EE", "#FFF0F5", "#FFEFD5", "#FFEBCD", "#FFE4E1", "#FFE4C4",
            "#FFE4B5", "#FFDEAD", "#BC8F8F", "#BA55D3", "#B8860B", "#B22222", "#B0E0E6",
            "#40E0D0", "#3CB371", "#EFC1AA", "#FCCDAC", "#EFB69A", "#EBA991", "#D69B7E",
            "#FCD4A9", "#FAE9CD", "#1E90FF", "#191970", "#FFE6B1", "#C8A173", "#C18F71",
            "#B18265", "#B36A33", "#FFFFF0", "#FFFF00", "#B0C4DE", "#AFEEEE", "#ADFF2F",
            "#ADD8E6", "#A9A9A9", "#A52A2A", "#A0522D", "#9ACD32", "#228B22", "#20B2AA",
            "#00FFFF", "#00FFFF", "#00FF7F", "#00FF00", "#00FA9A", "#00CED1", "#00BFFF",
            "#008B8B", "#008080", "#008000", "#006400", "#0000FF", "#00008B", "#000080",
            "#FFDAB9", "#FFD700", "#FFC0CB", "#FFB6C1", "#FFA500", "#FFA07A", "#FF8C00",
            "#FF7F50", "#FF69B4", "#FF6347", "#FF4500", "#FF1493", "#FF00FF", "#FF00FF",
            "#FF0000", "#9932CC", "#98FB98", "#9400D3", "#9370DB", "#90EE90", "#8FBC8F",
            "#8B4513", "#8B008B", "#8B0000", "#8A2BE2", "#87CEFA", "#87CEEB", "#808080",
            "#808000", "#800080", "#FDE8DD", "#F4D6D1", "#FFD0BC", "#800000", "#7FFFD4",
            "#7FFF00", "#7CFC00", "#7B68EE", "#778899", "#708090", "#6B8E23", "#6A5ACD",
            "#696969", "#66CDAA", "#6495ED", "#5F9EA0", "#556B2F", "#4B0082", "#48D1CC",
            "#483D8B"};

    /**
     * Opens this app's system details page so the user can grant permissions there. Request code
     * 101 matches no branch in onActivityResult, so coming back does nothing there.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }


    private void requestCameraPermission() {
        // onSameThread makes Dexter call the listeners back on this thread rather than its own
        // background thread.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Both permissions must be granted. A denial that is not permanent falls
                        // through both checks and does nothing, so the user can tap again.
                        if (report.areAllPermissionsGranted()) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Deleting and recreating temp.png gives the camera an empty file to
                            // write into, so a capture that returns OK never crops an older photo.
                            tempFile = new File(getFilesDir(), "temp.png");
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            try {
                                tempFile.createNewFile();
                                // The content URI authority is the package string plus the
                                // file_provider_name resource. onActivityResult builds the same
                                // authority to read the capture back.
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PosterBackgroundActivity.this, "com.norratra.logocreator" + PosterBackgroundActivity.this.getString(R.string.file_provider_name), tempFile));
                                PosterBackgroundActivity.this.startActivityForResult(takePictureIntent, 9062);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Checked on its own, so the settings dialog appears whenever either
                        // permission is permanently denied.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDenied();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Same permission handling as the camera flow, but a full grant opens a chooser of apps that
     * return an image. The pick comes back under request code 9072.
     */
    private void requestGalleryPermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Intent galleryIntent = new Intent();
                            galleryIntent.setType("image/*");
                            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.select_picture)), 9072);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDenied();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    private void downloadAndCrop(final String imageUrl) {
        // Downloads the image at imageUrl and saves it as a PNG in the files dir, then starts
        // uCrop on it at the current ratio. A progress dialog that cannot be cancelled covers the
        // download and save, so every exit path below must dismiss it.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    File stickerDir = new File(getFilesDir(), ".Logo Maker Stickers" + '/' + "category1");
                    if (!stickerDir.exists()) {
                        stickerDir.mkdirs();
                    }
                    Log.w("tttt", "got bitmap");
                    progressDialog = new ProgressDialog(PosterBackgroundActivity.this);
                    progressDialog.setMessage(getResources().getString(R.string.plzwait));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Glide decodes the URL straight into a Bitmap through a CustomTarget, so no
                    // view is involved and onLoadCleared has nothing to release.
                    Glide.with(PosterBackgroundActivity.this).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable drawable) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Without this dismiss, a failed download would leave the progress
                            // dialog on screen for good, since it cannot be cancelled.
                            super.onLoadFailed(errorDrawable);
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            File directory = getLocalDirectory(PosterBackgroundActivity.this);
                            // The name is fixed, so each download overwrites the previous one
                            // before it is cropped.
                            final File localFile = new File(directory, "localFileName.png");
                            BackgroundActivity.saveBitmap(localFile, bitmap, new BasicImageDownloader.OnBitmapSaveListener() {
                                @Override
                                public void onBitmapSaved() {
                                    try {
                                        // The guard avoids dismissing a dialog that is already
                                        // closed or was never shown.
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        Uri downloadedUri = Uri.fromFile(localFile);
                                        String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
                                        UCrop.Options options = new UCrop.Options();
                                        options.setToolbarColor(ContextCompat.getColor(PosterBackgroundActivity.this, R.color.colorPrimary));
                                        options.setToolbarWidgetColor(ContextCompat.getColor(PosterBackgroundActivity.this, R.color.white));
                                        options.setActiveControlsWidgetColor(ContextCompat.getColor(PosterBackgroundActivity.this, R.color.colorAccent));
                                        // ratio must be two integers around a colon. For example,
                                        // "9:16" becomes AspectRatio("9:16", 9, 16), set as option
                                        // 0, the first one uCrop shows.
                                        String[] ratioParts = ratio.split(":");
                                        options.setAspectRatioOptions(0, new AspectRatio(ratio, Integer.parseInt(ratioParts[0]), Integer.parseInt(ratioParts[1])));
                                        // The downloaded PNG is the crop input and destinationUri,
                                        // a new file in the cache dir, is the crop destination.
                                        // The timestamp in the name keeps each crop destination
                                        // distinct.
                                        UCrop.of(downloadedUri, destinationUri).withOptions(options).start(PosterBackgroundActivity.this);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onBitmapSaveError(BasicImageDownloader.ImageError error) {
                                    try {
                                        // The save failed, so the dialog is closed and no crop
                                        // starts.
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, Bitmap.CompressFormat.PNG, true);
                        }
                    });
                }
                // A permanent denial shows the dialog that leads to app settings, the same as in
                // the other permission flows.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDenied();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }


    /**
     * Only a change in column count touches the layout manager and rebinds the adapter, because
     * the global layout listener calls this on every layout pass. A computed 0 equals the starting
     * gridColumns, so it is ignored and the span of 1 set in onCreate remains.
     */
    private void updateGridSpan(int newNumberOfColumns) {
        if (gridColumns != newNumberOfColumns) {
            gridManager.setSpanCount(newNumberOfColumns);
            gridColumns = newNumberOfColumns;
            if (colorAdapter != null) {
                colorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the spinner and builds a new SnapRowAdapter, adding one Snap per category with that
     * category's name and list. The new adapter replaces any earlier one.
     */
    private void showCategories() {
        loadingView.setVisibility(View.GONE);
        categoryAdapter = new SnapRowAdapter(PosterBackgroundActivity.this, 2);
        for (int i = 0; i < thumbnailBgs.size(); i++) {
            categoryAdapter.addSnap(new Snap(Gravity.CENTER_HORIZONTAL, thumbnailBgs.get(i).getCategory_name(), thumbnailBgs.get(i).getCategory_list()));
        }
        categoryList.setAdapter(categoryAdapter);
    }

    private void showInterstitialAd() {
        // Shows the ad only when one exists and has finished loading; otherwise the call does
        // nothing.
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    /**
     * Shown when a permission is permanently denied. GOTO SETTINGS closes the dialog and opens the
     * app details page, and Cancel only closes it.
     */
    private void showPermissionDenied() {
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
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Returns the cropped image as the profile extra, with an empty color, position 0 and the
     * intent's ratio. If uCrop gave no output URI, a toast appears and the activity stays open
     * without a result.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Bundle resultExtras = new Bundle();

            resultExtras.putString("ratio", ratio);
            resultExtras.putInt("position", 0);
            resultExtras.putString("profile", resultUri.toString());
            resultExtras.putString("color", "");
            resultExtras.putBoolean("loadUserFrame", true);
            Intent intent = new Intent();
            intent.putExtras(resultExtras);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, "Image Not Retrived", Toast.LENGTH_SHORT).show();
        }
    }

    public void showColorDialog() {
        colorDialog.show();
    }

    /**
     * Starts PremeumeActivity with no extras, and this activity stays beneath it.
     */
    public void openPremium(String premiumText) {
        Intent premiumIntent = new Intent(PosterBackgroundActivity.this, PremeumeActivity.class);
        startActivity(premiumIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no Intent stops here unless it is a camera capture (9062), whose image is
        // in tempFile rather than in data, or request code 4 or 1123. For example, a cancelled
        // gallery pick (9072, data null) returns at once.
        if (data == null && requestCode != 9062 && requestCode != 4 && requestCode != 1123)
            return;
        // A gallery pick starts a crop of the returned URI into a timestamped cache file. For
        // example, ratio "3:4" gives aspect 3f by 4f, with the toolbar colors from cropOptions.
        if (resultCode == RESULT_OK && requestCode == 9072) {
            try {
                String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                UCrop uCrop = UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), destinationFileName)));
                String[] ratioParts = ratio.split(":");
                uCrop.withAspectRatio(Float.parseFloat(ratioParts[0]), Float.parseFloat(ratioParts[1]));
                uCrop.withOptions(cropOptions);
                uCrop.start(PosterBackgroundActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 9062) {
            try {
                String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                // The camera image is read back through the same FileProvider authority it was
                // written with. This is why tempFile must still point to temp.png after a
                // recreate.
                UCrop uCrop = UCrop.of(FileProvider.getUriForFile(PosterBackgroundActivity.this, "com.norratra.logocreator" + getString(R.string.file_provider_name), tempFile), Uri.fromFile(new File(getCacheDir(), destinationFileName)));
                String[] ratioParts = ratio.split(":");
                uCrop.withAspectRatio(Float.parseFloat(ratioParts[0]), Float.parseFloat(ratioParts[1]));
                uCrop.withOptions(cropOptions);
                uCrop.start(PosterBackgroundActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a successful crop reaches handleCropResult. A crop error reads the error and leaves
        // the activity open with no result set.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }

        // For request code 4 this opens LogoActivitynew with ratio "cropImg" and waits on 1123. It
        // runs whatever the resultCode is, including a cancel.
        if (requestCode == 4) {
            Intent intent = new Intent(PosterBackgroundActivity.this, LogoActivitynew.class);
            intent.putExtra("ratio", "cropImg");
            intent.putExtra("loadUserFrame", true);
            startActivityForResult(intent, 1123);
        }
    }

    @Override
    public void onBackPressed() {
        // While imageContainer is visible, back slides it away and stays on this screen; only a
        // second back leaves.
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(slideAnimation);
            imageContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gallary:
                requestGalleryPermission();
                break;

            case R.id.ll_camera:
                requestCameraPermission();
                break;

            case R.id.ll_color:
                // Clearing profileUrl means a later color result carries no image reference.
                profileUrl = "";
                this.showColorDialog();
                break;

            case R.id.image1:
                finishWithRatio("1:1");
                // The ad is requested after finishWithRatio has already set the result and called
                // finish.
                showInterstitialAd();
                break;

            case R.id.image3:
                finishWithRatio("9:16");
                showInterstitialAd();
                break;

            case R.id.image2:
                finishWithRatio("16:9");
                showInterstitialAd();
                break;

            case R.id.image4:
                finishWithRatio("4:3");
                showInterstitialAd();
                break;

            case R.id.image5:
                finishWithRatio("3:4");
                showInterstitialAd();
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_other_bg);
        cropOptions = new UCrop.Options();
        cropOptions.setActiveControlsWidgetColor(ContextCompat.getColor(PosterBackgroundActivity.this, R.color.colorAccent));
        cropOptions.setToolbarColor(ContextCompat.getColor(PosterBackgroundActivity.this, R.color.colorPrimary));
        cropOptions.setToolbarWidgetColor(ContextCompat.getColor(PosterBackgroundActivity.this, R.color.white));
        this.loadingView = this.findViewById(R.id.loading_view);

        // The file the camera flow writes to, so a capture still finds it after a recreate.
        tempFile = new File(getFilesDir(), "temp.png");
        // Without a ratio extra this stays null, and every crop path then fails at its split call.
        ratio = getIntent().getStringExtra("ratio");
        categoryDialog = new Dialog(this, R.style.DialogTheme);
        colorDialog = new Dialog(this, R.style.DialogTheme);

        ApiConfig.init(this);
        slideAnimation = ApiConfig.getSlideAnimation(this);
        imageContainer = findViewById(R.id.image_container);
        square1Button = findViewById(R.id.image1);
        backButton = findViewById(R.id.btn_bck1);
        wide16x9Button = findViewById(R.id.image2);
        tall9x16Button = findViewById(R.id.image3);
        ratio4x3Button = findViewById(R.id.image4);
        ratio3x4Button = findViewById(R.id.image5);
        square1Button.setOnClickListener(this);
        wide16x9Button.setOnClickListener(this);
        tall9x16Button.setOnClickListener(this);
        ratio4x3Button.setOnClickListener(this);
        ratio3x4Button.setOnClickListener(this);
        galleryLayout = findViewById(R.id.ll_gallary);
        cameraLayout = findViewById(R.id.ll_camera);
        colorLayout = findViewById(R.id.ll_color);
        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        categoryList = findViewById(R.id.recyclerView);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setHasFixedSize(true);
        // The category request is sent on every creation, including after a configuration change.
        fetchBackgrounds();
        // A fresh start sets orientationSaved to true, and a recreation restores the saved value.
        if (savedInstanceState == null) {
            orientationSaved = true;
        } else {
            orientationSaved = savedInstanceState.getBoolean("orientation");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The color dialog is filled once here. Its grid starts at 1 column, and the layout
        // listener widens it once the list has a width.
        colorDialog.setContentView(R.layout.dialog_see_more);
        colorDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView tv_cat_name = colorDialog.findViewById(R.id.tv_cat_name);
        TextView tv_back = colorDialog.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorDialog.dismiss();
            }
        });
        tv_cat_name.setText("SELECT COLOR");
        // Always null on a new instance, so the color list, its listener and the adapter are built
        // for each activity instance.
        if (colorAdapter == null) {
            colorList = colorDialog.findViewById(R.id.rv_sub_list);
            colorList.setLayoutManager(gridManager = new GridLayoutManager(this, 1));
            colorList.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            colorAdapter = new ColorAdapter(colorHexes, this, 0, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding));
            colorList.setAdapter(colorAdapter);
        }
    }

    /**
     * Stays registered for the activity's life, so every layout pass recomputes the columns;
     * updateGridSpan skips work when the count has not changed.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int gridWidth = colorList.getWidth();
            int imageSize = colorList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
            // Integer division gives the column count. For example, a width of 1080 px and an
            // image size of 200 px give 1080 / 200 = 5 columns.
            final int numColumns = gridWidth / imageSize;
            updateGridSpan(numColumns);
        }
    };

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Rebinds the category rows when the user comes back. The adapter stays null until the
        // background request has succeeded.
        super.onResume();
        if (categoryAdapter != null)
            categoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under "orientation", the key onCreate reads it back from.
        savedInstanceState.putBoolean("orientation", orientationSaved);
    }


    /**
     * position indexes colorHexes, so for example 2 sends "#32CD32". An index outside the array
     * throws ArrayIndexOutOfBoundsException. The intent's ratio goes along unchanged, and profile
     * is whatever profileUrl holds.
     */
    public void finishWithColor(int position) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(slideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        Bundle resultExtras = new Bundle();
        resultExtras.putString("ratio", ratio);
        resultExtras.putInt("position", 0);
        resultExtras.putString("profile", profileUrl);
        resultExtras.putString("color", colorHexes[position]);
        resultExtras.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(resultExtras);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The ratio parameter shadows the field. The result carries the tapped ratio while the field
     * keeps the intent's value, and the color is the one at selectedColorIndex.
     */
    public void finishWithRatio(String ratio) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(slideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        Bundle resultExtras = new Bundle();

        resultExtras.putString("ratio", ratio);
        resultExtras.putInt("position", 0);
        resultExtras.putString("profile", profileUrl);
        resultExtras.putString("color", colorHexes[selectedColorIndex]);
        resultExtras.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(resultExtras);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hides the image container if it is open, then runs the permission, download and crop flow
     * for url.
     */
    public void cropFromUrl(String url) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(slideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        downloadAndCrop(url);
    }

    public void dismissColorDialog() {
        // Exceptions from dismissing, for example after the window is gone, are only logged.
        try {
            if (colorDialog != null && colorDialog.isShowing()) {
                colorDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgress() {
        // Safe to call whether or not downloadAndCrop ever created the dialog, thanks to the null
        // and isShowing checks.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The form body carries device=1, and the request is tagged
     * "PosterBackgroundActivit" so it can be cancelled by that tag.
     */
    public void fetchBackgrounds() {
        // The endpoint is ApiConfig.apiUrl plus "poster/background", sent as a POST.
        String url = ApiConfig.apiUrl + "poster/background";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A parse failure, or an empty body that Gson turns into null, is caught
                    // before thumbnailBgs changes. The spinner then stays visible and the old list
                    // remains.
                    PosterBG posterBG = new Gson().fromJson(response, PosterBG.class);
                    thumbnailBgs = posterBG.getThumbnail_bg();
                    showCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, every pending request under this tag is cancelled
                // and the message is logged. The spinner stays up and nothing retries.
                MyApp.getInstance().cancelPendingRequests("PosterBackgroundActivit");
                Log.e("PosterBackgroundActivit", "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                // Volley sends these as a form-encoded body.
                params.put("device", "1");
                return params;
            }
        };
        // The tag here must match the one used for cancelling in the error listener.
        MyApp.getInstance().addToRequestQueue(stringRequest, "PosterBackgroundActivit");
    }


    /**
     * Returns the app's internal files directory, the directory temp.png also lives in.
     */
    public File getLocalDirectory(Context context) {
        return getFilesDir();
    }

    public void showCategoryDialog(int position, String name) {
        // The content view is set again on each call, so the back handlers and the grid are bound
        // fresh to the current views. position must be a valid index into thumbnailBgs.
        categoryDialog.setContentView(R.layout.dialog_see_more);
        categoryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView tv_cat_name = categoryDialog.findViewById(R.id.tv_cat_name);
        TextView tv_back = categoryDialog.findViewById(R.id.tv_back);
        ImageView btn_bck1 = categoryDialog.findViewById(R.id.btn_bck1);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryDialog.dismiss();
            }
        });
        btn_bck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryDialog.dismiss();
            }
        });
        // Concatenating with "" shows a null name as the text "null" instead of throwing.
        tv_cat_name.setText("" + name);
        RecyclerView subCategory = categoryDialog.findViewById(R.id.rv_sub_list);
        // The chosen category's backgrounds appear in a fixed grid of 3 columns, unlike the color
        // grid, which sizes itself to the width.
        subCategory.setLayoutManager(new GridLayoutManager(this, 3));
        subCategory.setAdapter(new BackgroundAdapter(thumbnailBgs.get(position).getCategory_list(), PosterBackgroundActivity.this, 2));
        categoryDialog.show();
    }
}
