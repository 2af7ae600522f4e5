// Part of a small replacement for the card-stack-view library, which is not served here.
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

/** Where a card is dragged or swiped to. */
public enum Direction {
    /**
     * Lacks the library's Top and Bottom.
     */
    Left, Right;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
}
