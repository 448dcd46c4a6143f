/*
 * Finds where the calling context's own class sits in the activity_000_classes array by comparing
 * full class names.
 */
package com.mivorio.dev660523.app791842;

import android.content.Context;

public final class IndexHelper {
    /** The position of the context's class in activity_000_classes, or -1. */
    public static int getIndex(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        String className = context.getClass().getName();
        for (int index = 0; index < classes.length; index++) {
            // Array entries are relative to the package name, so an entry Foo matches the class
            // <package>.Foo. The first match wins, and a context whose class is not listed falls
            // through to -1.
            if (className.equals(context.getPackageName() + "." + classes[index]))
                return index;
        }
        return -1;
    }
}
