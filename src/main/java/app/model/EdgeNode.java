/*
 * Serializable wrapper that maps the JSON key "node" to one EdgeMedia, the element type of
 * EdgeList.edges.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EdgeNode implements Serializable {
    @SerializedName("node")
    public EdgeMedia node;

    public EdgeMedia getNode() {
        return this.node;
    }

    public void setNode(EdgeMedia mediaNode) {
        this.node = mediaNode;
    }
}
