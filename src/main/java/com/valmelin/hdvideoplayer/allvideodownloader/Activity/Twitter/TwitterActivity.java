/*
 * Takes a tweet link, asks the twitter.php backend endpoint for the tweet's video variants, and
 * downloads one of them into the TWITTER folder. requestDownload sends the Retrofit call, and the
 * response picks one of three paths. No variants gives a toast, exactly one downloads at once, and
 * several open the chooseVideo dialog. Both the single case and the dialog end in downloadVideo,
 * which enqueues the file and opens the listing. Both callbacks call clearRequest before anything
 * else.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Twitter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.LinkDownloaderActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Locale;

import app.model.VideoFormat;
import app.model.VideoList;
import app.network.ApiClient;
import app.prefs.AppState;
import app.util.SizeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Downloads the video of a tweet: the backend lists the tweet's variants, the user picks one, and
 * it goes into the TWITTER folder.
 */
public class TwitterActivity extends LinkDownloaderActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_twitter;
    }

    // A link whose host is twitter.com or x.com, or one of their subdomains (mobile.twitter.com)
    @Override
    protected boolean isValidLink(String text) {
        String host = Uri.parse(text.trim()).getHost();
        // Both names share one group, so subdomains of either pass, and the whole host must match.
        // A host such as box.com fails because the optional prefix has to end with a dot.
        return host != null && host.toLowerCase(Locale.ROOT).matches("(.+\\.)?(twitter|x)\\.com");
    }

    @Override
    protected void requestDownload(String url) {
        AppState.showProgress(TwitterActivity.this);
        TwitterApi api = ApiClient.getClient().create(TwitterApi.class);
        api.getVideos(url).enqueue(new Callback<VideoList>() {
            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                clearRequest();
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList<VideoFormat> videos = response.body().getVideos();
                    // A null list and an empty list give the same toast.
                    if (videos == null || videos.isEmpty()) {
                        Toast.makeText(TwitterActivity.this, "No video found!", Toast.LENGTH_SHORT).show();
                    } else if (videos.size() == 1) {
                        downloadVideo(videos.get(0));
                    } else {
                        chooseVideo(videos);
                    }
                } else {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                clearRequest();
                showFailure();
            }
        });
    }

    // The tweet's variants, each labelled with its bitrate and size; the picked one downloads
    private void chooseVideo(final ArrayList<VideoFormat> videos) {
        String[] labels = new String[videos.size()];
        for (int i = 0; i < videos.size(); i++) {
            // The bitrate is shown in thousands. The size goes through SizeFormatter.formatSize,
            // which by its tests turns 2621440 bytes into "2.5 mb".
            labels[i] = (videos.get(i).getBitrate() / 1000) + " kbps, " + SizeFormatter.formatSize(videos.get(i).getSize());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_quality)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, and labels was filled in list order, so
                        // the same index picks the matching variant.
                        downloadVideo(videos.get(which));
                    }
                })
                .show();
    }

    private void downloadVideo(VideoFormat video) {
        // The file name is based on milliseconds, and the listing opens right after the request is
        // enqueued, without waiting for the download to finish.
        AppState.downloadFile(video.getUrl(), "TWITTER", TwitterActivity.this, "twitter_" + System.currentTimeMillis() + ".mp4", "Download");
        openListing("TWITTER");
    }

    /**
     * Retrofit builds this into a GET on twitter.php with the tweet link as the url query
     * parameter.
     */
    public interface TwitterApi {
        @GET("twitter.php")
        Call<VideoList> getVideos(@Query("url") String url);
    }
}
