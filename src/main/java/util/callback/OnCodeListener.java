/*
 * Single-method callback that hands an int slot to the implementer.
 */
package util.callback;

public interface OnCodeListener {
    void onCode(int slot);
}
