/*
 * Declares two callbacks: onSelect with an object, and onResult with an int code and an object.
 */
package com.ralvilor.activitys.base;

public abstract interface ChooserCallback {
    public abstract void onSelect(Object object);

    public abstract void onResult(int code, Object object);
}
