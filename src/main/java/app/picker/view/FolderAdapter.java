/*
 * Renders a list of FolderItem entries as rows, where a null entry stands for a divider row and a
 * non-null one for a real folder. A folder row shows its cover through Glide, its name and its
 * image count. Tapping it hands the folder's path and name to the FolderListener given at
 * construction. The adapter reads the shared list on each bind and does not modify it.
 */
package app.picker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public
class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    public ArrayList<FolderItem> folders;
    public Context context;
    public FolderListener listener;

    public class FolderHolder extends RecyclerView.ViewHolder {
        public TextView  folderName, totalCount;
        public ImageView folderPic;
        public LinearLayout mainLayout,lineLayout,nativeLayout;

        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            this.folderPic = itemView.findViewById(R.id.folderPic);
            this.folderName = itemView.findViewById(R.id.folderName);
            this.totalCount = itemView.findViewById(R.id.txt_total);
            this.mainLayout = itemView.findViewById(R.id.lnr_main);
            this.lineLayout = itemView.findViewById(R.id.llline);
            this.nativeLayout = itemView.findViewById(R.id.llnative);

        }
    }

    public FolderAdapter(ArrayList<FolderItem> folders, Context context, FolderListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
    }

    @Override
    @NonNull
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        // A null entry shows only the line layout. nativeLayout is not touched here, so it keeps
        // the visibility from the inflated layout or from an earlier bind of this holder.
        if (folders.get(position)==null){
            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.mainLayout.setVisibility(View.GONE);

        }else {

            // Every visibility is set explicitly because a recycled holder may last have shown a
            // null entry.
            holder.nativeLayout.setVisibility(View.GONE);
            holder.lineLayout.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);

            FolderItem folder = folders.get(position);

            Glide.with(context).load(folder.getCoverUrl()).apply(new RequestOptions().centerCrop()).into(holder.folderPic);

            holder.folderName.setText(folder.getName());
            // A count of 12 yields the text 12 images.
            StringBuilder sb = new StringBuilder();
            sb.append(folder.getCount());
            sb.append(" images");
            holder.totalCount.setText(sb.toString());
            // The click listener is replaced on every bind, so a recycled row reports the folder
            // it currently shows. The listener must be non-null, or a tap throws.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onFolderSelected(folder.getPath(), folder.getName());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }
}
