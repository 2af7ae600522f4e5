// Part of a small replacement for the card-stack-view library, which is not served here.
package com.yuyakaido.android.cardstackview;

/** Which edge the cards behind the top one peek out from: None keeps them centred. */
public enum StackFrom {
    None, Top
}
