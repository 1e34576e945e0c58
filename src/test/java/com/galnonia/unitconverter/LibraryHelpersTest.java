/*
 * Checks two helper layers against a real activity's resources and theme. ThemeAttributes turns
 * attribute values, including theme references and color resources, into pixel sizes and color
 * state lists. ShapeAppearanceModel builds per-corner treatments and sizes from a shape style plus
 * an optional overlay style, and derives new models from an existing one.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.shape.RelativeCornerSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.theme.ThemeAttributes;
import shape.CutCornerTreatment;
import shape.RoundedCornerTreatment;
import shape.ShapeAppearanceModel;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {
    /**
     * JUnit creates a new instance for each test, so each test builds its own AboutActivity, whose
     * theme resolves the theme attributes.
     */
    private final Context context = Robolectric.buildActivity(com.galnonia.unitconverter.activities.AboutActivity.class).setup().get();

    @Test
    public void themeAttributesResolveAThemeDimensionAndAColorStateList() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.minHeight, "?attr/actionBarSize")
                .addAttribute(android.R.attr.textColor, "@color/abc_secondary_text_material_light")
                .build();
        // Indexes follow this array, not the attribute set: 0 is textColor and 1 is minHeight.
        TypedArray a = context.getResources().obtainAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.minHeight});
        // minHeight holds a theme reference, so resolving it needs the context's theme; 56 is the
        // expected action bar height in pixels, and -1 is the fallback passed in for when nothing
        // resolves.
        assertEquals(56, ThemeAttributes.resolveDimensionPixelSize(context, a, 1, -1));
        ColorStateList colors = ThemeAttributes.resolveColorStateList(context, a, 0);
        assertTrue(colors.isStateful());
        // The resolved list should match the AppCompat color resource itself: stateful, and with
        // the same default color.
        assertEquals(AppCompatResources.getColorStateList(context, androidx.appcompat.R.color.abc_secondary_text_material_light).getDefaultColor(),
                colors.getDefaultColor());
        // Recycled before the TintTypedArray is obtained; neither array is read after it is
        // recycled.
        a.recycle();
        TintTypedArray tint = TintTypedArray.obtainStyledAttributes(context, attrs, new int[]{android.R.attr.textColor});
        // The AppCompat variant must give the same default color when read from a TintTypedArray
        // over the same attributes.
        assertEquals(colors.getDefaultColor(), ThemeAttributes.resolveAppCompatColorStateList(context, tint, 0).getDefaultColor());
        tint.recycle();
    }

    @Test
    public void shapeAppearanceComesFromAStyleWithItsCornersAndSizes() {
        // A 100 by 40 box; a relative corner size is taken from the shorter side, so 0.5 of it
        // later gives 20.
        RectF bounds = new RectF(0, 0, 100, 40);
        ShapeAppearanceModel rounded = ShapeAppearanceModel.fromStyle(context,
                com.google.android.material.R.style.ShapeAppearance_MaterialComponents_Test, 0).build();
        // The test style is expected to give the corners a rounded size of 10 px, which makes the
        // shape a round rect.
        assertEquals(10f, rounded.getTopLeftCornerSize().getCornerSize(bounds), 0);
        assertTrue(rounded.isRoundRect(bounds));

        // The overlay style passed as the third argument changes only the top-left corner to a
        // cut; the other corners keep the base style's rounded size of 10, and the cut corner
        // means the shape is no longer a round rect.
        ShapeAppearanceModel cut = ShapeAppearanceModel.fromStyle(context,
                com.google.android.material.R.style.ShapeAppearance_MaterialComponents_Test,
                com.google.android.material.R.style.ShapeAppearanceOverlay_TopLeftCut).build();
        assertTrue(cut.getTopLeftCorner() instanceof CutCornerTreatment);
        assertTrue(cut.getBottomRightCorner() instanceof RoundedCornerTreatment);
        assertEquals(10f, cut.getBottomRightCornerSize().getCornerSize(bounds), 0);
        assertFalse(cut.isRoundRect(bounds));

        // withCornerSize returns a new model: half gets 0.5 × 40 = 20 on its corners while rounded
        // keeps 10, so the original model is left unchanged.
        ShapeAppearanceModel half = rounded.withCornerSize(new RelativeCornerSize(0.5f));
        assertEquals(20f, half.getBottomLeftCornerSize().getCornerSize(bounds), 0);
        assertEquals(10f, rounded.getBottomLeftCornerSize().getCornerSize(bounds), 0);
        assertTrue(half.isRoundRect(bounds));
    }
}
