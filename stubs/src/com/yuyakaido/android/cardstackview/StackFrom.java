// Part of a small replacement for the card-stack-view library, which is not served here.
package com.yuyakaido.android.cardstackview;

/**
 * How the stack stands: from the Top, the front card is highest and each card behind stands a step
 * lower; None puts every card in the same place.
 */
public enum StackFrom {
    /**
     * The library also has Bottom, Left, Right and mixed values.
     */
    None, Top
}
