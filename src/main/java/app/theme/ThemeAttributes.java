package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.resources.TextAppearance;

/**
 * Static helpers that read attributes from a TypedArray. They prefer a resource loaded through
 * AppCompatResources and fall back to the array's own value.
 */
public abstract class ThemeAttributes {

    // Loads the color state list through the compat loader,
    // falling back to the typed array's own value
    public static ColorStateList resolveColorStateList(Context context,
                                                       TypedArray typedArray, int index) {
        // Only a non-zero resource id goes through the compat loader. A zero id, or a null from
        // the loader, falls through to the array's own value.
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList values = AppCompatResources.getColorStateList(context, resId);
                if (values != null) {
                    return values;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same fallback order as resolveColorStateList, for a TintTypedArray.
     */
    public static ColorStateList resolveAppCompatColorStateList(Context context,
            TintTypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }


    // Like TypedArray.getDimensionPixelSize(index, default),
    // but also resolves theme attribute references
    public static int resolveDimensionPixelSize(Context context,
                                                TypedArray typedArray, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        if (typedArray.getValue(index, value)) {
            // A theme attribute reference cannot be turned into pixels by this array, so it is
            // resolved against the context's theme first.
            if (value.type == TypedValue.TYPE_ATTRIBUTE) {
                // The one-element array puts the referenced value at index 0. The default is
                // returned if the theme does not define it.
                TypedArray refTypedArray = context.getTheme().obtainStyledAttributes(
                        new int[]{value.data}
                );
                int resolvedValue = refTypedArray.getDimensionPixelSize(
                        0,
                        defaultValue
                );
                // Recycled before returning, because the styled array is obtained for this read
                // only.
                refTypedArray.recycle();
                return resolvedValue;
            }
        }
        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    /**
     * Same fallback order as resolveColorStateList, for drawables.
     */
    public static Drawable resolveDrawable(Context context,
                                           TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }
        return typedArray.getDrawable(index);
    }


    /*
     * If the typed array has a value at the index, returns the index, and if not, returns the default
     * index.
     */
    static int indexWithValueOrDefault(
            TypedArray typedArray,
            int index,
            int defaultIndex) {
        if (typedArray.hasValue(index)) {
            return index;
        } else {
            return defaultIndex;
        }
    }

    // Creates a style from the resource referenced at the index, or null if there is none
    public static TextAppearance createTextAppearance(Context context,
                                                TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            final int resId = typedArray.getResourceId(index, 0);
            // Null is returned both for an unset attribute and for a value with no resource id.
            if (resId != 0) {
                return new TextAppearance(context, resId);
            }
        }
        return null;
    }

    /**
     * A font scale of 2.0 counts as both large and extra large. A scale of 1.5 counts only as
     * large.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
}
