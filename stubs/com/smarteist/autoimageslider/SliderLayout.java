// Stand-in for the auto image slider's SliderLayout: shows its slides one at a time and moves to
// the next every scrollTimeInSec seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SliderLayout extends FrameLayout {
    public enum Animations {
        FILL,
        DROP,
        SCALE,
        SLIDE,
        SWAP,
        WORM
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % getChildCount());
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };
    private Animations indicatorAnimation = Animations.FILL;
    private int scrollTimeInSec = 2;
    private int current;

    public SliderLayout(Context context) {
        super(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorAnimation(Animations animation) {
        // Kept but never read, since no page indicator is drawn, unlike the library, which
        // animates its indicator this way.
        indicatorAnimation = animation;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
        if (getChildCount() > 1) {
            startScrolling();
        }
    }

    public void addSliderView(SliderView sliderView) {
        addView(sliderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        show(current);
        if (getChildCount() == 2) {
            startScrolling();
        }
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Slides change instantly by visibility; the library pages them with swiping and a
            // transition.
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private void startScrolling() {
        handler.removeCallbacks(next);
        if (scrollTimeInSec > 0) {
            handler.postDelayed(next, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 1) {
            startScrolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
