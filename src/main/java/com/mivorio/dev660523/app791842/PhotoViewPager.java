/*
 * A ViewPager with a public currentView field for the page in focus. Its two constructors are the
 * ones used for creation from code and from layout inflation.
 */
package com.mivorio.dev660523.app791842;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The page view in focus; the activity clears it when another page is selected. */
    public View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
