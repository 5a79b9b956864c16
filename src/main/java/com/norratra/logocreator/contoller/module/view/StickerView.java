/*
 * Implements a movable sticker for a RelativeLayout canvas. It is built from a central ImageView,
 * a border image and four corner handles: delete, flip, rotate and scale. Dragging the body goes
 * through a StickerTouchHandler that reports back through the TouchStateListener callbacks. The
 * rotate and scale handles have their own touch listeners, which change this view's rotation or
 * its layout width, height and margins, and each gesture phase is passed on to an optional
 * StickerListener. The picture comes from a drawable name, a file path or URI, a tint, a hue
 * setting, or an overlay image blended into the base bitmap. getComponentInfo and setComponentInfo
 * capture and restore this state, and init, which the constructor calls, builds the child views
 * that the other methods rely on.
 */
package com.norratra.logocreator.contoller.module.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norratra.logocreator.R;

import draggable.view.android.touch.gesture.listener.StickerTouchHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives drag callbacks from the StickerTouchHandler that setDraggable installs and relays them
 * to the StickerListener.
 */
public class StickerView extends RelativeLayout implements StickerTouchHandler.TouchStateListener {

    /**
     * Holds the result of setDraggable(true) from init; changing this field alone does not attach
     * or detach the drag handler.
     */
    public boolean dragEnabled = true;
    private ImageView scaleIconView, borderView, flipIconView, rotateIconView, deleteIconView;
    private Context appContext;
    /**
     * Rotation gesture state. pivotX and pivotY are the screen centre of this view captured on
     * ACTION_DOWN. angleOffset is the view rotation minus the finger angle at that moment, so
     * later finger angles map to rotations without a jump.
     */
    double angle = 0;
    float pivotX = 0, pivotY = 0;
    double angleOffset = 0;
    /**
     * Only stored by setMainSize and returned by the getters; nothing in this class uses
     * mainHeight or mainWidth for layout.
     */
    float mainHeight = 0;
    /**
     * Bounds given through setMaxSize; setStrPath decodes images with the larger of the two as the
     * target size.
     */
    int heightLimit = 300;
    int widthLimit = 300;
    double startAngle = 0, startRotation = 0;
    float mainWidth = 0;
    private boolean borderVisibility;
    /**
     * Snapshot of size, raw finger position and margins taken on the scale handle's ACTION_DOWN.
     * Each ACTION_MOVE measures against these values, so a move is relative to the gesture start
     * rather than to the previous move.
     */
    int startHeight;
    int startWidth;
    int startX;
    int startY;
    int startLeftMargin;
    int startTopMargin;
    /**
     * height and savedWidth are the committed size, set by init, by a finished scale gesture or by
     * setComponentInfo. getComponentInfo saves them and scaleLayout scales from them.
     */
    private int height;
    /**
     * overlayBitmap is the composited result shown after an overlay is applied; baseBitmap is the
     * mainBitmap it was built on.
     */
    Bitmap overlayBitmap = null;
    /**
     * 25 dp in pixels. It is both the size of each corner handle and the lower bound that a scale
     * gesture keeps width and height above.
     */
    int minSize;
    Bitmap baseBitmap = null;
    /**
     * The picture without tint. Tints and hue are applied as color filters on mainImage, so this
     * bitmap can be filtered again, used as an overlay base or saved as is.
     */
    private Bitmap mainBitmap = null;
    private int savedWidth;
    /**
     * Drawable resource name set by setBgDrawable; when it is empty, setComponentInfo skips the
     * resource path.
     */
    private String bgDrawableName = "";
    public ImageView mainImage;
    /**
     * "colored" makes setComponentInfo and setStrPath reapply a plain tint through setColor; any
     * other value replays the hue setting instead.
     */
    private String colorType = "colored";
    private String extra = "";
    private int mode = 0;
    private String extraInfo = "";
    /**
     * Left and top margins stored as "left,top", written at the end of a scale gesture;
     * setComponentInfo parses them back with split(",").
     */
    private String margins = "0,0";
    /**
     * 0 means white, 100 means black, and values in between mean a hue adjustment, as handled in
     * setHueProg.
     */
    private int hueProgress = 1;
    /**
     * Opacity as a percentage, divided by 100 to get the ImageView alpha.
     */
    private int alphaProgress = 100;
    /**
     * Current tint, where 0 means none. setColor, setImageOverlays and setOverlayResId keep tint
     * and overlay exclusive by clearing one when setting the other.
     */
    private int color = 0;
    /**
     * Both are restored from ComponentInfo and applied by setComponentInfo. rotation belongs to
     * the whole sticker; rotationY is the flip of mainImage only.
     */
    private float rotation;
    private float rotationY;

    /**
     * When true, hiding the border puts a fixed dark tint on mainImage.
     */
    private boolean hasColorFilter = false;
    private int leftMargin = 0;
    private StickerListener listener = null;
    /**
     * Turns a drag on the rotate handle into a rotation of the whole sticker about its on-screen
     * centre. Example: the sticker is at 30 degrees and the finger starts at an atan2 angle of 90,
     * so angleOffset is -60. Moving the finger to 135 sets the rotation to 75, a 45 degree turn
     * that matches the finger.
     */
    private OnTouchListener rotateTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The handle's parent is this sticker; disallowing interception on it keeps ancestor
            // views from taking over the rest of the gesture.
            StickerView stickerView = (StickerView)v.getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:{
                    if ( stickerView != null )
                        stickerView.requestDisallowInterceptTouchEvent( true );
                    if (StickerView.this.listener != null){
                        StickerView.this.listener.onRotateDown(StickerView.this);
                    }
                    // The global visible rect is in screen coordinates, matching getRawX and
                    // getRawY, so the pivot and the finger are in the same space.
                    Rect location = new Rect();
                    // get location of the layout on the screen
                    ((View) v.getParent()).getGlobalVisibleRect(location);
                    // calculate center based on global visible rectangle:
                    pivotX = location.exactCenterX();
                    pivotY = location.exactCenterY();
                    // get the correctly-updated rotation value (in degrees) in this layout
                    startRotation = ((View) v.getParent()).getRotation();
                    // Measure the angle from center point to your finger
                    // using atan2() and convert it from radian to degree
                    // then store the difference between start-angle and start-rotation
                    startAngle = Math.atan2(
                            (pivotY - event.getRawY()),
                            (pivotX - event.getRawX())) * 180.0 / Math.PI;
                    angleOffset = startRotation - startAngle;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    if ( stickerView != null )
                        stickerView.requestDisallowInterceptTouchEvent( true );
                    if (StickerView.this.listener != null){
                        StickerView.this.listener.onRotateMove(StickerView.this);
                    }

                    angle = Math.atan2(
                            (pivotY - event.getRawY()),
                            (pivotX - event.getRawX())) * 180.0 / Math.PI;

                    ((View) v.getParent()).setRotation((float)(angle + angleOffset));
                    ((View) v.getParent()).invalidate();
                    ((View) v.getParent()).requestLayout();
                    break;

                // Release only notifies the listener; the rotation set during the last move stays.
                case MotionEvent.ACTION_UP:

                    if (StickerView.this.listener != null){
                        StickerView.this.listener.onRotateUp(StickerView.this);
                    }

                    break;
            }
            return true;
        }
    };
    private Uri mainImageUri = null;
    private int imageType = 0;
    private double pixelY = -1;
    private double pixelX = -1;
    private float previewX = -1;
    private float previewY = -1;
    private String mainImagePath = "";
    private int topMargin = 0;
    private int overlayResId = 0;
    /**
     * Resizes the sticker symmetrically about its centre from the scale handle. The finger's
     * screen movement since ACTION_DOWN is turned into the view's own unrotated axes and doubled,
     * because both edges move. The left and top margins then shift by the single displacement, so
     * the centre stays where it was.
     */
    private OnTouchListener scaleTouchListener = new OnTouchListener() {
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            StickerView stickerView = (StickerView)v.getParent();
            int action = event.getAction();

            // Raw screen coordinates are used because the handle moves with the view, and
            // view-local coordinates would shift under the finger.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            // The cast requires the sticker's layout params to be RelativeLayout.LayoutParams,
            // which init sets.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) StickerView.this.getLayoutParams();

            switch (action) {
                case MotionEvent.ACTION_MOVE:{
                    if ( stickerView != null )
                        stickerView.requestDisallowInterceptTouchEvent( true );
                    if (StickerView.this.listener != null){
                        StickerView.this.listener.onScaleMove(StickerView.this);
                    }

                    // calculate rotation angle in degrees
                    float degressBetweenPoint = (float)Math.toDegrees(
                            Math.atan2(y-startY,x-startX)
                    );

                    if (degressBetweenPoint<0){ // keep the angle within 0..360
                        degressBetweenPoint += 360;
                    }

                    // Example: the sticker is rotated 90 degrees and the finger moves 0 right and
                    // 40 down. The angle is 90 and the distance 40; subtracting the rotation gives
                    // 0, so diffX becomes 40 and diffY becomes 0. The width grows by 80 along the
                    // sticker's own horizontal axis.
                    int diffX = x - startX;
                    int diffY = y - startY;

                    // offset relative to the view's rotation
                    double distance = Math.sqrt(diffX*diffX+diffY*diffY);
                    diffX = (int)(distance*Math.cos(Math.toRadians(degressBetweenPoint-getRotation())));
                    diffY = (int)(distance*Math.sin(Math.toRadians(degressBetweenPoint-getRotation())));

                    int newWidth = startWidth+diffX*2;
                    int newHeight = startHeight+diffY*2;

                    // Width and height are checked separately. A move that would bring one of them
                    // to minSize or below leaves that dimension and its margin at the last
                    // accepted values, while the other one still updates. Shifting the margin by
                    // the single diff while the size grows by twice that keeps the centre fixed.
                    if (newWidth > minSize){
                        layoutParams.width = newWidth;
                        layoutParams.leftMargin = startLeftMargin - diffX;
                    }

                    // apply new height
                    if (newHeight > minSize){
                        layoutParams.height = newHeight;
                        layoutParams.topMargin = startTopMargin - diffY;
                    }

                    StickerView.this.setLayoutParams(layoutParams);
                    StickerView.this.performLongClick();
                    break;
                }
                case MotionEvent.ACTION_DOWN:{
                    if ( stickerView != null )
                        stickerView.requestDisallowInterceptTouchEvent( true );
                    if (StickerView.this.listener != null){
                        StickerView.this.listener.onScaleDown(StickerView.this);
                    }


                    StickerView.this.invalidate();
                    // These start values anchor the whole gesture; every ACTION_MOVE is computed
                    // from them.
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();

                    startWidth = StickerView.this.getWidth();
                    startHeight = StickerView.this.getHeight();

                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;

                    break;
                }
                case MotionEvent.ACTION_UP:{
                    // The final size and margins become the committed state that getComponentInfo
                    // saves and scaleLayout scales from.
                    savedWidth = StickerView.this.getLayoutParams().width;
                    height = StickerView.this.getLayoutParams().height;
                    leftMargin = ((LayoutParams) StickerView.this.getLayoutParams()).leftMargin;
                    topMargin = ((LayoutParams) StickerView.this.getLayoutParams()).topMargin;
                    margins = String.valueOf(leftMargin) + "," + String.valueOf(topMargin);
                    if (StickerView.this.listener != null){
                        StickerView.this.listener.onScaleUp(StickerView.this);
                    }
                    break;
                }
            }

            return true;
        }

    };
    private int dragX = 0;
    private int dragY = 0;
    private int dragZ = 0;
    private Bitmap scaledOverlay = null;

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Writes the bitmap as a full-quality PNG in a fixed subfolder of app-private storage. The
     * file name uses the current time in milliseconds, so each save creates a new file. Returns
     * the absolute path, or an empty string if writing fails.
     */
    private String saveBitmapToFile(Context context, Bitmap bitmap) {
        File dir = new File(
                context.getFilesDir(),
                ".Logo Maker Stickers/category1"
        );
        dir.mkdirs();

        File file = new File(
                dir,
                "raw1-" + System.currentTimeMillis() + ".png"
        );

        String path = file.getAbsolutePath();

        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    100,
                    out
            );
            out.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Takes a percentage, so 50 becomes alpha 0.5. The stored value changes only if setting the
     * alpha succeeds.
     */
    public void applyAlpha(int alpha){
        try{
            mainImage.setAlpha(alpha/100f);
            alphaProgress = alpha;
        }catch (Exception ignore){}
    }

    /**
     * Rescales position and size by the given factors; X and Y are multiplied as absolute
     * coordinates. For example, a factor of 2 moves a sticker at x=100 to x=200 and changes width
     * 150 to 300. savedWidth and height keep their old values, so calling this twice scales from
     * the same base.
     */
    public void scaleLayout(float scaleX, float scaleY){
        setX(getX()*scaleX);
        setY(getY()*scaleY);
        getLayoutParams().width = (int)(savedWidth*scaleX);
        getLayoutParams().height = (int)(height*scaleY);
    }

    /**
     * Fractions are dropped by the int casts.
     */
    public void setMaxSize(float widthLimt, float heightLim){
        heightLimit = (int)heightLim;
        widthLimit = (int)widthLimt;
    }

    /**
     * Clears both the tint and the overlay records along with the color filter; an overlay bitmap
     * already shown in mainImage stays in place.
     */
    public void clearColor() {
        color = 0;
        overlayResId = 0;
        overlayUrl = "";
        mainImage.setColorFilter(null);
    }

    /**
     * Sets the draggability of the view.
     * Remember to be careful that this will override anynything that was defined in the onTouch event.
     * The method will return the current setting so that something else can override.
     *
     * @param draggable whether the view can be dragged
     * @return the new setting
     */
    public boolean setDraggable(boolean draggable) {
        if (draggable) {
            // Each call creates a new handler, so enabling drag again drops any state the previous
            // handler held.
            StickerTouchHandler touchHandler = new StickerTouchHandler();
            touchHandler.setActive(true);
            touchHandler.setTouchStateListener(StickerView.this);
            this.setOnTouchListener(touchHandler);
            return true;
        }
        this.setOnTouchListener(null);
        return false;
    }

    public void setMainSize(float w, float h){
        mainWidth = w;
        mainHeight = h;
    }

    /**
     * Returns this sticker so the call can be chained after construction.
     */
    public StickerView setStickerListener(StickerListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * The three TouchStateListener callbacks pass on the view the drag handler reports, and do
     * nothing when no StickerListener is set.
     */
    @Override
    public void onTouchDown2(View v) {
        if (listener != null){
            listener.onTouchDown(v);
        }
    }

    @Override
    public void onTouchUp2(View v) {
        if (listener != null){
            listener.onTouchUp(v);
        }
    }

    @Override
    public void onTouchMove2(View v) {
        if (listener != null){
            listener.onTouchMove(v);
        }
    }

    public int getAlphaProg(){
        return this.alphaProgress;
    }

    public boolean getBorderVisbilty(){
        return this.borderVisibility;
    }

    public int getColor() {
        return this.color;
    }

    public String getColorType() {
        return colorType;
    }

    /**
     * Captures the sticker in a new ComponentInfo. When a bitmap is loaded, it is first written to
     * a new PNG and mainImagePath is replaced with that path, so each call creates another file
     * and a later setComponentInfo reloads from it. Size comes from the committed savedWidth and
     * height, not from the live layout params.
     */
    public ComponentInfo getComponentInfo() {
        if (mainBitmap != null){
            mainImagePath =
                    saveBitmapToFile(appContext, mainBitmap);
        }

        final ComponentInfo info = new ComponentInfo();
        info.setPosX(getX());
        info.setPosY(getY());
        info.setWidth(savedWidth);
        info.setHeight(height);
        info.setBgDrawableName(bgDrawableName);
        info.setColor(color);
        info.setMainImageUri(mainImageUri);
        info.setAlphaProg(alphaProgress);
        info.setColorType(colorType);
        info.setBitmap(mainBitmap);
        info.setRotation(getRotation());
        // The flip is read from mainImage rather than the sticker, because the flip handle rotates
        // only the inner image.
        info.setRotationY(mainImage.getRotationY());
        info.setDragX(dragX);
        info.setDragY(dragY);
        info.setDragZ(dragZ);
        info.setImageType(imageType);
        info.setMainImagePath(mainImagePath);
        info.setHueProg(hueProgress);
        info.setMode(mode);
        info.setMargins(margins);
        info.setExtraInfo(extraInfo);
        info.setExtra(extra);
        info.setOverlayResId(overlayResId);
        info.setOverlayUrl(overlayUrl);

        return info;
    }

    public int getHueProg(){
        return this.hueProgress;
    }

    public float getMainHeight() {
        return mainHeight;
    }

    public Bitmap getMainImageBitmap(){
        return mainBitmap;
    }

    public Uri getMainImageUri() {
        return mainImageUri;
    }

    public float getMainWidth() {
        return mainWidth;
    }

    public int getOverlayResourseId() {
        return overlayResId;
    }

    public void setAlphaProg(int prog){
        applyAlpha(prog);
    }

    /**
     * Looks up a drawable by name in this package and loads it through Glide asynchronously.
     * bgDrawableName and the zoom-out animation are set at once, while mainBitmap and the
     * displayed image change only when the load finishes.
     */
    public void setBgDrawable(String b_name) {
        Glide
                .with(appContext)
                .asBitmap()
                .load(Integer.valueOf(getResources().getIdentifier(b_name, "drawable", appContext.getPackageName())))
                .apply(new RequestOptions().dontAnimate())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        mainBitmap = bitmap;
                        // The stored tint is reapplied as a color filter over the new bitmap;
                        // mainBitmap itself stays without tint.
                        if (color != 0){
                            setColor(color);
                            mainImage.setImageBitmap(mainBitmap);
                        }else{
                            mainImage.setImageBitmap(mainBitmap);
                        }
                    }

                });
        bgDrawableName = b_name;
        mainImage.startAnimation(zoomOutAnim);
    }

    @SuppressLint("WrongConstant")
    public void setBorderVisibility(boolean visibility){
        borderVisibility = visibility;
        if(!visibility){
            borderView.setVisibility(GONE);
            scaleIconView.setVisibility(GONE);
            flipIconView.setVisibility(GONE);
            rotateIconView.setVisibility(GONE);
            deleteIconView.setVisibility(GONE);
            setBackgroundResource(0);
            if (hasColorFilter){
                mainImage.setColorFilter(Color.parseColor("#303828"));
            }
        }else if(borderView.getVisibility() != VISIBLE){
            borderView.setVisibility(VISIBLE);
            scaleIconView.setVisibility(VISIBLE);
            flipIconView.setVisibility(VISIBLE);
            rotateIconView.setVisibility(VISIBLE);
            deleteIconView.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.border_gray1);
            mainImage.startAnimation(scaleAnim);
        }
    }

    /**
     * A tint replaces any overlay selection. If setColorFilter throws, none of the fields change.
     */
    public void setColor(int newColor) {
        try {
            mainImage.setColorFilter(newColor);
            color = newColor;
            overlayResId = 0;
            overlayUrl = "";
        } catch (Exception ignore) {
        }

    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    /**
     * Restores state from a ComponentInfo in this order: fields, image source, rotation and alpha,
     * then size and position. The image source is chosen by priority: a saved file path, then a
     * drawable name, then a tint, then an overlay resource, then an overlay URL, and otherwise the
     * bitmap held in the info.
     */
    @SuppressLint("WrongConstant")
    public void setComponentInfo(ComponentInfo info) {

        savedWidth = info.getWidth();
        height = info.getHeight();

        bgDrawableName = info.getBgDrawableName();
        mainImageUri = info.getMainImageUri();
        mainBitmap = info.getBitmap();

        rotation = info.getRotation();
        color = info.getColor();
        rotationY = info.getRotationY();
        alphaProgress = info.getAlphaProg();
        mainImagePath = info.getMainImagePath();
        colorType = info.getColorType();
        hueProgress = info.getHueProg();
        margins = info.getMargins();
        overlayResId = info.getOverlayResId();
        overlayUrl = info.getOverlayUrl();

        if (!mainImagePath.equals("")) {
            setStrPath(mainImagePath);
        } else {
            if (bgDrawableName.equals("")) {
                if (color != 0) {
                    if (colorType.equals("colored")) {
                        setColor(color);
                    } else {
                        setHueProg(hueProgress);
                    }
                    mainImage.setImageBitmap(mainBitmap);
                } else {
                    if (overlayResId != 0) {
                        try {
                            setImageOverlay(
                                    BitmapFactory.decodeResource(getResources(), overlayResId)
                            );
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                            mainImage.setImageBitmap(mainBitmap);
                            return;
                        }

                    } else {
                        if (!overlayUrl.equals("")) {
                            setImageOverlays(overlayUrl);
                        } else {
                            mainImage.setImageBitmap(mainBitmap);
                        }
                    }

                }
            } else {
                setBgDrawable(bgDrawableName);
            }
        }

        setRotation(rotation);
        applyAlpha(alphaProgress);

        // With an empty margins string, the saved position is applied directly.
        if (margins.equals("")) {
            getLayoutParams().width = savedWidth;
            getLayoutParams().height = height;
            setX(info.getPosX());
            setY(info.getPosY());
        } else {
            // Example: margins "20,30" and a saved position of (100,150) give leftMargin 20,
            // topMargin 30, setX(80) and setY(120). A string without a comma or with non-numeric
            // parts throws here.
            String[] parts = margins.split(",");
            int marginLeft = Integer.parseInt(parts[0]);
            int marginTop = Integer.parseInt(parts[1]);
            ((LayoutParams) getLayoutParams()).leftMargin = marginLeft;
            ((LayoutParams) getLayoutParams()).topMargin = marginTop;
            getLayoutParams().width = savedWidth;
            getLayoutParams().height = height;
            setX(marginLeft * (-1) + info.getPosX());
            setY(marginTop * (-1) + info.getPosY());
        }
        // Shapes hide the flip handle and stickers show it; any other type leaves it as it was.
        if ("SHAPE".equals(info.getType())) {
            flipIconView.setVisibility(GONE);
        }
        if ("STICKER".equals(info.getType())) {
            flipIconView.setVisibility(VISIBLE);
        }

        mainImage.setRotationY(rotationY);
    }

    /**
     * 0 and 100 are fixed white and black tints; any other value goes through
     * ColorFilters.adjustHue. color and colorType are not changed here.
     */
    public void setHueProg(int prog){
        hueProgress = prog;
        if(prog == 0){
            mainImage.setColorFilter(Color.WHITE);
        }else if(prog == 100){
            mainImage.setColorFilter(Color.BLACK);
        }else{
            mainImage.setColorFilter(ColorFilters.adjustHue(prog));
        }
    }

    /**
     * Composites an overlay onto mainBitmap synchronously. The overlay is stretched to the base
     * size and the base is drawn first. The overlay is then drawn with SRC_IN, so it shows only
     * where the base has alpha, which fills the base's silhouette with the overlay image. The
     * color filter is cleared first so that a tint does not sit on top of the result.
     */
    public void setImageOverlay(Bitmap bt) {
        baseBitmap = null;
        mainImage.setColorFilter(null);
        mainImage.setImageBitmap(null);
        baseBitmap = mainBitmap;
        try {
            scaledOverlay = baseBitmap == null ? null : Bitmap.createScaledBitmap(bt,baseBitmap.getWidth(),baseBitmap.getHeight(),false);

            try {
                // If mainBitmap is null nothing is composited, and whatever overlayBitmap already
                // holds is shown.
                if ((baseBitmap != null) && (scaledOverlay != null)) {
                    overlayBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                    Canvas canvas = new Canvas(overlayBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    int pixel = baseBitmap.getPixel((int) pixelX / 2, (int) pixelY / 2);
                    int redValue = Color.red(pixel);
                    int blueValue = Color.blue(pixel);
                    int greenValue = Color.green(pixel);
                    if (redValue == 0 && blueValue == 0 && greenValue == 0) {
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    } else {
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    }
                    paint.setShader(new BitmapShader(scaledOverlay, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
                    // The base is drawn before the overlay so that SRC_IN uses the base's alpha as
                    // its mask.
                    canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
                    canvas.drawBitmap(scaledOverlay, 0.0f, 0.0f, paint);
                }
                mainImage.setImageBitmap(overlayBitmap);
                invalidate();
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * URL of the overlay applied with setImageOverlays. It is empty when there is none and is
     * cleared by setColor, clearColor and setOverlayResId.
     */
    private String overlayUrl = "";

    /**
     * Does the same compositing as setImageOverlay, but Glide fetches the overlay from the URL
     * asynchronously. The image is cleared at once and stays empty until the load completes. The
     * base is the mainBitmap current at call time, held in baseBitmap.
     */
    public void setImageOverlays(String url) {
        overlayUrl = url;
        if (url != null) {
            overlayResId = 0;
            color = 0;
        }
        baseBitmap = null;
        mainImage.setColorFilter(null);
        mainImage.setImageBitmap(null);
        baseBitmap = mainBitmap;

        Uri uri = Uri.parse(url);
        Glide
                .with(appContext)
                .asBitmap()
                .load(uri.toString())
                .apply(new RequestOptions().dontAnimate())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        scaledOverlay = baseBitmap == null ? null : Bitmap.createScaledBitmap(bitmap,baseBitmap.getWidth(),baseBitmap.getHeight(),false);
                        try {
                            if ((baseBitmap != null) && (scaledOverlay != null)) {
                                overlayBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                                Canvas canvas = new Canvas(overlayBitmap);
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                int pixel = baseBitmap.getPixel((int) pixelX / 2, (int) pixelY / 2);
                                int redValue = Color.red(pixel);
                                int blueValue = Color.blue(pixel);
                                int greenValue = Color.green(pixel);
                                if (redValue == 0 && blueValue == 0 && greenValue == 0) {
                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                } else {
                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                }
                                paint.setShader(new BitmapShader(scaledOverlay, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
                                canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
                                canvas.drawBitmap(scaledOverlay, 0.0f, 0.0f, paint);
                            }
                            mainImage.setImageBitmap(overlayBitmap);
                            invalidate();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Only changes what is displayed; mainBitmap, which saving and overlays use, stays as it was.
     */
    public void setMainImageBitmap(Bitmap bt){
        mainImage.setImageBitmap(bt);
    }

    /**
     * Records the URI and shows it; mainBitmap is not updated from it.
     */
    public void setMainImageUri(Uri uri){
        mainImageUri = uri;
        mainImage.setImageURI(uri);
    }

    /**
     * Records an overlay resource without drawing it. 0 is ignored, so this method cannot clear an
     * existing overlay.
     */
    public void setOverlayResId(int resId) {
        if (resId != 0) {
            color = 0;
            overlayResId = resId;
            overlayUrl = "";
        }
    }

    /**
     * Decodes the image at the path or URI string through BitmapLoader, with a target size equal
     * to the larger of widthLimit and heightLimit (300 by default); with limits 800 by 600 the
     * size is 800. The stored tint or hue is then reapplied as a filter. mainImagePath is updated
     * even when decoding fails.
     */
    public void setStrPath(String strPath) {

        int size;
        if(widthLimit > heightLimit){
            size = widthLimit;
        }else {
            size = heightLimit;
        }

        try {
            mainBitmap = BitmapLoader.decodeSampledBitmap(Uri.parse(strPath),appContext,size);
            if(color != 0){
                if (colorType.equals("colored")) {
                    setColor(color);
                } else {
                    setHueProg(hueProgress);
                }
                mainImage.setImageBitmap(mainBitmap);
            }else{
                mainImage.setImageBitmap(mainBitmap);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
            mainImage.setImageBitmap(mainBitmap);
        }
        mainImagePath = strPath;
        mainImage.startAnimation(zoomOutAnim);

    }

    /**
     * Frees the four bitmaps and drops mainImage. After this, methods that use mainImage without a
     * catch, such as setHueProg, throw NullPointerException. The isRecycled checks matter because
     * baseBitmap can be the same object as mainBitmap.
     */
    public void recycleBitmaps(){
        if(overlayBitmap != null && !overlayBitmap.isRecycled()){
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
        if(mainBitmap != null && !mainBitmap.isRecycled()){
            mainBitmap.recycle();
            mainBitmap = null;
        }
        if(baseBitmap != null && !baseBitmap.isRecycled()){
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if(scaledOverlay != null && !scaledOverlay.isRecycled()){
            scaledOverlay.recycle();
            scaledOverlay = null;
        }
        mainImage = null;
    }

    /**
     * The nudge methods move the sticker one pixel through its translation and leave the margins
     * as they are.
     */
    public void nudgeLeft(){
        this.setX(this.getX()-1);
    }

    public void nudgeUp(){
        this.setY(this.getY()-1);
    }

    /**
     * Uses the system display density; the Context argument is not read. Example: 25 dp at density
     * 2.0 is 50 px.
     */
    public int dpToPx(Context c, int dps){
        return (int) (dps * Resources.getSystem().getDisplayMetrics().density);
    }

    public void nudgeRight(){
        this.setX(this.getX()+1);
    }

    public void nudgeDown(){
        this.setY(this.getY()+1);
    }

    /**
     * Creates the image, border and four handle views and adds them in z-order: border at the
     * bottom, then the image, then the flip, rotate, delete and scale handles on top, so the
     * handles receive touches first. The default size is 200 dp square, and each handle is minSize
     * square with 5 px margins in its corner.
     */
    public void init(Context context) {

        appContext = context;
        mainImage = new ImageView(appContext);

        scaleIconView = new ImageView(appContext);
        borderView = new ImageView(appContext);
        flipIconView = new ImageView(appContext);
        rotateIconView = new ImageView(appContext);
        deleteIconView = new ImageView(appContext);
        minSize = dpToPx(appContext,25);
        savedWidth = dpToPx(appContext,200);
        height = dpToPx(appContext,200);

        scaleIconView.setImageResource(R.drawable.sticker_scale);
        borderView.setImageResource(R.drawable.t_border_gray);
        flipIconView.setImageResource(R.drawable.sticker_flip);
        rotateIconView.setImageResource(R.drawable.sticker_rotate);
        deleteIconView.setImageResource(R.drawable.sticker_delete1);

        RelativeLayout.LayoutParams params= new LayoutParams(savedWidth,height);
        RelativeLayout.LayoutParams innerParams= new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        innerParams.setMargins(5,5,5,5);
        innerParams.addRule(RelativeLayout.END_OF);
        RelativeLayout.LayoutParams scaleParams = new LayoutParams(minSize,minSize);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scaleParams.setMargins(5,5,5,5);
        RelativeLayout.LayoutParams flipParams = new LayoutParams(minSize,minSize);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flipParams.setMargins(5,5,5,5);
        RelativeLayout.LayoutParams rotateParams = new LayoutParams(minSize,minSize);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rotateParams.setMargins(5,5,5,5);
        RelativeLayout.LayoutParams deleteParams = new LayoutParams(minSize,minSize);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        deleteParams.setMargins(5,5,5,5);
        LayoutParams borderParams= new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        this.setLayoutParams(params);
        this.setBackgroundResource(R.drawable.border_gray1);

        addView(borderView);
        borderView.setLayoutParams(borderParams);
        borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        borderView.setTag("border_iv");

        addView(mainImage);
        mainImage.setLayoutParams(innerParams);

        addView(flipIconView);
        flipIconView.setLayoutParams(flipParams);
        flipIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping toggles the inner image between 0 and -180 degrees around Y, which
                // mirrors it while the handles stay in place.
                mainImage.setRotationY((mainImage.getRotationY() == -180) ? 0 : -180);
                mainImage.invalidate();
                requestLayout();

            }
        });

        addView(rotateIconView);
        rotateIconView.setLayoutParams(rotateParams);
        rotateIconView.setOnTouchListener(rotateTouchListener);

        addView(deleteIconView);
        deleteIconView.setLayoutParams(deleteParams);
        deleteIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker is removed from its parent only when the zoom-in animation ends,
                // while onDelete is reported right away, before the removal.
                final ViewGroup parent = (ViewGroup)getParent();
                zoomInAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        parent.removeView(StickerView.this);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                StickerView.this.mainImage.startAnimation(zoomInAnim);
                setBorderVisibility(false);
                if (listener != null){
                    listener.onDelete();
                }
            }
        });

        addView(scaleIconView);
        scaleIconView.setLayoutParams(scaleParams);
        scaleIconView.setOnTouchListener(scaleTouchListener);
        scaleIconView.setTag("scale_iv");

        // Captures the starting rotation, which getComponentInfo later reads again from the view
        // itself.
        this.rotation = this.getRotation();

        scaleAnim = AnimationUtils.loadAnimation(getContext(),R.anim.sticker_scale_anim);

        zoomOutAnim = AnimationUtils.loadAnimation(getContext(),R.anim.sticker_scale_zoom_out);
        zoomInAnim = AnimationUtils.loadAnimation(getContext(),R.anim.sticker_scale_zoom_in);
        // The drag handler is attached last, after all children exist.
        dragEnabled = setDraggable(true);
    }

    /**
     * Loaded in init: scaleAnim plays when the border is shown, zoomOutAnim after a new image is
     * set, and zoomInAnim before deletion.
     */
    Animation scaleAnim,zoomOutAnim,zoomInAnim;

    /**
     * Receives the drag callbacks relayed from the touch handler, scale and rotate phases from the
     * handles' listeners, and onDelete when the delete handle is tapped.
     */
    public interface StickerListener{

        void onTouchMove(View v);

        void onTouchUp(View v);

        void onTouchDown(View v);

        /**
         * onScaleMove fires before the new size for that event is applied; onScaleUp fires after
         * size and margins have been committed.
         */
        void onScaleDown(View v);

        void onScaleMove(View v);

        void onScaleUp(View v);

        /**
         * onRotateDown and onRotateMove fire before the pivot or rotation is updated for that
         * event.
         */
        void onRotateDown(View v);

        void onRotateMove(View v);

        void onRotateUp(View v);

        void onDelete();
    }

}
