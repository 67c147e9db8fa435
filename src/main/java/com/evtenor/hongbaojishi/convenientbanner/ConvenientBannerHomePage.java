/*
 * Paging banner built from a ViewPager plus a row of dot images laid over its bottom centre. The
 * PagerAdapter asks the creator for a fresh Holder per page and fills it with the item at the real
 * index. When looping, the pager's count is the data size times LOOP_ROUNDS, and realPosition
 * folds any pager position back to an index with a modulo. A listener added in the constructor
 * translates every pager event to real indexes and moves the highlighted dot. setPages must come
 * before setCanLoop, because the start page is computed from the data size.
 */
package com.evtenor.hongbaojishi.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtenor.hongbaojishi.convenientbanner.holder.Holder;
import com.evtenor.hongbaojishi.convenientbanner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages over a ViewPager, each page made by a Holder, with a row of page dots. When it
 * loops, paging past the last page comes back to the first. Listeners get the page's own index.
 */
public class ConvenientBannerHomePage<T> extends FrameLayout {
    /**
     * With 3 pages the looping pager has 600 positions; position 301 shows page 301 % 3 = 1.
     */
    private static final int LOOP_ROUNDS = 200;
    private final ViewPager viewPager;
    private final LinearLayout pointGroup;
    private final List<ImageView> points = new ArrayList<>();
    private HolderCreator<? extends Holder<T>> creator;
    private List<T> data = new ArrayList<>();
    private int[] indicatorIds;
    private boolean canLoop;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Without looping the count is the plain data size, so paging stops at both ends.
            return canLoop ? data.size() * LOOP_ROUNDS : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new Holder and view are made for every instantiated page, since destroyItem
            // removes the view rather than keeping it for reuse.
            Holder<T> holder = creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition(position), data.get(realPosition(position)));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public ConvenientBannerHomePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointGroup = new LinearLayout(context);
        addView(pointGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showPoint(realPosition(position));
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBannerHomePage setPages(HolderCreator<? extends Holder<T>> creator, List<T> data) {
        this.creator = creator;
        this.data = data;
        adapter.notifyDataSetChanged();
        // Setting the adapter again after notifying makes the pager rebuild with the new data. The
        // dots are rebuilt only if indicator drawables were given earlier, so setPageIndicator may
        // be called before or after this.
        viewPager.setAdapter(adapter);
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** The dots' drawables: [0] for the other pages, [1] for the page shown. */
    public ConvenientBannerHomePage setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        pointGroup.removeAllViews();
        points.clear();
        // One dot is made per data item, not per pager position, so looping does not multiply
        // them.
        for (int i = 0; i < data.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(4, 0, 4, 8);
            pointGroup.addView(point);
            points.add(point);
        }
        // With no data the index is 0 and no dots exist, so nothing is drawn.
        showPoint(data.isEmpty() ? 0 : realPosition(viewPager.getCurrentItem()));
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ConvenientBannerHomePage setPointViewVisible(boolean visible) {
        pointGroup.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** Looping starts in the middle rounds, on the first page, so paging works both ways. */
    public ConvenientBannerHomePage setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        adapter.notifyDataSetChanged();
        // Example: 5 pages with LOOP_ROUNDS 200 start at 5 * 100 = 500. That is page 0, with 500
        // positions to either side.
        viewPager.setCurrentItem(canLoop ? data.size() * (LOOP_ROUNDS / 2) : 0, false);
        return this;
    }

    public ConvenientBannerHomePage setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    private int realPosition(int position) {
        // The emptiness check keeps the modulo from dividing by zero when the banner has no pages.
        return data.isEmpty() ? 0 : position % data.size();
    }

    private void showPoint(int current) {
        for (int i = 0; i < points.size(); i++) {
            // indicatorIds must hold two ids here. points stays empty until setPageIndicator runs,
            // so before then the loop body never reads the array.
            points.get(i).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }
}
