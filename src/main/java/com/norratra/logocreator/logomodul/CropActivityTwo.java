/*
 * Lets the user crop a bitmap handed over through static fields of other screens, at a chosen or
 * free aspect ratio, and hands the crop back through the static resultBitmap. The "value" extra
 * picks the source: "image" reads PosterBackgroundActivity.loadedBitmap and "sticker" reads
 * LogoActivitynew.resultBitmap. Ratio buttons and preview thumbnails switch the CropImageView to a
 * fixed ratio, and Custom frees it. On Done an image crop finishes with RESULT_OK, while a sticker
 * crop is first scaled to the screen box and then reported through the ColorChangeListener2
 * callback before finishing.
 */
package com.norratra.logocreator.logomodul;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratra.logocreator.R;
import com.norratra.logocreator.logomaker.crop.CropImageView;
import com.norratra.logocreator.logomaker.posterbg.PosterBackgroundActivity;
import com.norratra.logocreator.logomaker.utility.ImageUtils;

public class CropActivityTwo extends Activity {
	RelativeLayout headerLayout;
	RelativeLayout contentLayout;
	
	CropImageView cropImageView;
	Button doneButton;
	Button customButton;
	Button squareButton;
	
	Button ratio1Button;//1:2
	Button ratio2Button;//2:1
	Button ratio3Button;//2:3
	
	Button ratio4Button;//3:2
	Button ratio5Button;//3:4
	Button ratio6Button;//3:5
	
	Button ratio7Button;//4:3
	Button ratio8Button;//4:5
	Button ratio9Button;//4:7
	
	Button ratio10Button;//5:3
	Button ratio11Button;//5:4
	Button ratio12Button;//5:6
	
	Button ratio13Button;//5:7
	Button ratio14Button;//9:16
	Button ratio15Button;//16:9
	
	
	
	
	/**
	 * Preview thumbnails; the first five show the source center-cropped to 1:1, 16:9, 9:16, 4:3
	 * and 3:4 and apply that same ratio when tapped.
	 */
	ImageView presetImage1;
	ImageView presetImage2;
	ImageView presetImage3;
	ImageView presetImage4;
	ImageView presetImage5;
	ImageView presetImage6;
	
	
	/**
	 * Bounds a sticker crop is resized to on Done: the full display width, and the display height
	 * less 105dp.
	 */
	float screenWidth;
	float availableHeight;
	
	/**
	 * Starts as the bitmap to crop and is replaced by the cropped bitmap when Done is pressed.
	 */
	Bitmap sourceBitmap;
	/**
	 * Either "image" or "sticker", copied from the "value" extra; it decides which branch the Done
	 * handler takes.
	 */
	String sourceType;
	
	TextView headerText;
	Typeface primaryTypeface;
	Typeface secondaryTypeface;
	/**
	 * Static handoff of the finished crop, read by the screen that receives RESULT_OK or the
	 * sticker callback after this activity finishes.
	 */
	public static Bitmap resultBitmap;
	/**
	 * Listener told when a sticker crop is ready; it is whatever activity
	 * LogoActivitynew.currentActivity holds.
	 */
	ColorChangeListener2 callback; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call and
		// the fullscreen flags must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop);
		// The cast runs on every launch, including the image path, so
		// LogoActivitynew.currentActivity must implement ColorChangeListener2 or creation fails
		// with ClassCastException.
		callback=(ColorChangeListener2) LogoActivitynew.currentActivity;
		headerLayout = findViewById(R.id.header);
		contentLayout = findViewById(R.id.rel);

		cropImageView = findViewById(R.id.cropimage);
		doneButton = findViewById(R.id.done);
		customButton = findViewById(R.id.cutom);
		
		squareButton = findViewById(R.id.square);
		
		ratio1Button = findViewById(R.id.ratio1);
		ratio2Button = findViewById(R.id.ratio2);
		ratio3Button=findViewById(R.id.ratio3);
		
		ratio4Button = findViewById(R.id.ratio4);
		ratio5Button = findViewById(R.id.ratio5);
		ratio6Button=findViewById(R.id.ratio6);
		
		ratio7Button = findViewById(R.id.ratio7);
		ratio8Button = findViewById(R.id.ratio8);
		ratio9Button=findViewById(R.id.ratio9);
		
		ratio10Button = findViewById(R.id.ratio10);
		ratio11Button = findViewById(R.id.ratio11);
		ratio12Button=findViewById(R.id.ratio12);
		
		ratio13Button = findViewById(R.id.ratio13);
		ratio14Button = findViewById(R.id.ratio14);
		ratio15Button=findViewById(R.id.ratio15);
		
		        

		headerText = findViewById(R.id.headertext);

		primaryTypeface = ApiConfig.getButtonTypeface(this);
		secondaryTypeface = ApiConfig.getHeaderTypeface(this);

		headerText.setTypeface(secondaryTypeface);
		
		customButton.setTypeface(primaryTypeface,Typeface.BOLD);
		
		squareButton.setTypeface(primaryTypeface,Typeface.BOLD);
		
		
		
		// The launching intent must carry a "value" string extra; switching on a null String
		// throws NullPointerException.
		String input=getIntent().getExtras().getString("value"); 
		switch (input) {
		case "image":
			sourceType="image";
			sourceBitmap=PosterBackgroundActivity.loadedBitmap;
			break;
		case "sticker":
			sourceType="sticker";
			sourceBitmap=LogoActivitynew.resultBitmap;
			break;

		default:
			break;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth=metrics.widthPixels;
		// The 105dp taken off the height is converted to pixels by ImageUtils.dpToPx so the bound
		// scales with screen density.
		availableHeight= metrics.heightPixels-ImageUtils.dpToPx(this,105);

		

		cropImageView.setImageBitmap(sourceBitmap);
		// Opens at 1:1, matching the first thumbnail and the Square button.
		cropImageView.setAspectRatio(1, 1);

		

		presetImage1 = findViewById(R.id.image1);
		presetImage2 = findViewById(R.id.image2);
		presetImage3 = findViewById(R.id.image3);
		presetImage4 = findViewById(R.id.image4);
		presetImage5 = findViewById(R.id.image5);
		presetImage6 = findViewById(R.id.image6);



		// Each thumbnail is cut from the full source bitmap once, at creation, by
		// cropToAspectRatio.
		presetImage1.setImageBitmap(cropToAspectRatio(sourceBitmap, 1, 1));
		presetImage2.setImageBitmap(cropToAspectRatio(sourceBitmap, 16, 9));
		presetImage3.setImageBitmap(cropToAspectRatio(sourceBitmap, 9, 16));
		presetImage4.setImageBitmap(cropToAspectRatio(sourceBitmap, 4, 3));
		presetImage5.setImageBitmap(cropToAspectRatio(sourceBitmap, 3, 4));
		
		presetImage1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fixed mode is switched back on first because the Custom button may have turned
				// it off; every ratio handler below repeats this pair.
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(1, 1);
			}
		});
		
		presetImage2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(16, 9);
			}
		});
		
		presetImage3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(9, 16);
			}
		});
		
		presetImage4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 3);
			}
		});
		
		presetImage5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(3, 4);
			}
		});
		
		presetImage6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		

		findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		

		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The crop is read from the view only now, so it reflects whatever ratio and frame
				// the user last set.
				sourceBitmap = cropImageView.getCroppedImage();
				// Image path: the caller is expected to read resultBitmap after receiving
				// RESULT_OK.
				if (sourceType.equals("image")) {
					resultBitmap = sourceBitmap;
					setResult(RESULT_OK);
					finish();
				} else {
					// Sticker path: the crop is scaled to screenWidth by availableHeight, and
					// resultBitmap is assigned before onStickerCropped so the listener can already
					// read it from this class.
					sourceBitmap=ImageUtils.resizeBitmap(sourceBitmap, (int) screenWidth, (int) availableHeight);
					resultBitmap=sourceBitmap;
					callback.onStickerCropped();
					finish();
				}
			}
		});

		customButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lets the crop frame be dragged to any shape; pressing any ratio button or
				// thumbnail turns fixed mode on again.
				cropImageView.setFixedAspectRatio(false);
			}
		});

		squareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(1, 1);
			}
		});

		// Arguments are width then height, matching the ratio noted beside each field, e.g.
		// ratio1Button gives a frame half as wide as it is tall.
		ratio1Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(1, 2);
			}
		});

		ratio2Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(2, 1);
			}
		});
		ratio3Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(2, 3);
			}
		});

		ratio4Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(3, 2);
			}
		});
		ratio5Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(3, 4);
			}
		});
		ratio6Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(3, 5);
			}
		});

		ratio7Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 3);
			}
		});
		ratio8Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 5);
			}
		});
		ratio9Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 7);
			}
		});
		
		ratio10Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 3);
			}
		});
		ratio11Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 4);
			}
		});
		ratio12Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 6);
			}
		});

		ratio13Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 7);
			}
		});
		ratio14Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(9, 16);
			}
		});
		ratio15Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(16, 9);
			}
		});
	

	}
	
	
	
	
	/**
	 * Height a w:h frame needs when it spans the given width; e.g. 16:9 at width 1000 gives 9 *
	 * 1000 / 16 = 562.5.
	 */
	private float heightForAspect(int w, int h, float width, float height) {
	    return h * width / w;
	}

	/**
	 * Width a w:h frame needs when it spans the given height; e.g. 1:1 at height 500 gives 500.
	 */
	private float widthForAspect(int w, int h, float width, float height) {
	    return w * height / h;
	}

	// Center-crops the bitmap to the w:h aspect ratio for the preview thumbnails
	public Bitmap cropToAspectRatio( Bitmap b, int w, int h) {

	    // Dimensions are taken as floats so the ratio math keeps fractions until the final int
	    // casts.
	    float width =  b.getWidth();
	    float height =  b.getHeight();

	    // Both candidate sizes are computed; whichever fits inside the bitmap decides which axis
	    // gets trimmed.
	    float cropHeight = heightForAspect(w, h, width, height);
	    float cropWidth = widthForAspect(w, h, width, height);

	    Bitmap result = null;
	    // Target narrower than the bitmap: keep full height and trim equally from left and right.
	    // E.g. a 1000x500 bitmap at 1:1 gives cropWidth 500, diff 250, so the slice is x=250,
	    // width 500, height 500.
	    if (cropWidth <= width) {
	        if (cropWidth < width) {
	            float diff = (width - cropWidth) / 2;
	            result = Bitmap.createBitmap(b, (int) diff, 0, (int) cropWidth, (int) height);
	        }
	    }

	    // Target wider than the bitmap: keep full width and trim top and bottom. E.g. a 1000x1000
	    // bitmap at 16:9 gives cropHeight 562.5, diff 218.75, so the slice is y=218, width 1000,
	    // height 562.
	    if (cropHeight <= height) {
	        if (cropHeight < height) {
	            float diff = (height - cropHeight) / 2;
	            result = Bitmap.createBitmap(b, 0, (int) diff, (int) width, (int) cropHeight);
	        }
	    }
	    // When the bitmap already has the requested ratio, the original instance is returned
	    // rather than a new bitmap.
	    if(cropWidth==width&&cropHeight==height) {
	    	
	        result = b;
	    }

	    // In exact arithmetic the two trimming cases exclude each other, since one needs w/h below
	    // width/height and the other above it, and the equality case covers the rest.
	    return result;
	}
	

}
