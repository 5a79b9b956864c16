package app.database;

/**
 * Template row for the TEMPLATES table. selectionPosition is stored as text and parsed back as an
 * int. flag is stored in the FLAG_NAME column.
 */
public class TemplateInfo {

    private String frameName;
    /**
     * overlayBlur and overlayOpacity are package-private and start at 0.
     */
    int overlayBlur = 0;
    /**
     * overlayName, tempColor and tempPath default to "". The other strings start as null, which
     * ContentValues stores as NULL.
     */
    private String overlayName = "";
    int overlayOpacity=0;
    private String profileType;
    private String ratio;
    private int selectionPosition = 0;
    private String seekValue;
    /**
     * getTemplates sets shapName to "bgmask_0" when column 14 cannot be read.
     */
    private String shapName;
    private String tempColor = "";
    private String tempPath = "";
    private int templateId;
    private String thumbUri;
    private String type;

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

    public void setFrameName(String str) {
        this.frameName = str;
    }

    public void setFlag(boolean z) {
        this.flag = z;
    }

    public void setOverlayBlur(int i) {
        this.overlayBlur = i;
    }

    public void setOverlayName(String str) {
        this.overlayName = str;
    }

    public void setOverlayOpacity(int i) {
        this.overlayOpacity = i;
    }

    public void setProfileType(String str) {
        this.profileType = str;
    }

    public void setRatio(String str) {
        this.ratio = str;
    }

    public void setSeekValue(String str) {
        this.seekValue = str;
    }

    public void setShapName(String str) {
        this.shapName = str;
    }

    public void setSelectionPosition(int i) {
        this.selectionPosition = i;
    }

    public void setTempColor(String str) {
        this.tempColor = str;
    }

    public void setTemplateId(int i) {
        this.templateId = i;
    }

    public void setTempPath(String str) {
        this.tempPath = str;
    }

    public void setThumbUri(String str) {
        this.thumbUri = str;
    }

    public void setType(String str) {
        this.type = str;
    }
}
