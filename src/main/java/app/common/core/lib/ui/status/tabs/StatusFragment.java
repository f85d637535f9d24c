package app.common.core.lib.ui.status.tabs;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.ImageAndVideoListingActivity.FileAdapter;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.prefs.AppState;
import util.callback.OnFileReadyListener;

/**
 * A tab of the WhatsApp statuses screen: the statuses of one kind (images or videos) that
 * WhatsApp keeps on the device, newest first, as a grid; an item's save button copies it into
 * the WHATSAPP folder that "My downloads" lists.
 */
public abstract class StatusFragment extends Fragment {
    /** WhatsApp's status folders under the external storage: before Android 11, and since. */
    public static final String[] STATUS_FOLDERS = {
            "WhatsApp/Media/.Statuses",
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"};

    public RecyclerView statusList;
    /** The start of the MIME type of the files this tab shows: "image/" or "video/". */
    private final String type;

    StatusFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        statusList = (RecyclerView) inflater.inflate(R.layout.fragment_status, container, false);
        statusList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        return statusList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read the folders again each time: the user may have seen new statuses in WhatsApp.
        List<File> files = new ArrayList<>();
        for (String folder : STATUS_FOLDERS) {
            File[] all = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
            if (all != null) {
                for (File file : all) {
                    String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                    if (mimeType != null && mimeType.startsWith(type)) {
                        files.add(file);
                    }
                }
            }
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        statusList.setAdapter(new FileAdapter(files, new OnFileReadyListener() {
            @Override
            public void onFileReady(int slot, File file) {
                save(file);
            }
        }, R.layout.item_status, R.id.iv_save));
    }

    /** Copies the status into the WHATSAPP folder, under its own name, and says how it went. */
    private void save(File file) {
        File folder = AppState.siteFolder("WHATSAPP");
        folder.mkdirs();
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(new File(folder, file.getName()))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            AppState.showMessage(getActivity(), getString(R.string.status_saved));
        } catch (IOException e) {
            AppState.showMessage(getActivity(), getString(R.string.status_save_failed));
        }
    }
}
