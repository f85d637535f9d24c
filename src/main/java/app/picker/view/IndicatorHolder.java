/*
 * Holds the views of one indicator_holder row, found once at creation: the thumbnail that
 * IndicatorAdapter loads and makes clickable, the overlay view whose background colour shows
 * whether the item is selected, and the enclosing card.
 */
package app.picker.view;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import androidx.annotation.NonNull;

public
class IndicatorHolder extends RecyclerView.ViewHolder {

    public CardView indicatorCard;
    public ImageView imageIndicator;
    public View activeImage;

    public
    IndicatorHolder(@NonNull View itemView) {
        super(itemView);

        imageIndicator = itemView.findViewById(R.id.imageIndicator);
        indicatorCard = itemView.findViewById(R.id.indicatorCard);
        activeImage = itemView.findViewById(R.id.activeImage);

    }
}
