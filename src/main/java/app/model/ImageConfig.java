/*
 * Serializable Gson holder for one sized image variant: a source URL under "src", plus width and
 * height under "config_width" and "config_height". The sizes are primitive ints, so missing keys
 * read as 0 rather than null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageConfig implements Serializable {
    @SerializedName("src")
    public String src;
    @SerializedName("config_width")
    public int configWidth;
    @SerializedName("config_height")
    public int configHeight;


    public void setSrc(String src) {
        this.src = src;
    }

    public int getConfigWidth() {
        return this.configWidth;
    }

    public String getSrc() {
        return this.src;
    }

    public int getConfigHeight() {
        return this.configHeight;
    }

    public void setConfigWidth(int configWidth) {
        this.configWidth = configWidth;
    }

    public void setConfigHeight(int configHeight) {
        this.configHeight = configHeight;
    }
}
