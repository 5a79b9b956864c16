// Stand-in for uCrop 2.2 (com.yalantis:ucrop): UCropActivity. It shows no crop screen: in
// onCreate it decodes the input Uri (content or file), crops the largest centred rectangle of the
// asked aspect ratio (UCrop.withAspectRatio / Options.withAspectRatio, else the preset selected by
// Options.setAspectRatioOptions; none or 0: the whole image), writes it to the output Uri (PNG if
// its path ends in ".png", else JPEG) and finishes with RESULT_OK and the output Uri
// (UCrop.getOutput), or UCrop.RESULT_ERROR with the Throwable (UCrop.getError).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (inputUri == null || outputUri == null) throw new NullPointerException("Both input and output Uri must be specified");
            Bitmap source;
            try (InputStream in = "file".equals(inputUri.getScheme())
                    ? new FileInputStream(inputUri.getPath()) : getContentResolver().openInputStream(inputUri)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) throw new IOException("Cannot decode image: " + inputUri);
            // Options such as withMaxResultSize are ignored here, so the crop keeps the source's
            // full resolution, unlike uCrop, which can scale the result down.
            Bitmap cropped = crop(source, intent);
            String path = outputUri.getPath();
            boolean png = path != null && path.toLowerCase().endsWith(".png");
            try (OutputStream out = "file".equals(outputUri.getScheme())
                    ? new FileOutputStream(new File(path)) : getContentResolver().openOutputStream(outputUri)) {
                // Format and quality come from the output path and a fixed 90 here, whereas uCrop
                // takes them from Options.setCompressionFormat and setCompressionQuality and does
                // not look at the file name.
                cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Only the output Uri is returned, while uCrop also puts the crop's aspect ratio, size
            // and offsets in the result.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (Exception | OutOfMemoryError e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private static Bitmap crop(Bitmap source, Intent intent) {
        float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        ArrayList<AspectRatio> presets = intent.getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);
        if ((x <= 0 || y <= 0) && presets != null) {
            AspectRatio preset = presets.get(intent.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0));
            x = preset.getAspectRatioX();
            y = preset.getAspectRatioY();
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (x <= 0 || y <= 0) return source;
        int cropWidth = width;
        int cropHeight = Math.max(1, Math.round(width * y / x));
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.max(1, Math.min(width, Math.round(height * x / y)));
        }
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
