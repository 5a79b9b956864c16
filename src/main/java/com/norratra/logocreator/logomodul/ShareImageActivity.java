/*
 * Shows a finished image passed in by URI, lets the user share it to chosen apps or a system
 * chooser, and runs a star-rating and feedback flow around it. onCreate binds the views and routes
 * most clicks to the single onClick switch, then loadImageFromIntent reads the "uri" extra into
 * imageUri, which later drives sharing and saving. The rating dialog's callbacks, the mood panels
 * and the feedback tabs write a feedback flag through InAppDataBase, then open the store or an
 * email app. Activities started with request code 2299 come back through onActivityResult, which
 * hides the feedback panel and the banner.
 */
package com.norratra.logocreator.logomodul;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.main.MainActivity;
import com.norratra.logocreator.logomaker.utility.Config;
import com.norratra.logocreator.logomaker.utility.MyBannerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener, RatingDialogListener {

    LinearLayout feedbackLayout;
    LinearLayout showLayout;
    RelativeLayout removeWatermarkButton;
    String imageUriString;
    File imageFile;
    private ImageView shareImageView;
    private ImageView backIcon;
    private ImageView homeIcon;
    private ImageView facebookIcon;
    private ImageView hikeIcon;
    private ImageView instagramIcon;
    private ImageView whatsappIcon;
    private ImageView moreIcon;
    private MyBannerView bannerView;
    /**
     * The three mood arrays share one index order, 0 bad, 1 good, 2 excellent, as filled in
     * onCreate and relied on by the drawable swaps in onClick.
     */
    View[] moodImages = new View[3];
    RelativeLayout[] useLayouts = new RelativeLayout[3];
    TextView[] moodTextViews = new TextView[3];
    /**
     * Stays null until loadImageFromIntent parses a non-empty "uri" extra; saving and sharing both
     * read it.
     */
    private Uri imageUri = null;

    /**
     * Opens the store listing for this package through the market scheme, and if no app handles
     * that scheme, falls back to the same listing as a web URL; after either launch it records the
     * feedback flag.
     */
    private void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + getApplicationContext().getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName()));
            startActivity(rateIntent);
        }
        InAppDataBase.getInstance(ShareImageActivity.this).setFeedBack("feedBack", true);

    }

    /**
     * Writes LogoActivitynew.backgroundBitmap over the file at imageUri's path on a worker thread
     * while a non-cancelable progress dialog blocks the screen, then reloads the preview from that
     * file once the dialog is dismissed.
     */
    private void saveBitmapAndPreview() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path part of the URI is used as a plain file path, so this works only
                    // for file-style URIs.
                    imageFile = new File(imageUri.getPath());
                    try {
                        if (!imageFile.exists())
                            imageFile.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        // PNG is lossless, so the quality argument 100 has no effect on the
                        // output.
                        LogoActivitynew.backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it; the completion callback is empty, so nothing waits for the scan.
                        MediaScannerConnection.scanFile(ShareImageActivity.this, new String[]{
                                        imageFile.getAbsolutePath()},
                                null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        // Also broadcasts a scan request, using a content URI from the app's
                        // FileProvider under the package name plus ".provider"; any failure in
                        // writing or scanning is only logged, and the dialog is still dismissed.
                        ShareImageActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(ShareImageActivity.this, ShareImageActivity.this.getApplicationContext().getPackageName() + ".provider", imageFile)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Keeps the progress dialog up for at least one extra second after the write.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                progressDialog.dismiss();
            }
        }).start();

        // The preview reload runs in the dismiss callback, so it waits for the worker thread to
        // end before it reads the file.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface Dialog) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A sample size of 2 halves each side, so a 2000x2000 image decodes to 1000x1000,
                // a quarter of the pixels and of the memory.
                options.inSampleSize = 2;
                shareImageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options));

            }
        });
    }

    /**
     * Builds a mailto URI with an empty cc, the app name as subject and a fixed message as body,
     * each URL-encoded by Uri.encode so spaces become %20, and starts it with request code 2299 so
     * onActivityResult hides the feedback panel on return.
     */
    private void sendFeedbackEmail() {

        String feedbackAddress = "feedback@mail.example";
        String subject = getResources().getString(R.string.app_name);
        String body = getResources().getString(R.string.email_msg);

        String url = "mailto:" + feedbackAddress + "?cc=" + "&subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(url));
        try {
            // With no email app installed this throws ActivityNotFoundException, which becomes a
            // short toast instead of a crash.
            startActivityForResult(emailIntent, 2299);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(ShareImageActivity.this, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNegativeButtonClicked() {

    }

    /**
     * Only 4 or 5 stars lead to the store page; a rating of 1 to 3 closes the dialog with no
     * further action.
     */
    @Override
    public void onPositiveButtonClicked(int rate, String reviewMessage) {
        if (rate > 3) {
            rateApp();
        }
    }

    @Override
    public void onNeutralButtonClicked() {

    }

    /**
     * Reads the "uri" extra into imageUri and decodes the image into the preview, trying
     * progressively cheaper ways to load it, then hides the watermark button for users who have
     * bought it.
     */
    public void loadImageFromIntent() {

        // This lookup replaces the view that onCreate stored in shareImageView, so the preview and
        // the later save both use R.id.image.
        shareImageView = findViewById(R.id.image);

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                imageUriString = extras.getString("uri");

                // A missing extras bundle or an empty "uri" string shows a toast and calls finish;
                // finish only schedules the close, so the rest of the method still runs.
                if (imageUriString.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    imageUri = Uri.parse(imageUriString);
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
                finish();
            }

            try {
                try {

                    File imgFile = new File(imageUri.getPath());
                    shareImageView.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                } catch (OutOfMemoryError outOfMemoryError) {
                    File photoFile = new File(imageUri.getPath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inSampleSize = 2;
                    shareImageView.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    shareImageView.setImageURI(imageUri);
                } catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            removeWatermarkButton = findViewById(R.id.btn_remowatermark);
            removeWatermarkButton.setOnClickListener(this);
            InAppDataBase inAppDataBase = InAppDataBase.getInstance(this);
            // Purchase state comes from InAppDataBase; when it reports a purchase the button is
            // removed from the layout entirely.
            boolean ret = inAppDataBase.Is_Purchased();
            if (ret) {
                removeWatermarkButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the five-star dialog with this activity as listener, so its buttons come back through
     * the three RatingDialogListener methods; it starts at 2 stars, has no comment box and can't
     * be dismissed by back or an outside tap.
     */
    public void showRatingDialog() {
        AppRatingDialog.Builder materialRatingDialog = new AppRatingDialog.Builder();
        materialRatingDialog.setPositiveButtonText("Submit");
        materialRatingDialog.setNegativeButtonText("Cancel");
        materialRatingDialog.setNeutralButtonText("Later");
        materialRatingDialog.setNoteDescriptions(Arrays.asList(new String[]{"Very Bad", "Not good", "Quite ok", "Very Good", "Excellent !!!"}));
        materialRatingDialog.setDefaultRating(2);
        materialRatingDialog.setTitle("Rate this application");
        materialRatingDialog.setDescription("Please select some stars and give your feedback");
        materialRatingDialog.setCommentInputEnabled(false);
        materialRatingDialog.setStarColor(R.color.yellow);
        materialRatingDialog.setNoteDescriptionTextColor(R.color.text_color);
        materialRatingDialog.setTitleTextColor(R.color.text_color);
        materialRatingDialog.setDescriptionTextColor(R.color.text_color);
        materialRatingDialog.setHint("Please write your comment here ...");
        materialRatingDialog.setHintTextColor(R.color.hintTextColor);
        materialRatingDialog.setWindowAnimation(R.style.MyDialogFadeAnimation);
        materialRatingDialog.setCancelable(false);
        materialRatingDialog.setCanceledOnTouchOutside(false);
        materialRatingDialog.create(this).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2299 is shared by the email launch and the store link, so returning from
        // either hides the feedback panel and the banner whatever the result code.
        if (requestCode == 2299) {
            feedbackLayout.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent Sharing_intent = new Intent(Intent.ACTION_SEND);
        Sharing_intent.setType("image/*");
        Sharing_intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        // The stream extra is built before the switch, so every share target below gets the same
        // text link and image.
        Sharing_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(imageUri))));

        switch (v.getId()) {

            case R.id.btn_remowatermark:
                // If the user has already rated or chosen "later", the image is saved and the
                // preview refreshed; otherwise the rating dialog is shown first.
                if (Config.loadBoolRate(this) || Config.loadBoolRateLater(this)) {
                    saveBitmapAndPreview();
                } else showRatingDialog();

                break;



            // Each mood has two clickable layouts that lead to the same state: the selection panel
            // is hidden, only the chosen mood gets its "_2" drawable, its label turns green and
            // its matching follow-up layout is shown.
            case R.id.lay_excellent:
            case R.id.lay_mode_excellent:
                showLayout.setVisibility(View.GONE);
                moodImages[0].setBackgroundResource(R.drawable.bad);
                moodImages[1].setBackgroundResource(R.drawable.good);
                moodImages[2].setBackgroundResource(R.drawable.excellent_2);
                highlightMoodText(R.id.txt_e);
                showUseLayout(R.id.lay_UseExcellent);
                break;

            case R.id.lay_mood_bad_show:
            case R.id.lay_mood_bad:
                showLayout.setVisibility(View.GONE);
                moodImages[0].setBackgroundResource(R.drawable.bad_2);
                moodImages[1].setBackgroundResource(R.drawable.good);
                moodImages[2].setBackgroundResource(R.drawable.excellent);
                highlightMoodText(R.id.txt_bad_show);
                showUseLayout(R.id.lay_UseBad);
                break;

            case R.id.lay_mood_good_show:
            case R.id.lay_mood_good:
                showLayout.setVisibility(View.GONE);
                moodImages[0].setBackgroundResource(R.drawable.bad);
                moodImages[1].setBackgroundResource(R.drawable.good_2);
                moodImages[2].setBackgroundResource(R.drawable.excellent);
                highlightMoodText(R.id.txt_good_show);
                showUseLayout(R.id.lay_UseGood);
                break;


            // An excellent rating sets the feedback flag and opens the store page in a
            // browser-style view; the shared request code hides the panel on return.
            case R.id.lay_TabExcelent:
                InAppDataBase.getInstance(ShareImageActivity.this).setFeedBack("feedBack", true);
                String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appLink));
                startActivityForResult(intent, 2299);
                break;
            // Good and bad ratings both set the feedback flag and go to email feedback instead of
            // the store.
            case R.id.lay_TabGood:
            case R.id.lay_TabBad:
                InAppDataBase.getInstance(ShareImageActivity.this).setFeedBack("feedBack", true);
                sendFeedbackEmail();
                break;


            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_home:

                Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
                // Together these flags reuse an existing MainActivity instance and clear every
                // activity above it, so home returns to the main screen rather than stacking a new
                // copy.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                break;
            case R.id.iv_facebook:
                try {
                    // Restricting the intent to one package makes startActivity throw if that app
                    // is missing, which the catch turns into a long toast.
                    Sharing_intent.setPackage("com.facebook.katana");
                    startActivity(Sharing_intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_hike:
                try {
                    Sharing_intent.setPackage("com.bsb.hike");
                    startActivity(Sharing_intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_whatsapp:
                try {
                    Sharing_intent.setPackage("com.whatsapp");
                    startActivity(Sharing_intent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    Sharing_intent.setPackage("com.instagram.android");
                    startActivity(Sharing_intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_more:
                // The chooser lists every app that accepts an image share, with no package
                // restriction.
                startActivity(Intent.createChooser(Sharing_intent, "Share Image using"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, and every findViewById below
        // needs the content view to be set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_image);
        bannerView = findViewById(R.id.frameLayouts);
        // Loads logo size and config data through ApiConfig before any view work.
        ApiConfig.loadLogoSizes(this);
        ApiConfig.loadConfig(this);
        backIcon = findViewById(R.id.iv_back);
        // The back icon gets its own listener that calls onBackPressed, rather than going through
        // this activity's onClick.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeIcon = findViewById(R.id.iv_home);
        homeIcon.setOnClickListener(this);

        facebookIcon = findViewById(R.id.iv_facebook);
        facebookIcon.setOnClickListener(this);

        whatsappIcon = findViewById(R.id.iv_whatsapp);
        whatsappIcon.setOnClickListener(this);

        hikeIcon = findViewById(R.id.iv_hike);
        hikeIcon.setOnClickListener(this);

        instagramIcon = findViewById(R.id.iv_instagram);
        instagramIcon.setOnClickListener(this);

        moreIcon = findViewById(R.id.iv_more);
        moreIcon.setOnClickListener(this);

        shareImageView = findViewById(R.id.share_img);
        // Runs after the share icons are bound, so a bad or missing URI can finish the activity
        // before the mood and feedback views are set up.
        loadImageFromIntent();


        RelativeLayout btnMoodgoodShow = findViewById(R.id.lay_mood_good_show);
        btnMoodgoodShow.setOnClickListener(this);

        RelativeLayout btnMoodbadShow = findViewById(R.id.lay_mood_bad_show);
        btnMoodbadShow.setOnClickListener(this);

        RelativeLayout btnMoodExcellent = findViewById(R.id.lay_excellent);
        btnMoodExcellent.setOnClickListener(this);

        RelativeLayout btnMoodgood = findViewById(R.id.lay_mood_good);
        btnMoodgood.setOnClickListener(this);

        RelativeLayout btnMoodbad = findViewById(R.id.lay_mood_bad);
        btnMoodbad.setOnClickListener(this);

        RelativeLayout btnMoodExcelent = findViewById(R.id.lay_mode_excellent);
        btnMoodExcelent.setOnClickListener(this);

        // These assignments fix the 0/1/2 order that onClick and the two highlight helpers assume.
        moodImages[0] = findViewById(R.id.img_mood_bad_show);
        moodImages[1] = findViewById(R.id.img_good);
        moodImages[2] = findViewById(R.id.img_e);

        moodTextViews[0] = findViewById(R.id.txt_bad_show);
        moodTextViews[1] = findViewById(R.id.txt_good_show);
        moodTextViews[2] = findViewById(R.id.txt_e);

        useLayouts[0] = findViewById(R.id.lay_UseBad);
        useLayouts[1] = findViewById(R.id.lay_UseGood);
        useLayouts[2] = findViewById(R.id.lay_UseExcellent);
        useLayouts[0].setOnClickListener(this);
        useLayouts[1].setOnClickListener(this);
        useLayouts[2].setOnClickListener(this);

        feedbackLayout = findViewById(R.id.lay_feedback);
        showLayout = findViewById(R.id.lay_show);
        // While the dialog is up, the feedback panel and the banner stay hidden.
        if (!InAppDataBase.getInstance(ShareImageActivity.this).isRated()) {
            showRatingDialog();
            feedbackLayout.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }

        RelativeLayout btnFeedBackBad = findViewById(R.id.lay_TabBad);
        btnFeedBackBad.setOnClickListener(this);
        RelativeLayout btnFeedBackGood = findViewById(R.id.lay_TabGood);
        btnFeedBackGood.setOnClickListener(this);
        RelativeLayout btnFeedBackExcelent = findViewById(R.id.lay_TabExcelent);
        btnFeedBackExcelent.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes visible only the follow-up layout whose ID matches and hides the others; an ID that
     * matches none hides all three.
     */
    public void showUseLayout(int id) {
        for (int i = 0; i < useLayouts.length; i++) {
            if (useLayouts[i].getId() == id) {
                useLayouts[i].setVisibility(View.VISIBLE);
            } else {
                useLayouts[i].setVisibility(View.GONE);
            }
        }
    }


    /**
     * Colors the matching mood label green and the other two black; an ID that matches none leaves
     * all three black.
     */
    public void highlightMoodText(int id) {
        for (int i = 0; i < moodTextViews.length; i++) {
            if (moodTextViews[i].getId() == id) {
                moodTextViews[i].setTextColor(ContextCompat.getColor(this, R.color.green1));
            } else {
                moodTextViews[i].setTextColor(ContextCompat.getColor(this, R.color.blackColor));
            }
        }
    }


}
