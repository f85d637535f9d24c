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

import d.b.j0;
import d.b.k0;
import d.k.p.i0;

import app.picker.view.IndexSelectedListener;
import app.picker.view.IndicatorAdapter;
import app.picker.view.IndicatorHolder;
import app.picker.view.MediaItem;

import java.util.ArrayList;

/**
 * Full-screen picture pager with a horizontal indicator strip; position holds the selected index,
 * or -1 before anything is selected.
 */
public class PictureBrowserFragment extends Fragment implements IndexSelectedListener {
    public ImageView pictureView;
    public Context context;
    public ArrayList<MediaItem> pictures = new ArrayList<>();
    public int startPosition;
    public int position = -1;
    public ViewPager viewPager;
    public RecyclerView indicatorRecycler;
    public PicturePagerAdapter pagerAdapter;
    public int scrollState;
    public int retryCount;

    public PictureBrowserFragment() {
    }

    /**
     * pictures, startPosition and context come only through this constructor; the no-argument
     * constructor leaves pictures empty and startPosition 0.
     */
    public PictureBrowserFragment(ArrayList<MediaItem> pictures, int startPosition, Context context) {
        this.pictures = pictures;
        this.startPosition = startPosition;
        this.context = context;

    }

    public static PictureBrowserFragment newInstance(ArrayList<MediaItem> pictures, int startPosition, Context context) {
        return new PictureBrowserFragment(pictures, startPosition, context);
    }

    @k0
    @Override
    public View a(@j0 LayoutInflater inflater, @k0 ViewGroup container, @k0 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.picture_browser, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void a(@j0 View v, @k0 Bundle savedInstanceState) {
        super.a(v, savedInstanceState);
        scrollState = 0;
        retryCount = 0;

        viewPager = v.findViewById(R.id.imagePager);
        pagerAdapter = new PicturePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Three pages are kept on each side, so a page's click listener can outlive the latest
        // pictureView field value.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(startPosition);

        indicatorRecycler = v.findViewById(R.id.indicatorRecycler);
        indicatorRecycler.l();
        indicatorRecycler.setLayoutManager(new GridLayoutManager(A(), 1, GridLayoutManager.HORIZONTAL, false));
        RecyclerView.g_2<IndicatorHolder> indicatorAdapter = new IndicatorAdapter(pictures, A(), this);
        indicatorRecycler.setAdapter(indicatorAdapter);
        // startPosition has to be a valid index into pictures, or this line throws before the page
        // listener is attached.
        pictures.get(startPosition).setSelected(true);
        position = startPosition;
        indicatorAdapter.e();

        indicatorRecycler.m(startPosition);

        viewPager.a(new ViewPager.j_2() {
            @Override
            public void a(int state) {

            }

            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(final int position) {

                // Only the previously selected picture is cleared, so at most one MediaItem is
                // marked selected; the first selection has nothing to clear.
                if (PictureBrowserFragment.this.position != -1) {
                    pictures.get(PictureBrowserFragment.this.position).setSelected(false);
                    PictureBrowserFragment.this.position = position;
                    pictures.get(position).setSelected(true);
                    indicatorRecycler.getAdapter().e();
                    indicatorRecycler.m(position);
                } else {
                    PictureBrowserFragment.this.position = position;
                    pictures.get(position).setSelected(true);
                    indicatorRecycler.getAdapter().e();
                    indicatorRecycler.m(position);
                }

            }
        });

        indicatorRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    // Hides the indicator strip after 4 s unless retryCount grew in the meantime, in which case it waits again.
    private void startAutoScroll() {
        // Each rescheduling keeps the current retryCount, so any increase during the 4 s wait
        // delays hiding by another 4 s. The Handler is tied to the calling thread's looper.
        scrollState = 1;
        final int currentRetry = retryCount;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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
     * Called when an indicator is tapped. The new item is not marked selected here; setCurrentItem
     * triggers the page callback, which clears the old item, marks this one and refreshes the
     * strip.
     */
    @Override
    public void onPositionSelected(int pos) {
        if (position != -1) {
            pictures.get(position).setSelected(false);
            position = pos;
            indicatorRecycler.getAdapter().e();
        } else {
            position = pos;
        }

        viewPager.setCurrentItem(pos);
    }

    public class PicturePagerAdapter extends d.j0.a.a {

        @Override
        public int a() {
            return pictures.size();
        }

        @Override
        public boolean a(@j0 View view, @j0 Object object) {
            return view == (View) object;
        }

        @j0
        @Override
        public Object a(@j0 ViewGroup container, int position) {

            LayoutInflater inflater = (LayoutInflater) container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.picture_browser_pager, null);

            pictureView = view.findViewById(com.anchorfree.R.id.image);
            // The transition name is the index plus "picture", for example "3picture", so every
            // page's name is unique.
            i0.a(pictureView, String.valueOf(position) + "picture");

            final MediaItem mediaItem = pictures.get(position);

            e.e.a.d_2.f(context)
                    .a(mediaItem.getUrl())
                    .a(new e.e.a.v.h_2().h())
                    .a(pictureView);
            // Tapping a picture toggles the indicator strip between visible and gone.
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
        public void a(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }
}
