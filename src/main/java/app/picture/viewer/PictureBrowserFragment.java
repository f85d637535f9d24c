/*
 * Shows a list of pictures as a swipeable pager above a horizontal strip of thumbnail indicators,
 * and keeps both on the same item. onViewCreated takes the list and start index from the
 * arguments, builds both views and flags the start picture as selected. After that, swipes run the
 * page listener and thumbnail taps run onPositionSelected. Both move the selected flag between
 * MediaItems through the shared position index, refresh the strip and bring the other view along.
 * Tapping a picture shows or hides the strip.
 */
package app.picture.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmelin.hdvideoplayer.allvideodownloader.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.picker.view.IndexSelectedListener;
import app.picker.view.IndicatorAdapter;
import app.picker.view.IndicatorHolder;
import app.picker.view.MediaItem;

import java.util.ArrayList;

public class PictureBrowserFragment extends Fragment implements IndexSelectedListener {
    /**
     * Reassigned by every instantiateItem call, so it holds the image of the most recently built
     * page, which is often not the one on screen while neighbouring pages are kept alive.
     */
    public ImageView pictureView;
    public Context context;
    public ArrayList<MediaItem> pictures = new ArrayList<>();
    public int startPosition;
    /**
     * Index of the MediaItem currently flagged selected; -1 means no item has been flagged yet.
     */
    public int position = -1;
    public ViewPager viewPager;
    public RecyclerView indicatorRecycler;
    public PicturePagerAdapter pagerAdapter;
    /**
     * scrollState is 1 while a delayed hide from startAutoScroll is pending and 0 otherwise;
     * retryCount is the counter that the delayed hide compares against.
     */
    public int scrollState;
    public int retryCount;

    public PictureBrowserFragment() {
    }

    /**
     * pictures and startPosition are also kept as arguments, which the system hands back through
     * the no-argument constructor when it recreates the fragment.
     */
    public PictureBrowserFragment(ArrayList<MediaItem> pictures, int startPosition, Context context) {
        this.pictures = pictures;
        this.startPosition = startPosition;
        this.context = context;
        Bundle arguments = new Bundle();
        arguments.putSerializable("pictures", pictures);
        arguments.putInt("startPosition", startPosition);
        setArguments(arguments);
    }

    public static PictureBrowserFragment newInstance(ArrayList<MediaItem> pictures, int startPosition, Context context) {
        return new PictureBrowserFragment(pictures, startPosition, context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.picture_browser, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (getArguments() != null) {
            // Arguments take precedence over the constructor fields, so a recreated fragment gets
            // the same list and start index back; the cast is unchecked.
            pictures = (ArrayList<MediaItem>) getArguments().getSerializable("pictures");
            startPosition = getArguments().getInt("startPosition");
        }
        // Refreshed here because a fragment rebuilt through the no-argument constructor has no
        // context field, and the pager adapter passes it to Glide.
        context = getContext();
        scrollState = 0;
        retryCount = 0;

        viewPager = v.findViewById(R.id.imagePager);
        pagerAdapter = new PicturePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps three pages built on each side of the current one, so instantiateItem can run for
        // up to seven pictures at once.
        viewPager.setOffscreenPageLimit(3);
        // Runs before the page listener is attached below, so no onPageSelected call fires for the
        // start page; that is why the selected flag and position are set by hand a few lines
        // later.
        viewPager.setCurrentItem(startPosition);

        indicatorRecycler = v.findViewById(R.id.indicatorRecycler);
        indicatorRecycler.hasFixedSize();
        indicatorRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter<IndicatorHolder> indicatorAdapter = new IndicatorAdapter(pictures, getContext(), this);
        indicatorRecycler.setAdapter(indicatorAdapter);
        // Throws if the list is empty or startPosition lies outside it.
        pictures.get(startPosition).setSelected(true);
        position = startPosition;
        indicatorAdapter.notifyDataSetChanged();

        indicatorRecycler.scrollToPosition(startPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                // Example: moving from page 2 to page 3 clears the flag on item 2, sets it on item
                // 3, rebinds the whole strip and scrolls it to 3. Because position is set in
                // onViewCreated before this listener exists, the else branch runs only if position
                // was still -1.
                if (PictureBrowserFragment.this.position != -1) {
                    pictures.get(PictureBrowserFragment.this.position).setSelected(false);
                    PictureBrowserFragment.this.position = position;
                    pictures.get(position).setSelected(true);
                    indicatorRecycler.getAdapter().notifyDataSetChanged();
                    indicatorRecycler.scrollToPosition(position);
                } else {
                    PictureBrowserFragment.this.position = position;
                    pictures.get(position).setSelected(true);
                    indicatorRecycler.getAdapter().notifyDataSetChanged();
                    indicatorRecycler.scrollToPosition(position);
                }

            }
        });

        indicatorRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the strip still scrolls and its
                // items still receive taps.
                return false;
            }
        });
    }

    // Hides the indicator strip after 4 s unless retryCount grew in the meantime, in which case it waits again.
    private void startAutoScroll() {
        scrollState = 1;
        final int currentRetry = retryCount;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: the check is scheduled with retryCount 0 and the counter reaches 1
                // within 4 s, so a new 4 s wait starts with snapshot 1. With no increment, the
                // strip is hidden and both counters go back to 0.
                if ((retryCount > currentRetry)) {
                    startAutoScroll();
                } else {
                    indicatorRecycler.setVisibility(View.GONE);
                    scrollState = 0;
                    retryCount = 0;
                }
            }
        }, 4000);
    }

    /**
     * Called when an indicator is tapped. The new item is marked here too, as setCurrentItem
     * triggers the page callback, which refreshes the strip, only when the page changes.
     */
    @Override
    public void onPositionSelected(int pos) {
        if (position != -1) {
            pictures.get(position).setSelected(false);
            position = pos;
            pictures.get(pos).setSelected(true);
            indicatorRecycler.getAdapter().notifyDataSetChanged();
        } else {
            position = pos;
        }

        // When pos differs from the current page, onPageSelected then runs with position already
        // equal to pos, so it clears and re-sets the same flag and scrolls the strip to pos.
        viewPager.setCurrentItem(pos);
    }

    public class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            LayoutInflater inflater = (LayoutInflater) container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.picture_browser_pager, null);

            pictureView = view.findViewById(R.id.image);
            // Gives each page a distinct transition name, for example "4picture" for position 4.
            ViewCompat.setTransitionName(pictureView, String.valueOf(position) + "picture");

            final MediaItem mediaItem = pictures.get(position);

            // fitCenter scales the whole picture to fit inside the view while keeping its aspect
            // ratio.
            Glide.with(context)
                    .load(mediaItem.getImagePath())
                    .apply(new RequestOptions().fitCenter())
                    .into(pictureView);
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indicatorRecycler.getVisibility() == View.GONE) {
                        indicatorRecycler.setVisibility(View.VISIBLE);
                    } else {
                        indicatorRecycler.setVisibility(View.GONE);
                    }
                }
            });
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
