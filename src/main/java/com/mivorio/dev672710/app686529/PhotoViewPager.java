/*
 * A ViewPager subclass inflated from XML through its two-argument constructor; it adds only the
 * package-visible pendingItem field.
 */
package com.mivorio.dev672710.app686529;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager of layout photo_main.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * A page waiting to be shown; cleared once a page is selected.
     */
    Object pendingItem;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
