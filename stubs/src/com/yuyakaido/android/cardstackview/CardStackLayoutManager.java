// Part of a small replacement for the card-stack-view library, which is not served here: lays
// the adapter's first cards out as a stack, item 0 on top, and turns a horizontal drag of the
// top card into a swipe (past a third of the card's width) or a spring back.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Never calls onCardAppeared, onCardDisappeared or onCardRewound, which the library reports.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private static final float SWIPE_THRESHOLD = 1f / 3;
    private static final float MAX_ROTATION = 20f;

    private final CardStackListener listener;
    private final float density;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private List<Direction> directions = Direction.HORIZONTAL;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /** How far, in dp, each card behind stands from the one in front of it. */
    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    /** The scale of each card behind against the one in front of it. */
    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(visibleCount, state.getItemCount());
        // The deepest card is added first, so the top card is drawn over the others.
        for (int position = count - 1; position >= 0; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            layoutDecoratedWithMargins(card, left, top, left + getDecoratedMeasuredWidth(card),
                    top + getDecoratedMeasuredHeight(card));
            float scale = (float) Math.pow(scaleInterval, position);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(0);
            card.setRotation(0);
            card.setTranslationY(stackFrom == StackFrom.Top ? position * translationInterval * density : 0);
        }
    }

    void drag(float dx) {
        View card = findViewByPosition(0);
        if (card == null) {
            return;
        }
        card.setTranslationX(dx);
        card.setRotation(MAX_ROTATION * dx / getWidth());
        listener.onCardDragging(dx < 0 ? Direction.Left : Direction.Right,
                Math.min(1f, Math.abs(dx) / (getWidth() * SWIPE_THRESHOLD)));
    }

    void release(float dx) {
        View card = findViewByPosition(0);
        if (card == null) {
            return;
        }
        Direction direction = dx < 0 ? Direction.Left : Direction.Right;
        if (Math.abs(dx) > getWidth() * SWIPE_THRESHOLD && directions.contains(direction)) {
            listener.onCardSwiped(direction);
            // Unlike the library, this does not advance a top position: item 0 comes back on top
            // unless the listener drops it from the adapter.
            requestLayout();
        } else {
            card.setTranslationX(0);
            card.setRotation(0);
            listener.onCardCanceled();
        }
    }
}
