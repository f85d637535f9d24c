/*
 * Turns an Instagram post link into downloads. The link's shortcode is fetched through Retrofit as
 * JSON, and mediaOf reads it into an ordered map from URL to file extension. Each entry goes to
 * AppState.downloadFile for the INSTAGRAM folder and the listing opens; an empty map or a failed
 * call shows the failure toast.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Instagram;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valmelin.hdvideoplayer.allvideodownloader.Activity.Download.LinkDownloaderActivity;
import com.valmelin.hdvideoplayer.allvideodownloader.ExtraClass.Appcontroller;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.EdgeNode;
import app.model.GraphQlResponse;
import app.model.MediaResponse;
import app.model.ShortcodeMedia;
import app.prefs.AppState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Instagram downloader: a post link is pasted, the post's JSON is read from Instagram and each of
 * its media is downloaded into the INSTAGRAM folder.
 */
public class InstaActivity extends LinkDownloaderActivity {
    /** Instagram's address, the {@code instagram_url} string resource. */
    public static String instagramUrl = Appcontroller.getInstance().getString(R.string.instagram_url);

    // A post link: instagram.com, then /p/, /reel/ or /tv/ and the post's shortcode.
    private static final Pattern POST_LINK = Pattern.compile("instagram\\.com/(p|reel|tv)/([A-Za-z0-9_-]+)");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insta;
    }

    @Override
    protected boolean isValidLink(String text) {
        // One pattern decides validity here and gives the shortcode in requestDownload, so any
        // text containing a post link passes, even with other words around it.
        return shortcodeOf(text) != null;
    }

    /** The shortcode of an Instagram post link, or null when the text holds none. */
    private static String shortcodeOf(String text) {
        Matcher matcher = POST_LINK.matcher(text);
        // find, not matches, lets the link sit anywhere in the text; group 2 is the shortcode,
        // e.g. a match on .../reel/AbC_1-x?s=2 gives AbC_1-x, since ? is outside the character
        // class.
        return matcher.find() ? matcher.group(2) : null;
    }

    @Override
    protected void requestDownload(String link) {
        AppState.showProgress(InstaActivity.this);
        // A new Retrofit client is built for each request; Retrofit needs baseUrl to end in a
        // slash, and the relative p/ path resolves under it.
        PostApi api = new Retrofit.Builder()
                .baseUrl(instagramUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PostApi.class);
        api.getPost(shortcodeOf(link)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                clearRequest();
                // An unsuccessful HTTP status counts as no media and leads to the same toast as an
                // empty post.
                Map<String, String> media = response.isSuccessful() ? mediaOf(response.body()) : new LinkedHashMap<String, String>();
                if (!media.isEmpty()) {
                    // Files are named with one timestamp shared by all items plus a counter from
                    // 1; e.g. a two-item carousel gives insta_T_1 and insta_T_2, each followed by
                    // its extension, in map order.
                    long time = System.currentTimeMillis();
                    int number = 0;
                    for (Map.Entry<String, String> item : media.entrySet()) {
                        number++;
                        AppState.downloadFile(item.getKey(), "INSTAGRAM", InstaActivity.this, "insta_" + time + "_" + number + item.getValue(), "Download");
                    }
                    // openListing runs once, after the loop has handed every item to downloadFile.
                    openListing("INSTAGRAM");
                } else {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                clearRequest();
                showFailure();
            }
        });
    }

    /**
     * Each media of the post, in order: its URL and the extension it is saved with. The JSON is
     * the "graphql" form (one media, or a carousel in edge_sidecar_to_children) or the "items"
     * form (video_versions / image_versions2, or a carousel in carousel_media).
     */
    private static Map<String, String> mediaOf(JsonObject json) {
        Map<String, String> media = new LinkedHashMap<>();
        if (json == null) {
            return media;
        }
        Gson gson = new Gson();
        // Both shapes are parsed from the same JSON and merged into one map; a URL seen twice
        // keeps one entry, at its first position.
        GraphQlResponse post = gson.fromJson(json, GraphQlResponse.class);
        if (post.getGraphql() != null && post.getGraphql().getShortcodeMedia() != null) {
            ShortcodeMedia main = post.getGraphql().getShortcodeMedia();
            // For each carousel child the video URL is used when the node is a video, and the
            // display image otherwise.
            if (main.getEdgeSidecar() != null && main.getEdgeSidecar().getEdges() != null) {
                for (EdgeNode edge : main.getEdgeSidecar().getEdges()) {
                    if (edge.getNode() != null) {
                        addMedia(media, edge.getNode().isVideo() ? edge.getNode().getVideoUrl() : null, edge.getNode().getDisplayUrl());
                    }
                }
            } else {
                addMedia(media, main.isVideo() ? main.getVideoUrl() : null, main.getDisplayUrl());
            }
        }
        MediaResponse items = gson.fromJson(json, MediaResponse.class);
        if (items.items != null) {
            for (MediaResponse.MediaItem item : items.items) {
                if (item.carouselMedia != null) {
                    for (MediaResponse.ImageContainer child : item.carouselMedia) {
                        // Carousel children of the items form are read only for their image, so
                        // each one is saved as .jpg.
                        addMedia(media, null, firstCandidate(child.imageVersions));
                    }
                } else {
                    // The first video version is taken when there is one, and the first image
                    // candidate is the fallback.
                    String video = item.videoVersions != null && !item.videoVersions.isEmpty() ? item.videoVersions.get(0).url : null;
                    addMedia(media, video, firstCandidate(item.imageVersions));
                }
            }
        }
        return media;
    }

    private static String firstCandidate(MediaResponse.ImageVersions versions) {
        if (versions == null || versions.candidates == null || versions.candidates.isEmpty()) {
            return null;
        }
        return versions.candidates.get(0).url;
    }

    // A video is saved as .mp4, an image as .jpg.
    private static void addMedia(Map<String, String> media, String videoUrl, String imageUrl) {
        // A video URL wins over the image URL, and when both are null nothing is added, so a node
        // without URLs drops out.
        if (videoUrl != null) {
            media.put(videoUrl, ".mp4");
        } else if (imageUrl != null) {
            media.put(imageUrl, ".jpg");
        }
    }

    public interface PostApi {
        /**
         * The path is relative to instagramUrl, with the shortcode filled into the placeholder,
         * and the Gson converter reads the body as a JsonObject.
         */
        @GET("p/{shortcode}/?__a=1")
        Call<JsonObject> getPost(@Path("shortcode") String shortcode);
    }
}
