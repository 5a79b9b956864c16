/*
 * Plain holder for one TEMPLATES row: insertTemplate in LogoDatabase copies its getters into
 * columns, and getTemplates fills a new instance through the setters, one per row. No field is
 * validated or derived; each getter returns what the matching setter stored. Before any setter
 * runs, overlayName, tempColor and tempPath are empty strings, the ints are 0, flag is false and
 * the other strings are null.
 */
package app.database;

public class TemplateInfo {

    private String frameName;
    /**
     * Package-private, like overlayOpacity, so other classes in app.database can set it without
     * the setter.
     */
    int overlayBlur = 0;
    private String overlayName = "";
    int overlayOpacity=0;
    private String profileType;
    private String ratio;
    /**
     * Stored as text by insertTemplate and parsed back to an int on load.
     */
    private int selectionPosition = 0;
    private String seekValue;
    /**
     * On load this falls back to "bgmask_0" when reading its column fails.
     */
    private String shapName;
    private String tempColor = "";
    private String tempPath = "";
    /**
     * Filled from the row key on load; insertTemplate never writes it, since SQLite assigns the
     * key.
     */
    private int templateId;
    private String thumbUri;
    private String type;

    /**
     * Saved in the FLAG_NAME column as 1 or 0.
     */
    private boolean flag = false;

    public String getFrameName() {
        return this.frameName;
    }

    public int getOverlayBlur() {
        return this.overlayBlur;
    }

    public String getOverlayName() {
        return this.overlayName;
    }

    public int getOverlayOpacity() {
        return this.overlayOpacity;
    }

    public String getProfileType() {
        return this.profileType;
    }

    public String getRatio() {
        return this.ratio;
    }

    public String getSeekValue() {
        return this.seekValue;
    }

    public String getShapName() {
        return this.shapName;
    }

    public int getSelectionPosition() {
        return this.selectionPosition;
    }

    public String getTempColor() {
        return this.tempColor;
    }

    public int getTemplateId() {
        return this.templateId;
    }

    public String getTempPath() {
        return this.tempPath;
    }

    public String getThumbUri() {
        return this.thumbUri;
    }

    public String getType() {
        return this.type;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setOverlayBlur(int overlayBlur) {
        this.overlayBlur = overlayBlur;
    }

    public void setOverlayName(String overlayName) {
        this.overlayName = overlayName;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setSeekValue(String seekValue) {
        this.seekValue = seekValue;
    }

    public void setShapName(String shapName) {
        this.shapName = shapName;
    }

    public void setSelectionPosition(int selectionPosition) {
        this.selectionPosition = selectionPosition;
    }

    public void setTempColor(String tempColor) {
        this.tempColor = tempColor;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public void setType(String type) {
        this.type = type;
    }
}
