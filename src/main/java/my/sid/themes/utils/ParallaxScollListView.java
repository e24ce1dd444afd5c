package my.sid.themes.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose header picture stretches while the list is pulled down past its top, up to the
 * bound set by setViewsBounds, and springs back when the finger lifts.
 */
public class ParallaxScollListView extends ListView {

    private ImageView mImageView;
    private int mImageViewHeight = -1;
    private int mDrawableMaxHeight = -1;

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxImageView(ImageView imageView) {
        mImageView = imageView;
    }

    /**
     * The first call fixes the picture's normal height; it may then stretch to zoomRatio times it.
     */
    public void setViewsBounds(double zoomRatio) {
        if (mImageViewHeight == -1) {
            mImageViewHeight = mImageView.getLayoutParams().height;
        }
        mDrawableMaxHeight = (int) (mImageViewHeight * zoomRatio);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (mImageView != null && isTouchEvent && deltaY < 0 && mImageView.getLayoutParams().height < mDrawableMaxHeight) {
            setImageHeight(Math.min(mImageView.getLayoutParams().height - deltaY / 2, mDrawableMaxHeight));
            return true;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && mImageView != null && mImageViewHeight > 0) {
            setImageHeight(mImageViewHeight);
        }
        return super.onTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        mImageView.getLayoutParams().height = height;
        mImageView.requestLayout();
    }
}
