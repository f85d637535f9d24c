/*
 * Serializable Gson root that maps the top-level "graphql" key to a ShortcodeWrapper. The field
 * stays null when that key is missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GraphQlResponse implements Serializable {
    @SerializedName("graphql")
    public ShortcodeWrapper graphql;


    public ShortcodeWrapper getGraphql() {
        return this.graphql;
    }

    public void setGraphql(ShortcodeWrapper shortcodeWrapper) {
        this.graphql = shortcodeWrapper;
    }
}
