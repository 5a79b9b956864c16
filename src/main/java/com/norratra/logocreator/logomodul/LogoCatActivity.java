/*
 * Shows the logo template categories fetched from a web API, and opens a chosen template in the
 * editor after downloading its images. Loading is a chain of Volley POST requests: fetchAppKey
 * gets a key, then fetchPosterCategories fills posterDataLists, and buildCategories turns them
 * into Snap1 rows for templateRecycler. Picking a template runs chooseTemplate, which asks for
 * storage and camera permissions, then fetchPosterDetails, a ResourceDownloader download, and
 * finally LogoActivitynew. When the purchase flag from InAppDataBase is unset, the category grid
 * gets null placeholder cells and an interstitial may be shown before the editor opens, in which
 * case the ad's close handler starts the editor.
 */
package com.norratra.logocreator.logomodul;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.norratra.logocreator.R;
import com.norratra.logocreator.Purchase.InAppController;
import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.Purchase.PurchaseCallBack;
import com.norratra.logocreator.Purchase.QuickHelp;
import com.norratra.logocreator.logomaker.main.BaseActivity;
import com.norratra.logocreator.logomaker.main.MyApp;
import com.norratra.logocreator.logomaker.main.ResourceDownloader;
import com.norratra.logocreator.model.PosterCo;
import com.norratra.logocreator.model.PosterData;
import com.norratra.logocreator.model.PosterDataList;
import com.norratra.logocreator.model.PosterInfo;
import com.norratra.logocreator.model.PosterKey;
import com.norratra.logocreator.model.PosterThumbFull;
import com.norratra.logocreator.model.PosterWithList;
import com.norratra.logocreator.model.Snap1;
import com.norratra.logocreator.model.Sticker_info;
import com.norratra.logocreator.model.Text_info;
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

import app.adapter.PosterListAdapter;
import app.adapter.SnapAdapter;
import app.logo.ui.poster.category.PosterAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoCatActivity extends BaseActivity implements PurchaseCallBack
{

    RecyclerView templateRecycler;
    ImageView backButton;
    TextView backText;
    TextView catNameText;
    private boolean orientation;
    private InsLoadingView loadingView;
    RecyclerView catListView;
    RelativeLayout catSelectLayout;
    LinearLayout ratioLayout;
    ImageView catSelectIcon;
    ImageView ratioSelectIcon;
    /**
     * Set to 1 when the ratio panel is opened; nothing in this class reads it back.
     */
    int ratioMode;
    private int spanCount;
    /**
     * Sticker and text layers of the template loaded last; onDownloadComplete rewrites sticker
     * image paths in place before they are sent to the editor.
     */
    private ArrayList<Sticker_info> stickerInfos;
    private ArrayList<Text_info> textInfos;
    /**
     * Download list built by fetchPosterDetails: the background first, then one URL per sticker
     * that has an image.
     */
    private ArrayList<String> imagePaths;
    private RecyclerView subList;
    private GridLayoutManager subLayoutManager;
    /**
     * Dialog built once in onCreate and reused by showSubCategory for each category's full
     * template list.
     */
    Dialog seeMoreDialog;
    private PosterListAdapter subAdapter;
    SnapAdapter catAdapter;
    InAppController inAppController;
    int catId = 0;
    String ratio = "0";
    /**
     * Categories from the swiperCat response; selectCategory clears it before refetching, because
     * fetchPosterCategories only appends.
     */
    ArrayList<PosterDataList> posterDataLists = new ArrayList<>();
    /**
     * Per-cell span values that SnapAdapter receives alongside catItems, one entry per cell,
     * including the inserted null cells.
     */
    private int[] cellSpans;
    /**
     * Number of placeholder cells to insert, taken as the category count divided by three.
     */
    private int rowCount;
    RelativeLayout adLayout;
    /**
     * Null once the purchase is registered, or when showInterstitial never ran; onDownloadComplete
     * checks it before deciding whether to show an ad.
     */
    InterstitialAd interstitialAd;
    ImageView proIcon;
    private int itemTotal = 0;
    /**
     * Holds Snap1 rows, plus null placeholder cells when the user has not purchased.
     */
    ArrayList<Object> catItems = new ArrayList<>();
    private int selectedCatId;
    private int selectedPostId;
    ArrayList<PosterCo> posterCos;
    ArrayList<Object> subItems = new ArrayList<>();
    ArrayList<PosterData> posterDatas = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Selects the ratio icon's next action: 1 opens the ratio panel, 2 closes it.
     */
    int ratioToggle = 1;
    /**
     * Derives the column count from the dialog list's measured width, e.g. 1080 px wide with a 360
     * px image_size gives 3 columns; setSpanCount ignores unchanged values, so repeated layout
     * passes do not redraw.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () ->
        setSpanCount(subList.getWidth() / subList.getContext()
        .getResources()
        .getDimensionPixelSize(R.dimen.image_size));

    /**
     * Deletes depth-first and returns false at the first child that cannot be deleted, leaving the
     * rest in place; returns true only when the whole tree, or the single file, is gone, and false
     * for null or a path that does not exist.
     */
    public static boolean deleteDirectory(File file)
    {
        if (file != null && file.isDirectory()) {
            for (String child : file.list()) {
                if (!deleteDirectory(new File(file, child))) {
                    return false;
                }
            }
            return file.delete();
        } else if (file == null || !file.isFile() || !file.delete()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Interleaves null placeholders into catItems. For example, 7 categories give rowCount 2 and 9
     * cells, with nulls inserted at indexes 3 and 7, so catItems and cellSpans both end with 9
     * entries.
     */
    private void buildCatGrid() {
        cellSpans = new int[rowCount + itemTotal];
        int cellNumber = 1;
        // every fourth cell is a full-width placeholder entry
        for (int i2 = 0; i2 < rowCount + itemTotal; i2++) {
            if (cellNumber % 4 == 0) {
                cellSpans[i2] = 3;
                try {
                    // Inserting shifts later categories one place right, so each real item keeps
                    // its relative order after the nulls are added.
                    catItems.add(i2, null);
                } catch (IndexOutOfBoundsException e) {
                    catItems.add(i2, null);
                    e.printStackTrace();
                }
            } else {
                cellSpans[i2] = 1;
            }
            cellNumber++;
        }
        loadingView.setVisibility(View.GONE);
        if (catItems != null) {
            SnapAdapter snapAdapter = new SnapAdapter(this, catItems, cellSpans);
            catAdapter = snapAdapter;
            templateRecycler.setAdapter(snapAdapter);
        }
    }

    /**
     * Must run after catItems holds only the Snap1 rows, because both counts are taken from its
     * current size.
     */
    private void prepareLayout() {
        int size = catItems.size();
        itemTotal = size;
        rowCount = size / 3;
        buildCatGrid();
    }

    /**
     * Opens this app's system settings page, so the user can grant permissions that were
     * permanently denied.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData((Uri.fromParts("package", getPackageName(), null)));
        startActivityForResult(intent, 101);
    }

    /**
     * Asks for storage and camera access before loading a template. The editor path starts only
     * when every permission is granted; a permanent denial instead offers the settings dialog.
     */
    private void requestPermissionsAndLoad(final int postId, final int catId, boolean z) {
        Dexter.withActivity(this)
                .withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .withListener(new MultiplePermissionsListener()
        {

            @Override // com.karumi.dexter.listener.multi.MultiplePermissionsListener
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the request shows the system prompt again instead of showing a
                // rationale first.
                token.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Both checks run independently, so a partly granted request with one permanent
                // denial only shows the settings dialog.
                if (report.areAllPermissionsGranted()) {
                    showDownloadProgress();
                    openPoster(catId, postId, z);
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }
        }).withErrorListener(new PermissionRequestErrorListener()
        {

            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Clears the app's cache directory and swallows any exception, so it can be called during
     * teardown without crashing.
     */
    public static void clearCache(Context context) {
        try {
            deleteDirectory(context.getCacheDir());
        } catch (Exception unused) {
        }
    }

    /**
     * Only updates when the count changes, and refreshes the adapter so existing cells are laid
     * out at the new width.
     */
    private void setSpanCount(int columns) {
        if (spanCount != columns) {
            subLayoutManager.setSpanCount(columns);
            spanCount = columns;
            if (subAdapter != null) {
                subAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds catItems from scratch. A non-numeric cat_id makes parseInt throw, which the catch
     * in fetchPosterCategories absorbs, so the list is then never set.
     */
    private void buildCategories() {
        catItems = new ArrayList<>();
        for (int i = 0; i < posterDataLists.size(); i++) {
            catItems.add(new Snap1(Gravity.CENTER_HORIZONTAL, posterDataLists.get(i).getCat_name(), posterDataLists.get(i).getPoster_list(), Integer.parseInt(posterDataLists.get(i).getCat_id()), ratio));
        }
        // Unpurchased users get the grid with placeholder cells; purchased users get plain rows
        // with no span table.
        if (!InAppDataBase.getInstance(this).Is_Purchased()) {
            prepareLayout();
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (catItems != null) {
            SnapAdapter snapAdapter = new SnapAdapter(this, catItems, null);
            catAdapter = snapAdapter;
            templateRecycler.setAdapter(snapAdapter);
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openAppSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Updates the UI after a purchase: hides the pro badge and drops the interstitial, so later
     * template picks go straight to the editor, then redraws both adapters so they can reflect the
     * new state.
     */
    public void refreshPurchaseState() {
        if (InAppDataBase.getInstance(this).Is_Purchased()) {
            proIcon.setVisibility(View.GONE);
            interstitialAd = null;
            SnapAdapter snapAdapter = catAdapter;
            if (snapAdapter != null) {
                snapAdapter.notifyDataSetChanged();
            }
            RecyclerView.Adapter adapter = subAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void dismissSeeMore() {
        seeMoreDialog.dismiss();
    }

    /**
     * Recursive delete that ignores failures and keeps going, unlike deleteDirectory, which stops
     * at the first failure.
     */
    void deleteFileTree(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteFileTree(child);
            }
        }
        file.delete();
    }

    /**
     * Restarts the whole load chain for another category; catId is read later by
     * fetchPosterCategories when it builds its request parameters.
     */
    public void selectCategory(String catIdText) {
        catSelectLayout.setVisibility(View.GONE);
        catId = Integer.parseInt(catIdText);
        posterDataLists.clear();
        fetchAppKey();
    }

    /**
     * Only asks the runtime to finalize and collect; neither call guarantees that memory is freed.
     */
    public void runGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Uses appKey, which holds the key from the last successful apps_key response and keeps its
     * initial value until then.
     */
    public void openPoster(int catId, int postId, boolean z) {
        fetchPosterDetails(appKey, catId, postId, z);
    }

    private String appKey = "";

    /**
     * First step of the load chain; on success it stores the key and immediately requests the
     * categories with it. A response that Gson cannot parse is only logged, and the chain stops
     * there.
     */
    public void fetchAppKey() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.apiUrl + "apps_key", response -> {
            String TAG = "LogoCatActivity";
            Log.e(TAG, response);
            try {
                PosterKey posterKey = new Gson().fromJson(response, PosterKey.class);
                Log.e(TAG, "key: " + posterKey.getKey());
                appKey = posterKey.getKey();
                fetchPosterCategories(posterKey.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        },  error -> {
            String TAG = "LogoCatActivity";
            // Cancels every queued request tagged with this activity's tag, which includes the
            // ones fetchAppKey and fetchPosterCategories add.
            MyApp.getInstance().cancelPendingRequests(TAG);
            Log.e(TAG, "Error: " + error.getMessage());
        })
        {
            @Override
            protected Map<String, String> getParams() {
                HashMap params = new HashMap();
                params.put("device", "1");
                return params;
            }
        };
        MyApp.getInstance().addToRequestQueue(request, "LogoCatActivity");
    }

    /**
     * Fetches the category list for catId with a fixed 1:1 ratio and appends the results to
     * posterDataLists before building the rows.
     */
    public void fetchPosterCategories(String key) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.apiUrl + "poster/swiperCat", response -> {
            try {
                PosterWithList posterWithList = new Gson().fromJson(response, PosterWithList.class);
                Log.e("pos cat ArrayList", "==" + posterWithList.getData().size());
                catListView.setLayoutManager(new LinearLayoutManager(this));
                catListView.setAdapter(new PosterAdapter(posterDatas, LogoCatActivity.this));
                // categories past the first sixteen are moved to the front
                for (int i = 0; i < posterWithList.getData().size(); i++) {
                    if (i >= 16) {
                        posterDataLists.add(0, posterWithList.getData().get(i));
                    } else {
                        posterDataLists.add(posterWithList.getData().get(i));
                    }
                }
                buildCategories();
            } catch (Exception e) {
                e.printStackTrace();
            }
        },  error -> {
            String TAG = "LogoCatActivity";
            Log.e(TAG, "Error: " + error.getMessage());
            MyApp.getInstance().cancelPendingRequests(TAG);
        })
        {
            @Override
            protected Map<String, String> getParams() {
                HashMap params = new HashMap();
                params.put("key", key);
                params.put("device", "1");
                params.put("cat_id", String.valueOf(catId));
                params.put("ratio", "1:1");
                return params;
            }
        };
        MyApp.getInstance().addToRequestQueue(request, "LogoCatActivity");
    }

    /**
     * Fills the reused see-more dialog with one category's thumbnails and shows it; the adapter
     * receives the image size and padding in pixels from the dimension resources.
     */
    public void showSubCategory(ArrayList<PosterThumbFull> posterThumbs, int catId, String catName, String catRatio) {
        catNameText.setText(catName.toUpperCase());
        subItems = new ArrayList<>();
        subItems.addAll(posterThumbs);
        if (subItems != null && subList != null) {
            subAdapter = new PosterListAdapter(catId, subItems, catRatio, this, getResources().getDimensionPixelSize(R.dimen.image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding));
            subList.setAdapter(subAdapter);
            seeMoreDialog.show();
        }
    }

    @Override
    public void OnPuchaseRestored(boolean z) {
    }

    @Override
    public void OnPurchaseError() {
    }

    @Override
    public void OnPurchased(boolean z) {
        // Only a successful purchase refreshes the UI; a false result changes nothing.
        if (z) {
            refreshPurchaseState();
        }
    }
    private boolean isPremium = false;

    /**
     * Loads one template's data, downloads its images into local files, and opens the editor with
     * them. The z flag is passed through as the premium extra.
     */
    public void fetchPosterDetails(final String key, int catId, int postId, final boolean z) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.apiUrl + "poster/poster", response -> {
            String TAG = "LogoCatActivity";
            Log.e(TAG, response);
            PosterInfo posterInfo = new Gson().fromJson(response, PosterInfo.class);
            posterCos = posterInfo.getData();
            textInfos = posterCos.get(0).getText_info();
            stickerInfos = posterCos.get(0).getSticker_info();
            PosterCo posterCo = posterCos.get(0);
            // Kept in a field because the editor may be started later from the interstitial's
            // onAdClosed, which cannot see z.
            isPremium = z;
            // Replaces the category ratio with the template's own ratio, which the editor receives
            // as sizeposition.
            ratio = posterCo.getRatio();
            imagePaths = new ArrayList<>();
            // Index 0 of imagePaths is always the background and is not prefixed. Each sticker
            // image gets imageUrl prepended. onDownloadComplete relies on this order.
            imagePaths.add(posterCo.getBack_image());
            for (int i = 0; i < stickerInfos.size(); i++) {
                if (!stickerInfos.get(i).getSt_image().equals("")) {
                    imagePaths.add(ApiConfig.imageUrl + stickerInfos.get(i).getSt_image());
                }
            }
            // The folder is emptied and recreated on every load, so files from an earlier template
            // never mix with this one's downloads.
            File file = new File(getFilesDir(), ".LogoResorces");
            if (!file.exists()) {
                file.mkdir();
            } else {
                deleteFileTree(file);
                file.mkdir();
            }
            ResourceDownloader.getInstance(getApplicationContext()).download(new ResourceDownloader.DownloadRequest(this, ResourceDownloader.DownloadType.DOWNLOAD, LogoCatActivity.this.imagePaths, file.getPath(), new ResourceDownloader.DownloadCallback()
            {

                @Override
                public void onDownloadFailed(ResourceDownloader.DownloadResult downloadResult) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onDownloadComplete(ResourceDownloader.DownloadRequest downloadRequest, ArrayList<String> localPaths) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        // first path is the background, the rest belong to the stickers in order
                        int stickerIndex = 0;
                        for (int i = 0; i < localPaths.size(); i++) {
                            // Downloaded paths map by position: path 0 replaces the background,
                            // the next paths the stickers that have an image, skipping the others.
                            if (i == 0) {
                                posterCos.get(i).setBack_image(localPaths.get(i));
                            } else {
                                while (stickerInfos.get(stickerIndex).getSt_image().equals("")) {
                                    stickerIndex++;
                                }
                                stickerInfos.get(stickerIndex++).setSt_image(localPaths.get(i));
                            }
                        }
                        // When an ad is ready it is shown and this method returns; the onAdClosed
                        // handler in showInterstitial then starts the editor with the same extras.
                        if (interstitialAd != null) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                return;
                            }
                        }
                        // The cat_id and ratio extras are fixed values; only sizeposition carries
                        // the template's ratio.
                        Intent intent = new Intent(LogoCatActivity.this, LogoActivitynew.class);
                        intent.putParcelableArrayListExtra("template", posterCos);
                        intent.putParcelableArrayListExtra("text", textInfos);
                        intent.putParcelableArrayListExtra("sticker", stickerInfos);
                        intent.putExtra("profile", "Background");
                        intent.putExtra("cat_id", 1);
                        intent.putExtra("loadUserFrame", false);
                        intent.putExtra("sizeposition", ratio);
                        intent.putExtra("ratio", "1:1");
                        intent.putExtra("isPremume", z);
                        intent.putExtra("Temp_Type", "MY_TEMP");
                        startActivity(intent);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            })
            );

        },  error -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
        })
        {
            @Override
            protected Map<String, String> getParams() {
                HashMap params = new HashMap();
                params.put("key", key);
                params.put("device", "1");
                params.put("cat_id", String.valueOf(catId));
                params.put("post_id", String.valueOf(postId));
                return params;
            }
        };
        MyApp.getInstance().addToRequestQueue(request);
    }

    /**
     * Records the chosen ids, then makes permission approval a condition for the download.
     */
    public void chooseTemplate(int postId, int catId, boolean z) {
        selectedPostId = postId;
        selectedCatId = catId;
        requestPermissionsAndLoad(postId, catId, z);
    }

    /**
     * A new non-cancelable spinner is created on each call. It is closed only by the download
     * callbacks or the request error handler.
     */
    public void showDownloadProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Templates");
        progressDialog.setMessage("Downloading is in progress, Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showInterstitial() {
        // Sets the display flag that onResume checks before refreshing the purchase state.
        InAppDataBase.getInstance(this).setIsDisplay(true);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener()
        {

            @Override // com.google.android.gms.ads.AdListener
            public void onAdClosed() {
                Intent intent = new Intent(LogoCatActivity.this, LogoActivitynew.class);
                intent.putParcelableArrayListExtra("template", posterCos);
                intent.putParcelableArrayListExtra("text", textInfos);
                intent.putParcelableArrayListExtra("sticker", stickerInfos);
                intent.putExtra("profile", "Background");
                intent.putExtra("cat_id", 1);
                intent.putExtra("loadUserFrame", false);
                intent.putExtra("sizeposition", ratio);
                intent.putExtra("ratio", "1:1");
                intent.putExtra("isPremume", isPremium);
                intent.putExtra("Temp_Type", "MY_TEMP");
                startActivity(intent);
                loadInterstitialAd();
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdLeftApplication() {
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdLoaded() {
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdOpened() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_poster_cat);
        inAppController = InAppController.getInstance();
        inAppController.Initialise(this);
        // May be null when the caller omitted the extra; fetchPosterDetails overwrites it with the
        // template's ratio later.
        ratio = getIntent() != null ? getIntent().getStringExtra("ratio") : "0";
        adLayout = findViewById(R.id.rl_ad);
        proIcon = findViewById(R.id.iv_pro);
        // Unpurchased users get the pro badge, and an interstitial only when AdPolicy allows one
        // at this launch.
        if (!InAppDataBase.getInstance(this).Is_Purchased()) {
            adLayout.setVisibility(View.GONE);
            proIcon.setVisibility(View.VISIBLE);
            if (AdPolicy.shouldShowInterstitial()) {
                showInterstitial();
            }
        }
        loadingView = findViewById(R.id.loading_view);
        catListView = findViewById(R.id.rv_cat_list);
        catSelectLayout = findViewById(R.id.rl_select_cat);
        catSelectIcon = findViewById(R.id.iv_cat_sel);
        catSelectIcon.setOnClickListener(view -> onBackPressed());
        proIcon.setOnClickListener(view -> QuickHelp.showInAppDailog(LogoCatActivity.this, false, inAppController));
        ratioLayout = findViewById(R.id.rl_select_ratio);
        ratioSelectIcon = findViewById(R.id.iv_ratio_sel);
        // Opening the ratio panel hides the category panel; a second tap closes the ratio panel
        // and resets the toggle.
        ratioSelectIcon.setOnClickListener(view -> {
            if (ratioToggle == 1) {
                catSelectLayout.setVisibility(View.GONE);
                ratioMode = 1;
                ratioLayout.setVisibility(View.VISIBLE);
                ratioToggle = 2;
                return;
            }
            ratioLayout.setVisibility(View.GONE);
            ratioToggle = 1;
        });
        seeMoreDialog = new Dialog(this, R.style.DialogTheme);
        seeMoreDialog.setContentView(R.layout.dialog_see_more);
        seeMoreDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        catNameText = seeMoreDialog.findViewById(R.id.tv_cat_name);
        backText = seeMoreDialog.findViewById(R.id.tv_back);
        // These views belong to the dialog's layout, so they are looked up on the dialog and not
        // on the activity.
        backButton = seeMoreDialog.findViewById(R.id.btn_bck1);
        backText.setOnClickListener(view -> seeMoreDialog.dismiss());
        backButton.setOnClickListener(view -> seeMoreDialog.dismiss());
        subList = seeMoreDialog.findViewById(R.id.rv_sub_list);
        // Starts with one column until the layout listener measures the list and sets the real
        // count.
        subLayoutManager = new GridLayoutManager(this, 1);
        subList.setLayoutManager(subLayoutManager);
        subList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        templateRecycler = findViewById(R.id.recycler);
        templateRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Starts the key, categories and rows chain; the loading view stays visible until
        // buildCategories or buildCatGrid hides it.
        fetchAppKey();
        if (savedInstanceState == null) {
            orientation = true;
        } else {
            orientation = savedInstanceState.getBoolean("orientation");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        clearCache(this);
        runGarbageCollection();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only after the rows exist, the purchase is recorded and the display flag set
        // in showInterstitial is on.
        if (catAdapter != null && InAppDataBase.getInstance(this).Is_Purchased() && InAppDataBase.getInstance(this).isDisplay()) {
            refreshPurchaseState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the flag after the activity is recreated, instead of
        // resetting it to true.
        outState.putBoolean("orientation", orientation);
    }
}
