/*
 * Scroller with a decelerating interpolator that never lets a five-argument startScroll run
 * shorter than 800 ms.
 */
package com.norratra.covermaker.utility;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A Scroller whose page moves take longer, for a slower ViewPager.
 */
public class SlowScroller extends Scroller {
    private static final int DURATION = 800;

    public SlowScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The longer duration wins: a 250 ms request runs for 800 ms, and a 1200 ms request keeps
        // its 1200 ms.
        super.startScroll(startX, startY, dx, dy, Math.max(duration, DURATION));
    }
}
