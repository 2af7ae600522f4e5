// Part of a small replacement for the card-stack-view library, which is not served here: a
// RecyclerView that hands horizontal drags of its top card to its CardStackLayoutManager.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CardStackView extends RecyclerView {
    private final int touchSlop;
    private float downX;

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A tap stays with the card; a drag past the touch slop is taken over here.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getLayoutManager() instanceof CardStackLayoutManager)) {
            return super.onTouchEvent(event);
        }
        CardStackLayoutManager manager = (CardStackLayoutManager) getLayoutManager();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal distance is passed on; the library also drags cards
                // vertically.
                manager.drag(event.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
                manager.release(event.getX() - downX);
                return true;
            case MotionEvent.ACTION_CANCEL:
                manager.release(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
