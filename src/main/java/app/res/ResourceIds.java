/*
 * Re-exports the Material library's touch_outside view id as a constant.
 */
package app.res;

public final class ResourceIds {
    public static final int touchOutside = com.google.android.material.R.id.touch_outside;
}
