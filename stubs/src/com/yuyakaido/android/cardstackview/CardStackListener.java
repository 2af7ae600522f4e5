// Part of a small replacement for the card-stack-view library, which is not served here.
package com.yuyakaido.android.cardstackview;

import android.view.View;

/** What CardStackLayoutManager reports of the top card. */
public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
