// Stand-in for smarteist autoimageslider (not served here): only the members this app calls, doing the plain work.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the adapter's pages in a ViewPager, with a row of dots for the pages at the bottom. After
 * startAutoCycle() it moves to the next page every scrollTimeInSec seconds; in the back-and-forth
 * direction it turns round at the last and at the first page.
 */
public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final ViewPager pager;
    private final Indicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter<?> adapter;
    private IndicatorAnimations indicatorAnimation = IndicatorAnimations.WORM;
    private SliderAnimations sliderAnimation = SliderAnimations.SIMPLETRANSFORMATION;
    private int autoCycleDirection;
    private int scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private boolean cycling;
    private boolean forward = true;

    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            indicator.requestLayout();
            indicator.invalidate();
        }
    };

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int current = pager.getCurrentItem();
                int next;
                if (autoCycleDirection == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
                    if (current >= count - 1) {
                        forward = false;
                    } else if (current <= 0) {
                        forward = true;
                    }
                    next = forward ? current + 1 : current - 1;
                } else {
                    // Every direction other than back-and-forth steps forward and wraps from the
                    // last page to the first, so the library's leftward direction (1) is not
                    // honoured here.
                    next = (current + 1) % count;
                }
                pager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * density),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (8 * density);
        addView(indicator, indicatorParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.invalidate();
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(pagesObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(pagesObserver);
        pager.setAdapter(adapter);
        indicator.requestLayout();
        indicator.invalidate();
    }

    /**
     * The animation is only stored and nothing in this stub reads it, so the dots just change
     * colour, while the library animates the move between dots in the chosen style.
     */
    public void setIndicatorAnimation(IndicatorAnimations animation) {
        this.indicatorAnimation = animation;
    }

    /**
     * Stored only, so pages slide with the ViewPager's own plain move, whereas the library applies
     * a page transformer for the chosen animation.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        this.sliderAnimation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        this.autoCycleDirection = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        this.selectedColor = color;
        indicator.invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        this.unselectedColor = color;
        indicator.invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        this.scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        cycling = true;
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /** One dot per page, the current page's dot in the selected colour. */
    private final class Indicator extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        private final float step;

        Indicator(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            radius = 3 * density;
            step = 12 * density;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = adapter == null ? 0 : adapter.getCount();
            setMeasuredDimension(resolveSize((int) (count * step), widthMeasureSpec),
                    resolveSize((int) (2 * radius), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = adapter == null ? 0 : adapter.getCount();
            float centerY = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == pager.getCurrentItem() ? selectedColor : unselectedColor);
                canvas.drawCircle(step * i + step / 2f, centerY, radius, paint);
            }
        }
    }
}
