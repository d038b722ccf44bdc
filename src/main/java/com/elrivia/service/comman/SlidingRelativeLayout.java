/*
 * RelativeLayout subclass with no behaviour of its own: each of its three constructors passes its
 * arguments straight to the matching RelativeLayout constructor, so layouts can use it as a
 * RelativeLayout.
 */
package com.elrivia.service.comman;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SlidingRelativeLayout extends RelativeLayout {
    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
