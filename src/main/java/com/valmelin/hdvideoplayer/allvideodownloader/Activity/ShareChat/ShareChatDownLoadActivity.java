/*
 * Takes a pasted ShareChat link, asks the backend's sharechat.php endpoint for the video through
 * Retrofit, and passes the returned link to AppState.downloadFile for the SHARECHAT folder, then
 * opens that folder's listing. It overrides three hooks of LinkDownloaderActivity: the layout, the
 * link check and the request. The request shows progress before the asynchronous call. Both
 * Retrofit callbacks call clearRequest before anything else.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.ShareChat;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.LinkDownloaderActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.util.Locale;

import app.model.ApiResponse;
import app.model.VideoMedia;
import app.network.ApiClient;
import app.prefs.AppState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Downloads a ShareChat video, without the watermark when the backend has it, into the SHARECHAT
 * folder.
 */
public class ShareChatDownLoadActivity extends LinkDownloaderActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_chat;
    }

    // A link whose host is sharechat.com or one of its subdomains (b.sharechat.com)
    @Override
    protected boolean isValidLink(String text) {
        String host = Uri.parse(text.trim()).getHost();
        // Uri.getHost returns null for text with no scheme and host, such as plain words, so that
        // text fails. String.matches must cover the whole lower-cased host, so a host that only
        // contains the name somewhere inside it is rejected.
        return host != null && host.toLowerCase(Locale.ROOT).matches("(.+\\.)?sharechat\\.com");
    }

    @Override
    protected void requestDownload(String url) {
        // Progress shows before the call is queued. Both callbacks call clearRequest first, so it
        // runs once for each finished request, whatever the outcome.
        AppState.showProgress(ShareChatDownLoadActivity.this);
        ShareChatApi api = ApiClient.getClient().create(ShareChatApi.class);
        api.getVideo(url).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                clearRequest();
                if (response.isSuccessful() && response.body() != null) {
                    // A status of the string "1" means the server has the video, as for TikTok;
                    // otherwise, or without a video link, the server's message shows.
                    VideoMedia media = response.body().getData();
                    // The watermark-free link wins unless it is null or empty, in which case
                    // getMainVideo is used; for example, an empty watermark-free link with a main
                    // video set gives the main video. Null data gives a null link, which the
                    // status check below treats like a failure.
                    String videoUrl = media == null ? null : TextUtils.isEmpty(media.getVideoWithoutWaterMark()) ? media.getMainVideo() : media.getVideoWithoutWaterMark();
                    if ("1".equals(response.body().getStatus()) && !TextUtils.isEmpty(videoUrl)) {
                        // The name carries the current time in milliseconds, so downloads started
                        // at least a millisecond apart get different file names.
                        AppState.downloadFile(videoUrl, "SHARECHAT", ShareChatDownLoadActivity.this, "sharechat_" + System.currentTimeMillis() + ".mp4", "Download");
                        openListing("SHARECHAT");
                    } else {
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of throwing.
                        Toast.makeText(ShareChatDownLoadActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An HTTP error status or an empty body ends here, and a network failure ends
                    // in onFailure with the same message.
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                clearRequest();
                showFailure();
            }
        });
    }

    /**
     * Retrofit builds this into a GET on sharechat.php relative to the ApiClient base URL, with
     * the link sent as the url query parameter.
     */
    public interface ShareChatApi {
        @GET("sharechat.php")
        Call<ApiResponse> getVideo(@Query("url") String url);
    }
}
