/*
 * Receives the adapter position of the thumbnail tapped in IndicatorAdapter.
 */
package app.picker.view;

public
interface IndexSelectedListener {
    public
    void onPositionSelected(int position);
}
