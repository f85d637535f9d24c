package app.age.adapter;

import java.io.Serializable;

/**
 * Holds one age option: its display label and a selected flag. It is Serializable, so it can be
 * passed in a Bundle or Intent.
 */
public class AgeItem implements Serializable {
    public String label;
    public boolean selected;

    /**
     * The selected flag is kept here, but AgeAdapter decides its highlight from AppState and does
     * not read this flag.
     */
    public AgeItem(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
