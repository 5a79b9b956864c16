/*
 * Lets the user choose a poster background, either a downloaded template image, a gallery photo, a
 * camera capture or a solid color, together with an aspect ratio, and then opens LogoActivitynew
 * with the extras "ratio", "position", "sizeposition", "profile", "hex" and "loadUserFrame". On
 * creation, Volley fetches the template categories, Gson parses them, and SnapRowAdapter lists
 * them. Image choices pass through selectSize and selectRatio to pickImageForRatio, which checks
 * permissions with Dexter and crops with uCrop. The crop comes back through onActivityResult to
 * handleCropResult, which may show an interstitial first. Color choices go through selectColorSize
 * to openEditorWithColor. Fields such as selectedRatio, croppedUri, profileUrl and
 * selectedImageUri carry the user's choices across these asynchronous hops.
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.request.transition.Transition;
import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.main.MyApp;
import com.norratra.logocreator.logomaker.utility.BasicImageDownloader;
import com.norratra.logocreator.logomodul.AdPolicy;
import com.norratra.logocreator.logomodul.ApiConfig;
import com.norratra.logocreator.logomodul.LogoActivitynew;
import com.norratra.logocreator.logomodul.PremeumeActivity;
import com.norratra.logocreator.logomodul.TempPathData;
import com.norratra.logocreator.model.MainBG;
import com.norratra.logocreator.model.PosterBG;
import com.norratra.logocreator.model.Snap;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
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

import app.adapter.BackgroundAdapter;
import app.design.common.ui.adapter.ColorAdapter;
import app.adapter.SnapRowAdapter;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that the five fixed ratio tiles, the custom size tile and the
 * gallery, camera and color buttons all go through the single onClick switch.
 */
public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced as a whole by the parsed server response in loadBackgrounds. It stays empty until
     * that response arrives, and showSeeMore indexes into it by position.
     */
    ArrayList<MainBG> categories = new ArrayList<>();
    private InsLoadingView loadingView;
    /**
     * Saved and restored under the key "orientation". It is true on first creation and restored
     * from the bundle after a recreate.
     */
    private boolean orientation;
    ImageView ratio1Image;
    ImageView ratio2Image;
    ImageView ratio3Image;
    ImageView ratio4Image;
    ImageView ratio5Image;
    ImageView customSizeImage;
    RelativeLayout imageContainer;
    Dialog seeMoreDialog;
    Dialog sizeDialog;
    /**
     * Set before a crop starts and read after it returns, in handleCropResult or onAdClosed, so
     * the chosen size survives the round trip through uCrop.
     */
    private int selectedSizePosition;
    /**
     * Ratio string in the form "w:h", split on ':' to set the crop aspect. Like
     * selectedSizePosition, it must be set before the crop and is read when the crop result
     * arrives.
     */
    private String selectedRatio;
    private ProgressDialog progressDialog;
    SnapRowAdapter snapAdapter;
    LinearLayout galleryLayout;
    LinearLayout cameraLayout;
    LinearLayout colorLayout;
    RecyclerView recyclerView;
    /**
     * Built once in onCreate with the toolbar and control colors. Both crop paths in
     * pickImageForRatio reuse this one instance.
     */
    UCrop.Options cropOptions;
    ImageView backButton;
    private Animation animationOut;
    private Animation animationIn;
    /**
     * Output URI of the most recent crop. It is kept in a field because, when an ad is shown, the
     * editor is opened later from the ad's onAdClosed rather than from handleCropResult.
     */
    private Uri croppedUri;
    /**
     * Only created for users without a purchase when AdPolicy allows ads. handleCropResult sets it
     * to null for purchasers, so no ad follows.
     */
    InterstitialAd interstitialAd;
    Dialog colorListDialog;
    private RecyclerView subColorList;
    private ColorAdapter colorAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Camera output file in the app's files directory. The same path is rebuilt in onCreate and
     * openCamera so that the 9062 result can find it.
     */
    File tempFile;

    /**
     * URL of the chosen template, or empty. An empty value, together with a null selectedImageUri,
     * sends pickImageForRatio to the solid-color editor instead of a download.
     */
    String profileUrl = "";
    /**
     * Chooses where the "hex" extra comes from: 1 means the custom picker, giving "#" + customHex,
     * and 0 means a preset, giving presetColors[colorIndex].
     */
    int colorSource = 0;
    public static Bitmap cachedBitmap;

    /**
     * Index into presetColors, set by onPresetColorPicked. It starts at 0, so tapping a ratio tile
     * before choosing any color sends presetColors[0].
     */
    int colorIndex;
    /**
     * Data handed to ColorAdapter. onPresetColorPicked later reads this array at the position it
     * receives, so the array order must match the positions the adapter reports.
     */
    String[] presetColors = {"#4682B4", "#4169E1", "#32CD32", "#2F4F4F", "#2E8B57",
            "#FDF5E6", "#FAFAD2", "#FAF0E6", "#FAEBD7", "#FA8072",
            "#F8F8FF", "#F5FFFA", "#F5F5F5", "#F5F5DC", "#F5DEB3",
            "#F4A460", "#F0FFFF", "#F0FFF0", "#F0F8FF", "#F0E68C",
            "#F08080", "#EEE8AA", "#EE82EE", "#E9967A", "#E6E6FA",
            "#E0FFFF", "#DEB887", "#DDA0DD", "#DCDCDC", "#DC143C",
            "#DB7093", "#DAA520", "#DA70D6", "#D8BFD8", "#D3D3D3",
            "#D2B48C", "#D2691E", "#CD853F", "#CD5C5C", "#C71585",
            "#C0C0C0", "#BDB76B", "#FFFAFA", "#FCD8C5", "#FFFAFA",
            "#FFFAF0", "#FFFACD", "#FFF8DC", "#FFF5EE", "#FFF0F5",
            "#FFEFD5", "#FFEBCD", "#FFE4E1", "#FFE4C4", "#FFE4B5",
            "#FFDEAD", "#BC8F8F", "#BA55D3", "#B8860B", "#B22222",
            "#B0E0E6", "#40E0D0", "#3CB371", "#EFC1AA", "#FCCDAC",
            "#EFB69A", "#EBA991", "#D69B7E", "#FCD4A9", "#FAE9CD",
            "#1E90FF", "#191970", "#FFE6B1", "#C8A173", "#C18F71",
            "#B18265", "#B36A33", "#FFFFF0", "#FFFF00", "#B0C4DE",
            "#AFEEEE", "#ADFF2F", "#ADD8E6", "#A9A9A9", "#A52A2A",
            "#A0522D", "#9ACD32", "#228B22", "#20B2AA", "#00FFFF",
            "#00FFFF", "#00FF7F", "#00FF00", "#00FA9A", "#00CED1",
            "#00BFFF", "#008B8B", "#008080", "#008000", "#006400",
            "#0000FF", "#00008B", "#000080", "#FFDAB9", "#FFD700",
            "#FFC0CB", "#FFB6C1", "#FFA500", "#FFA07A", "#FF8C00",
            "#FF7F50", "#FF69B4", "#FF6347", "#FF4500", "#FF1493",
            "#FF00FF", "#FF00FF", "#FF0000", "#9932CC", "#98FB98",
            "#9400D3", "#9370DB", "#90EE90", "#8FBC8F", "#8B4513",
            "#8B008B", "#8B0000", "#8A2BE2", "#87CEFA", "#87CEEB",
            "#808080", "#808000", "#800080", "#FDE8DD", "#F4D6D1", "#FFD0BC",
            "#800000", "#7FFFD4", "#7FFF00", "#7CFC00", "#7B68EE", "#778899",
            "#708090", "#6B8E23", "#6A5ACD", "#696969", "#66CDAA", "#6495ED",
            "#5F9EA0", "#556B2F", "#4B0082", "#48D1CC", "#483D8B"};
    /**
     * Hex text from Integer.toHexString, with no '#' and with alpha included. For example, opaque
     * red 0xFFFF0000 becomes "ffff0000", so the editor receives "#ffff0000".
     */
    String customHex = "";
    /**
     * Starting color for the AmbilWarna picker. Each pick updates it, so the picker reopens on the
     * last chosen color.
     */
    private int selectedColor = Color.parseColor("#4149b6");

    /**
     * Starts at 0, so setColumns ignores a layout pass that measures 0 columns, as happens while
     * the color list still has zero width.
     */
    private int currentColumns;

    /**
     * Plays the in-animation only when the container is already showing, then passes on to
     * pickImageForRatio, which checks permissions and either crops or opens the editor.
     */
    private void selectRatio(String ratio, int sizePosition) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(animationIn);
            imageContainer.setVisibility(View.VISIBLE);
        }

        pickImageForRatio(ratio, sizePosition);


    }

    /**
     * Stores the ratio and size for later use, then opens the editor only when no template URL is
     * set. The editor receives the fixed ratio "1:1", while the ratio argument is kept only in
     * selectedRatio.
     */
    private void openEditorWithColor(String ratio, int sizePosition) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(animationIn);
            imageContainer.setVisibility(View.VISIBLE);
        }
        prepareTempData("Color", customHex);
        selectedRatio = ratio;
        selectedSizePosition = sizePosition;
        if (profileUrl.equals("")) {
            Intent intent = new Intent(this, LogoActivitynew.class);
            intent.putExtra("ratio", "1:1");
            intent.putExtra("position", 0);
            intent.putExtra("sizeposition", sizePosition);
            intent.putExtra("profile", profileUrl);
            // Preset entries already start with '#', so only the custom path adds one to
            // customHex.
            if (profileUrl.equals("")) {
                if (colorSource == 1) {
                    intent.putExtra("hex", "#" + customHex);

                } else {
                    intent.putExtra("hex", presetColors[colorIndex]);
                }

            } else {
                intent.putExtra("hex", "");
            }
            intent.putExtra("loadUserFrame", true);
            startActivity(intent);
        }


    }

    /**
     * Any exception is swallowed, so a failed delete is silent. Crop destinations written under
     * getCacheDir are removed along with the rest of the cache.
     */
    public static void clearCache(Context context) {
        try {
            deleteDirectory(context.getCacheDir());
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, so entries after it
     * stay in place. The directory itself is deleted last, once it is empty.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir == null || !dir.isFile()) {
            return false;
        } else {
            return dir.delete();
        }
    }

    // Reduces width and height by their greatest common divisor, e.g. 1920x1080 -> "16:9"
    String ratioString(int width, int height) {
        // For 1080x1920, gcd gives 120, so the result is "9:16".
        int r = gcd(width, height);
        return width / r + ":" + height / r;
    }

    /**
     * Users without a purchase who have a loaded ad see the ad first, and the editor opens later
     * from onAdClosed using croppedUri. Everyone else goes to the editor immediately with the
     * cropped image as "profile" and an empty "hex", because the image itself is the background.
     */
    private void handleCropResult(Intent result) {
        croppedUri = UCrop.getOutput(result);
        if (!InAppDataBase.getInstance(this).Is_Purchased()) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                if (croppedUri != null) {

                    Intent intent = new Intent(BackgroundActivity.this, LogoActivitynew.class);
                    intent.putExtra("ratio", selectedRatio);
                    intent.putExtra("position", 0);
                    intent.putExtra("sizeposition", selectedSizePosition);
                    intent.putExtra("profile", croppedUri.toString());
                    intent.putExtra("hex", "");
                    intent.putExtra("loadUserFrame", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(BackgroundActivity.this, "Image Not Retrived", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Setting this to null means a purchaser never triggers an ad, or its close listener,
            // for the rest of this activity's life.
            interstitialAd = null;
            if (croppedUri != null) {

                Intent intent = new Intent(BackgroundActivity.this, LogoActivitynew.class);
                intent.putExtra("ratio", selectedRatio);
                intent.putExtra("position", 0);
                intent.putExtra("sizeposition", selectedSizePosition);
                intent.putExtra("profile", croppedUri.toString());
                intent.putExtra("hex", "");
                intent.putExtra("loadUserFrame", true);
                startActivity(intent);
            } else {
                Toast.makeText(BackgroundActivity.this, "Image Not Retrived", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens this app's details page in system settings. Request code 101 matches no branch in
     * onActivityResult, so returning from settings does nothing and the user has to start the
     * action again.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    /**
     * Needs both CAMERA and WRITE_EXTERNAL_STORAGE. When both are granted, the capture is written
     * to tempFile through a FileProvider URI, and the result arrives in onActivityResult under
     * code 9062.
     */
    private void openCamera() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // Rebuilds the same files-directory path used in onCreate, so the 9062
                            // handler can reach the capture by this field.
                            tempFile = new File(getFilesDir(), "temp.png");
                            tempFile.getParentFile().mkdirs();

                            // The authority is the package string followed by a string resource.
                            // It must match the provider declared for FileProvider, or
                            // getUriForFile throws.
                            Uri uri = FileProvider.getUriForFile(BackgroundActivity.this, "com.norratra.logocreator" + getString(R.string.file_provider_name), tempFile);

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // With EXTRA_OUTPUT set, the camera result can arrive with a null data
                            // intent. That is why onActivityResult lets code 9062 through without
                            // data.
                            startActivityForResult(intent, 9062);
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt, with no explanation shown
                        // first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Dexter's internal errors only show a toast, and no picker or camera opens.
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Opens a chooser for any app that returns one image via ACTION_GET_CONTENT. The chosen URI
     * comes back under code 9072 and becomes selectedImageUri.
     */
    private void openGallery() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent();
                            // Show only images, no videos or anything else
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // Always show the chooser (if there are multiple options available)
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 9072);
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt, with no explanation shown
                        // first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Once permissions are granted, one of three paths runs. A gallery or camera URI is cropped
     * directly. With no URI and no template, the editor opens on a solid color. A template URL is
     * downloaded with Glide, saved as a file and then cropped. Each crop result returns through
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    private void pickImageForRatio(String ratio, int sizePosition) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {
                            File mediaStorageDir = new File(getFilesDir(),
                                    ".Logo Maker Stickers/category1");

                            if (!mediaStorageDir.exists()) {
                                mediaStorageDir.mkdirs();
                            }
                            // Stored in fields because the crop result arrives later in
                            // onActivityResult, where handleCropResult reads them.
                            selectedRatio = ratio;
                            selectedSizePosition = sizePosition;
                            if (selectedImageUri != null) {
                                // The millisecond timestamp gives each crop output its own cache
                                // file, so one crop does not overwrite another.
                                String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";


                                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
                                // For "16:9" the split gives ["16", "9"], so the aspect is 16f:9f.
                                // A custom ratio such as "300:157" works the same way.
                                String[] ratioParts = selectedRatio.split(":");
                                // cropOptions is a shared field, so this aspect ratio stays on it;
                                // the download crop sets its own ratio after the options.
                                cropOptions.withAspectRatio(Float.parseFloat(ratioParts[0]), Float.parseFloat(ratioParts[1]));

                                UCrop.of(selectedImageUri, destinationUri).withOptions(cropOptions).start(BackgroundActivity.this);

                            } else {
                                // Reached from a ratio tile tap when neither a template nor a
                                // picture is chosen, for example right after the color button has
                                // cleared both.
                                if (profileUrl.equals("")) {
                                    Intent intent = new Intent(BackgroundActivity.this, LogoActivitynew.class);
                                    intent.putExtra("ratio", ratio);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("sizeposition", sizePosition);
                                    intent.putExtra("profile", profileUrl);

                                    if (profileUrl.equals("")) {

                                        if (colorSource == 1) {
                                            intent.putExtra("hex", "#" + customHex);

                                        } else {
                                            intent.putExtra("hex", presetColors[colorIndex]);
                                        }

                                    } else {
                                        intent.putExtra("hex", "");
                                    }
                                    intent.putExtra("loadUserFrame", true);
                                    startActivity(intent);
                                } else {
                                    // The dialog cannot be cancelled by the user. Only the
                                    // load-failure or save callbacks dismiss it.
                                    progressDialog = new ProgressDialog(BackgroundActivity.this);
                                    progressDialog.setMessage(getResources().getString(R.string.plzwait));
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    // Loads the template as a Bitmap into a CustomTarget. On
                                    // failure only the dialog is closed, and no crop starts.
                                    Glide.with(BackgroundActivity.this)
                                            .asBitmap()
                                            .load(profileUrl)
                                            .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    super.onLoadFailed(errorDrawable);
                                                    try {
                                                        progressDialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {


                                                    // getSaveDir ignores its argument and returns the
                                                    // app's files directory.
                                                    File directory = getSaveDir(BackgroundActivity.this);
                                                    final File file = new File(directory, "localFileName.png");

                                                    // Overwrite is true, so each download replaces the
                                                    // previous localFileName.png. The listener runs
                                                    // after the background write has finished.
                                                    saveBitmap(file, bitmap, new BasicImageDownloader.OnBitmapSaveListener() {
                                                        @Override
                                                        public void onBitmapSaveError(BasicImageDownloader.ImageError error) {
                                                            try {
                                                                progressDialog.dismiss();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }


                                                        }

                                                        @Override
                                                        public void onBitmapSaved() {

                                                            try {
                                                                if (progressDialog != null && progressDialog.isShowing())
                                                                    progressDialog.dismiss();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                // The field selectedImageUri stays null. The next
                                                                // selection downloads profileUrl again instead of
                                                                // reusing this file.
                                                                Uri downloadedUri = Uri.fromFile(file);


                                                                String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";

                                                                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
                                                                String[] ratioParts = selectedRatio.split(":");
                                                                // Here the aspect ratio is applied after
                                                                // withOptions, so it takes precedence over whatever
                                                                // ratio cropOptions still holds.
                                                                UCrop.of(downloadedUri, destinationUri).withOptions(cropOptions).withAspectRatio(Float.parseFloat(ratioParts[0]), Float.parseFloat(ratioParts[1])).start(BackgroundActivity.this);
                                                            } catch (NullPointerException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    }, Bitmap.CompressFormat.PNG, true);
                                                }

                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {

                                                }
                                            });

                                }
                            }


                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Cancelable dialog for a custom pixel size. btn_ok only closes it, and btn_conti turns the
     * two numbers into a reduced ratio. For example, 1200 by 628 gives gcd 4 and the ratio
     * "300:157", which is then cropped with size position 0.
     */
    private void showCustomSizeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dailog_custom_size_poster);
        final EditText widthEditText = dialog.findViewById(R.id.edit_width);
        final EditText heightEditText = dialog.findViewById(R.id.edit_hieght);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_conti).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

                // Both fields must hold integers, and not both 0 (gcd 0 in ratioString);
                // otherwise nothing opens and an error is shown.
                try {
                    selectRatio(ratioString(Integer.parseInt(widthEditText.getText().toString()), Integer.parseInt(heightEditText.getText().toString())), 0);
                } catch (NumberFormatException | ArithmeticException e) {
                    Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Applies a new span count and rebinds the adapter only when the count actually changes, so
     * repeated layout passes with the same width cost nothing.
     */
    private void setColumns(int columnCount) {
        if (currentColumns != columnCount) {
            gridLayoutManager.setSpanCount(columnCount);
            currentColumns = columnCount;
            if (colorAdapter != null) {
                colorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on every global layout of the color list and fits as many fixed-width cells as the
     * width allows. For example, 1080 px divided by a 180 px cell gives 6 columns.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int width = subColorList.getWidth();
            Context context = subColorList.getContext();
            int columnWidth = context.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
            setColumns(width / columnWidth);
        }
    };

    /**
     * Window features must be requested before setContentView. cropOptions and the views are
     * prepared here before any click can use them, and the category request starts once
     * recyclerView has its layout manager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_bg);
        cropOptions = new UCrop.Options();
        cropOptions.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.colorAccent));
        cropOptions.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        cropOptions.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.white));
        loadingView = findViewById(R.id.loading_view);
        backButton = findViewById(R.id.btn_bck1);
        backButton.setOnClickListener(v -> onBackPressed());

        // The ad is preloaded only for users without a purchase and only when AdPolicy allows ads,
        // so later crops may show it without waiting.
        if (!InAppDataBase.getInstance(this).Is_Purchased()) {
            if (AdPolicy.shouldShowAds()) {
                loadInterstitialAd();
            }
        }
        // The file openCamera writes to, so a capture still finds it after a recreate.
        tempFile = new File(getFilesDir(), "temp.png");
        seeMoreDialog = new Dialog(this, R.style.DialogTheme);
        sizeDialog = new Dialog(this, R.style.DialogTheme);
        colorListDialog = new Dialog(this, R.style.DialogTheme);
        animationOut = ApiConfig.loadAnimationOut(this);
        animationIn = ApiConfig.loadAnimationIn(this);
        imageContainer = findViewById(R.id.image_container);
        ratio1Image = findViewById(R.id.image1);
        ratio2Image = findViewById(R.id.image2);
        ratio3Image = findViewById(R.id.image3);
        ratio4Image = findViewById(R.id.image4);
        ratio5Image = findViewById(R.id.image5);
        customSizeImage = findViewById(R.id.image6);

        ratio1Image.setOnClickListener(this);
        ratio2Image.setOnClickListener(this);
        ratio3Image.setOnClickListener(this);
        ratio4Image.setOnClickListener(this);
        ratio5Image.setOnClickListener(this);
        customSizeImage.setOnClickListener(this);
        galleryLayout = findViewById(R.id.ll_gallary);
        cameraLayout = findViewById(R.id.ll_camera);
        colorLayout = findViewById(R.id.ll_color);
        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The response is delivered later. populateCategories then hides loadingView, which has
        // already been found above.
        loadBackgrounds();


        if (savedInstanceState == null) {
            orientation = true;
        } else {
            this.orientation = savedInstanceState.getBoolean("orientation");
        }
        // The color dialog is built once here. showColorList only shows it again, with its adapter
        // and listeners still in place.
        colorListDialog.setContentView(R.layout.item_color_list);
        colorListDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView tvTitle = colorListDialog.findViewById(R.id.tv_cat_name);
        TextView tvBack = colorListDialog.findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                colorListDialog.dismiss();
            }
        });
        TextView customeColor = colorListDialog.findViewById(R.id.tv_custem);
        customeColor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Marks the custom source before the picker opens, so openEditorWithColor later
                // reads customHex instead of presetColors.
                colorSource = 1;
                colorListDialog.dismiss();
                openColorPicker();
            }
        });
        tvTitle.setText("SELECT COLOR");
        if (colorAdapter == null) {
            subColorList = colorListDialog.findViewById(R.id.rv_sub_list);
            // The grid starts with one column, and layoutListener widens it once the list has a
            // measured width.
            gridLayoutManager = new GridLayoutManager(this, 1);
            subColorList.setLayoutManager(gridLayoutManager);
            subColorList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            // presetColors is the adapter's data, so the position reported back into
            // onPresetColorPicked indexes the same array.
            colorAdapter = new ColorAdapter(presetColors, this, 1, this.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), this.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding));
            subColorList.setAdapter(colorAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears memory and deletes the cache directory each time this activity is destroyed.
        cleanMemory();
    }

    /**
     * Public and wrapped in try, so outside callers can close the color dialog even when it is not
     * showing.
     */
    public void dismissColorList() {
        try {
            if (colorListDialog != null && colorListDialog.isShowing()) {
                colorListDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only if the dialog exists and is showing. Any exception from dismiss is logged
     * instead of being thrown.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears Glide's memory cache, which must happen on the main thread as it does from onDestroy.
     * It then deletes the cache directory and asks the runtime for finalization and garbage
     * collection.
     */
    public void cleanMemory() {
        try {
            Glide.get(this).clearMemory();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Euclid's algorithm. gcd(1080, 1920) swaps to gcd(1920, 1080), then steps through (1080,
     * 840), (840, 240) and (240, 120), and ends at (120, 0), returning 120.
     */
    int gcd(int n1, int n2) {
        if (n2 == 0) {
            return n1;
        }
        return gcd(n2, n1 % n2);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the flag from the bundle instead of resetting it to true.
        outState.putBoolean("orientation", this.orientation);
    }

    /**
     * POSTs device=1 to the poster background endpoint. On success the parsed categories replace
     * the list and are shown. If parsing fails or the request errors, only a log is written and
     * the loading view stays visible.
     */
    public void loadBackgrounds() {
        String requestTag = "BackgroundActivity";
        String url = ApiConfig.apiUrl + "poster/background";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    PosterBG posterBG = new Gson().fromJson(response, PosterBG.class);
                    categories = posterBG.getThumbnail_bg();
                    populateCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cancels using the same tag string the request was queued with.
                MyApp.getInstance().cancelPendingRequests("BackgroundActivity");
                Log.e("BackgroundActivity", "Error: " + error.getMessage());

            }
        }) {

            /**
             * POST parameters sent with the request
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("device", "1");
                return params;
            }

        };

        MyApp.getInstance().addToRequestQueue(stringRequest, requestTag);
    }

    /**
     * Builds a new adapter with one centered Snap row per category, holding its name and items,
     * and hides the loading indicator first.
     */
    private void populateCategories() {
        loadingView.setVisibility(View.GONE);
        snapAdapter = new SnapRowAdapter(this, 1);
        for (int c = 0; c < categories.size(); c++) {
            snapAdapter.addSnap(new Snap(Gravity.CENTER_HORIZONTAL, categories.get(c).getCategory_name(),
                    categories.get(c).getCategory_list()));

        }
        recyclerView.setAdapter(snapAdapter);
    }

    @Override
    public void onBackPressed() {
        // The first back press hides the image container when it is showing. Only a second press
        // leaves the activity.
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(animationIn);
            imageContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        switch (view.getId()) {

            case R.id.image1:
                selectRatio("1:1", 0);
                return;

            case R.id.image2:
                selectRatio("16:9", 0);
                return;

            case R.id.image3:
                selectRatio("9:16", 0);
                return;

            case R.id.image4:
                selectRatio("4:3", 0);
                return;

            case R.id.image5:
                selectRatio("3:4", 0);
                return;

            case R.id.image6:
                showCustomSizeDialog();
                return;


            // Choosing a color clears the template and the picked image, so a later ratio tile tap
            // goes to the solid-color editor.
            case R.id.ll_color:
                profileUrl = "";
                selectedImageUri = null;
                showColorList();
                break;
            case R.id.ll_camera:
                openCamera();
                break;

            case R.id.ll_gallary:
                openGallery();
                break;

        }
    }

    /**
     * Set by the gallery (9072) and camera (9062) results, and cleared by the color button and
     * selectTemplate. While it is set, every ratio tap crops this same picture again at the new
     * ratio.
     */
    private Uri selectedImageUri = null;

    /**
     * Shown when any permission is permanently denied. "GOTO SETTINGS" opens the app's settings
     * page, and "Cancel" only closes the dialog.
     */
    private void showPermissionDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Need Permissions");
        alertDialogBuilder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        alertDialogBuilder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * The checks and file creation run on the caller's thread, and each failure reports a code: 4
     * for a directory, 2 for an existing file without overwrite, 3 for a failed delete, mkdirs or
     * create, and -1 for an IOException. The compression then runs on the thread pool, and the
     * listener is called back on the main thread.
     */
    public static void saveBitmap(final File file, final Bitmap bitmap, final BasicImageDownloader.OnBitmapSaveListener listener, final Bitmap.CompressFormat format, final boolean shouldOverwrite) {
        if (file.isDirectory()) {
            listener.onBitmapSaveError(new BasicImageDownloader.ImageError("the specified path points to a directory, should be a file").setErrorCode(4));
            return;
        }
        if (file.exists()) {
            if (!shouldOverwrite) {
                listener.onBitmapSaveError(new BasicImageDownloader.ImageError("file already exists, write operation cancelled").setErrorCode(2));
                return;
            } else if (!file.delete()) {
                listener.onBitmapSaveError(new BasicImageDownloader.ImageError("could not delete existing file, most likely the write permission was denied").setErrorCode(3));
                return;
            }
        }
        File parentDirectory = file.getParentFile();
        // A missing parent is created first, and if that fails nothing is written.
        if (!parentDirectory.exists() && !parentDirectory.mkdirs()) {
            listener.onBitmapSaveError(new BasicImageDownloader.ImageError("could not create parent directory").setErrorCode(3));
            return;
        }
        try {
            if (!file.createNewFile()) {
                listener.onBitmapSaveError(new BasicImageDownloader.ImageError("could not create file").setErrorCode(3));
                return;
            }
        } catch (IOException e) {
            listener.onBitmapSaveError(new BasicImageDownloader.ImageError(e).setErrorCode(-1));
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            private BasicImageDownloader.ImageError error;

            @Override
            protected Void doInBackground(Void... voids) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Quality 100 is passed, and for PNG, a lossless format, the quality value is
                    // ignored.
                    bitmap.compress(format, 100, fos);
                    return null;
                } catch (IOException e) {
                    error = new BasicImageDownloader.ImageError(e).setErrorCode(-1);
                    // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, which
                    // reports the stored error to the listener.
                    cancel(true);
                    return null;
                } finally {
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                listener.onBitmapSaved();
            }

            @Override
            protected void onCancelled() {
                listener.onBitmapSaveError(error);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Always the app's private files directory, whatever context is passed in.
     */
    public File getSaveDir(Context mContext) {
        return getFilesDir();
    }

    /**
     * Creates and loads one interstitial. When it is closed, the editor opens with the stored
     * crop, and a new ad is loaded so that later crops can show one again.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (croppedUri != null) {

                    Intent intent = new Intent(BackgroundActivity.this, LogoActivitynew.class);
                    intent.putExtra("ratio", selectedRatio);
                    intent.putExtra("position", 0);
                    intent.putExtra("sizeposition", selectedSizePosition);
                    intent.putExtra("profile", croppedUri.toString());
                    intent.putExtra("hex", "");
                    intent.putExtra("loadUserFrame", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(BackgroundActivity.this, "Image Not Retrived", Toast.LENGTH_SHORT).show();
                }
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Rebuilds the dialog content on each call and shows the category's items in a three-column
     * grid. position must be a valid index in the currently loaded categories.
     */
    public void showSeeMore(int position, String cat_name) {
        seeMoreDialog.setContentView(R.layout.dialog_see_more);
        seeMoreDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView tvTitle = seeMoreDialog.findViewById(R.id.tv_cat_name);
        TextView tvBack = seeMoreDialog.findViewById(R.id.tv_back);
        ImageView btnBack = seeMoreDialog.findViewById(R.id.btn_bck1);
        tvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                seeMoreDialog.dismiss();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeMoreDialog.dismiss();
            }
        });
        tvTitle.setText(cat_name.toUpperCase());
        RecyclerView rvSubList = seeMoreDialog.findViewById(R.id.rv_sub_list);
        rvSubList.setLayoutManager(new GridLayoutManager(this, 3));
        BackgroundAdapter subTemplateAdapter = new BackgroundAdapter(categories.get(position).getCategory_list(),
                this, 1);
        rvSubList.setAdapter(subTemplateAdapter);
        seeMoreDialog.show();
    }


    public void showColorList() {
        colorListDialog.show();
    }

    /**
     * Sets the template URL and clears any picked image, so pickImageForRatio takes the download
     * path. Size index 0 from ApiConfig.logoSizes sets the crop ratio.
     */
    public void selectTemplate(String templateUrl) {
        imageContainer.startAnimation(animationOut);
        imageContainer.setVisibility(View.GONE);
        profileUrl = templateUrl;
        selectedImageUri = null;
        selectSize(0, ApiConfig.logoSizes[0].width,
                ApiConfig.logoSizes[0].height);

    }

    public void prepareTempData(String type, String hex) {
        if (type.equals("Color")) {
            if (!customHex.equalsIgnoreCase("")) {
                Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888).eraseColor(Color.parseColor("#" + customHex));

            }
        } else if (type.equals("Temp_Path")) {
            TempPathData.items.size();
        }
    }


    /**
     * Opens the picker on the last chosen color. Cancel changes nothing, and OK passes the chosen
     * color to onCustomColorPicked.
     */
    void openColorPicker() {
        new AmbilWarnaDialog(this, selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                onCustomColorPicked(color);
            }
        }).show();
    }

    public void openPremium(String type) {
        Intent i = new Intent(this, PremeumeActivity.class);
        startActivityForResult(i, 10001);
    }


    /**
     * Records a preset choice and opens the editor at size index 0. customHex is also updated, but
     * with colorSource 0 the hex extra comes from presetColors[position].
     */
    public void onPresetColorPicked(int color, int position) {
        colorSource = 0;
        colorIndex = position;
        selectedColor = color;
        customHex = Integer.toHexString(color);
        selectColorSize(0, ApiConfig.logoSizes[0].width,
                ApiConfig.logoSizes[0].height);
    }

    /**
     * colorSource is already 1 from the custom button, so the editor receives "#" + customHex
     * built from this color.
     */
    public void onCustomColorPicked(int color) {
        selectedColor = color;
        customHex = Integer.toHexString(color);
        selectColorSize(0, ApiConfig.logoSizes[0].width,
                ApiConfig.logoSizes[0].height);
    }

    /**
     * Converts the size into a reduced ratio and passes position through as "sizeposition".
     */
    public void selectSize(int position, int width, int height) {
        selectRatio(ratioString(width, height), position);
    }

    public void selectColorSize(int position, int width, int height) {
        sizeDialog.dismiss();
        // Uses the same ratio reduction as selectSize, but goes to the color editor instead of the
        // crop flow.
        openEditorWithColor(ratioString(width, height), position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets results through that carry data, as well as those that may come back without it:
        // camera (9062), codes 4 and 1123, and a successful crop. The checks below are separate
        // ifs, each matching its own request code.
        if (data != null || requestCode == 9062 || requestCode == 4 || requestCode == 1123 || (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK)) {
            if (resultCode == RESULT_OK && requestCode == 9072) {
                try {

                    // The gallery returns the picked image as the intent's data URI.
                    selectedImageUri = data.getData();
                    if (selectedImageUri != null) {

                        selectSize(0, ApiConfig.logoSizes[0].width,
                                ApiConfig.logoSizes[0].height);
                    } else {
                        Toast.makeText(this, "Not retrived selected images", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resultCode == RESULT_OK && requestCode == 9062) {
                // The camera result carries no URI, so it is rebuilt from tempFile with the same
                // authority used in openCamera. onCreate names the same temp.png, so it still
                // matches the captured image after the activity is recreated.
                selectedImageUri = FileProvider.getUriForFile(this, "com.norratra.logocreator" + getString(R.string.file_provider_name), tempFile);
                if (selectedImageUri != null) {

                    selectSize(0, ApiConfig.logoSizes[0].width,
                            ApiConfig.logoSizes[0].height);
                } else {
                    Toast.makeText(this, "Not retrived selected images", Toast.LENGTH_SHORT).show();

                }
            }
            // A successful crop goes to handleCropResult, which reads the output URI from data.
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data);
            }
            // Opens the editor with the ratio "cropImg" and waits for its result under code 1123.
            if (resultCode == RESULT_OK && requestCode == 4) {

                Intent intent = new Intent(this, LogoActivitynew.class);
                intent.putExtra("ratio", "cropImg");
                intent.putExtra("loadUserFrame", true);
                startActivityForResult(intent, 1123);
            }
        }

    }


}
