/*
 * Declares a ScrollView type with the one constructor layout inflation needs, passing the
 * attributes straight through.
 */
package com.melvenix.vadhuvarsuchak.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The ScrollView that app.common.ScrollListener reports on. */
public class ScrollViewExt extends ScrollView {

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
