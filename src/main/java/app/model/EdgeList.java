/*
 * Serializable Gson holder for the "edges" array. Each element wraps one media node, and the list
 * stays null when the key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EdgeList implements Serializable {
    @SerializedName("edges")
    public List<EdgeNode> edges;


    public List<EdgeNode> getEdges() {
        return this.edges;
    }

    public void setEdges(List<EdgeNode> list) {
        this.edges = list;
    }

}
