/*
 * Gson model mapping a JSON "Fonts" array to a string list, which stays empty when that key is
 * missing.
 */
package app.fonts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FontList {
    @SerializedName("Fonts")
    @Expose
    private List<String> fonts = new ArrayList();

    public List<String> getFonts() {
        return this.fonts;
    }
}
