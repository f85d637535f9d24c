/*
 * Binds a list of AgeItem labels into RecyclerView rows and styles each row as either the
 * highlighted pick or a dimmed neighbour. The highlight comes from comparing the row's adapter
 * position with the static AppState.selectedAgePosition, so whatever changes that value must
 * notify the adapter before rows restyle. Each bind also tags the row view with its position for
 * the layout manager to read.
 */
package app.age.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import androidx.annotation.NonNull;

import app.prefs.AppState;

import java.util.ArrayList;

/**
 * Shows the list of age labels. The highlighted row comes from AppState.selectedAgePosition.
 */
public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.AgeHolder> {

    /**
     * The activity both inflates the rows and supplies the resources for the highlighted and
     * normal colours.
     */
    public Activity activity;
    public ArrayList<AgeItem> ages;

    public class AgeHolder extends RecyclerView.ViewHolder {
        public TextView ageNumber;
        public LinearLayout line1, line2;

        public AgeHolder(@NonNull View itemView) {
            super(itemView);

            ageNumber = itemView.findViewById(R.id.txt_age_number);
            line1 = itemView.findViewById(R.id.ll_line1);
            line2 = itemView.findViewById(R.id.ll_line2);
        }
    }

    public AgeAdapter(Activity activity, ArrayList<AgeItem> ages) {
        this.activity = activity;
        this.ages = ages;
    }

    @NonNull
    @Override
    public AgeAdapter.AgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(activity)
                .inflate(R.layout.row_age_item_adapter, parent, false);
        return new AgeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AgeHolder holder, int position) {
        // getItemCount returns ages.size(), so position is always below the size and the modulo
        // leaves it unchanged; for example, with 10 labels, position 3 gives 3 % 10 = 3.
        AgeItem item = ages.get(position % ages.size());
        holder.ageNumber.setText(item.getLabel());

        // Position 0 is never highlighted, even when selectedAgePosition is 0. With
        // selectedAgePosition 4, only the row at position 4 gets the bold, larger, fully opaque
        // style and both lines.
        if (AppState.selectedAgePosition == (position) && AppState.selectedAgePosition != 0) {
            // TextView.setTextSize(float) takes scaled pixels, so 16 here and 14 below are sp
            // values.
            holder.ageNumber.setTextSize(16);
            holder.ageNumber.setAlpha(1f);
            holder.ageNumber.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            holder.ageNumber.setTypeface(Typeface.DEFAULT_BOLD);
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        } else {
            // The non-selected style resets size, typeface, alpha, colour and lines, because
            // recycled holders may have been highlighted before.
            holder.ageNumber.setTextSize(14);
            holder.ageNumber.setTypeface(Typeface.DEFAULT);
            holder.ageNumber.setAlpha(0.7f);
            holder.ageNumber.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }

        holder.ageNumber.setText(ages.get(position % ages.size()).getLabel());
        // The adapter position is stored on the row, where PickerLayoutManager reads which row is
        // centred.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return ages.size();
    }
}
