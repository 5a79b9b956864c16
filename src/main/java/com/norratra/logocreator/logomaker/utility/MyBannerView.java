/*
 * Shows a banner ad inside a FrameLayout unless the in-app purchase store reports a purchase. Each
 * constructor runs init, which reads an optional view_height attribute. If nothing is purchased,
 * init inflates a layout holding a shimmer placeholder and an ad container, builds an AdView sized
 * to the screen width, and starts loading. A loaded ad replaces the placeholder, a failed load
 * hides the whole view, and destroyed() releases the ad.
 */
package com.norratra.logocreator.logomaker.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyBannerView extends FrameLayout {
    private static final String TAG = MyBannerView.class.getSimpleName() ;
    AdView mAdView;
    public ShimmerFrameLayout shimmerFrameLayout;
    public FrameLayout frameLayout;
    private int view_height=50;
    public MyBannerView(Context context) {
        super(context);
        init(null);
    }

    public MyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    /**
     * Converts the screen width from pixels to dp, e.g. 1080 px at density 2.75 gives 392 dp after
     * truncation, and asks for an anchored adaptive banner of that width. The cast throws
     * ClassCastException unless the view's context is an Activity.
     */
    private AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;

        int adWidth = (int)(displayMetrics.widthPixels / density);

        // Get the adaptive ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }
    private void init(AttributeSet attrs) {
        if (attrs!=null){
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MyBannerView,0,0);
            try {
               // The value stays 50 when the attribute is absent, and recycle sits in finally so
               // the TypedArray is released even if the read throws.
               view_height = typedArray.getInteger(R.styleable.MyBannerView_view_height,50);
            }finally {
                typedArray.recycle();
            }
        }
        // When a purchase exists, nothing is inflated, so shimmerFrameLayout and frameLayout stay
        // null.
        if (!InAppDataBase.getInstance(getContext()).Is_Purchased()){
            inflate(getContext(), R.layout.layout_my_banner,this);
            shimmerFrameLayout = findViewById(R.id.shimmer);
            frameLayout = findViewById(R.id.adsContent);
            mAdView = new AdView(getContext());
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    super.onAdFailedToLoad(errorCode);
                    // GONE hides the placeholder too and frees the layout space.
                    setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded()
                {
                    shimmerFrameLayout.setVisibility(View.INVISIBLE);
                    // Clearing first lets a later onAdLoaded re-add the same AdView, which would
                    // otherwise throw because it already has a parent.
                    frameLayout.removeAllViews();
                    frameLayout.addView(mAdView);
                }
            });
            load();
        }else {
            if (mAdView!=null){
                mAdView.destroy();
                setVisibility(View.GONE);
            }
        }


    }

    private void load()
    {
        AdView adView = mAdView;
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("");
        adView.loadAd(requestBuilder.build());
    }

    public void destroyed(){
        if (mAdView!=null){
            mAdView.destroy();
            // Nulling the field makes a second call do nothing.
            mAdView=null;
            setVisibility(View.GONE);
        }
    }
}
