/*
 * Describes a shape as four corner treatments, four corner sizes and four edge treatments. The
 * public API only reads a built model; changes go through toBuilder and produce a new model.
 * Models come straight from the Builder or from theme attributes. fromAttributes reads the
 * shapeAppearance and overlay style ids from a view's attributes. buildFromStyle then applies
 * those styles to the context and reads the corner family and size: each corner's value falls back
 * to the shared value, and that falls back to a default size. withCornerRadius, withCornerSize and
 * transformCorners copy the model into a Builder, change the sizes and build a new model, leaving
 * the original unchanged.
 */
package shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RelativeCornerSize;

public class ShapeAppearanceModel {
    /**
     * Half of the shorter side of the bounds, which rounds a shape into a pill; bounds of 100 by
     * 40 give 20.
     */
    public static final CornerSize halfCornerSize = new RelativeCornerSize(0.5F);
    EdgeTreatment bottomEdge;
    CornerSize bottomLeftCornerSize;
    EdgeTreatment leftEdge;
    EdgeTreatment rightEdge;
    EdgeTreatment topEdge;
    CornerSize topLeftCornerSize;
    CornerTreatment topLeftCorner;
    CornerTreatment topRightCorner;
    CornerTreatment bottomRightCorner;
    CornerTreatment bottomLeftCorner;

    CornerSize topRightCornerSize;
    CornerSize bottomRightCornerSize;

    /**
     * Gives every corner and edge its default treatment and every corner size zero, the same
     * starting values as a new Builder.
     */
    public ShapeAppearanceModel() {
        topLeftCorner = CornerTreatments.createDefaultCornerTreatment();
        topRightCorner = CornerTreatments.createDefaultCornerTreatment();
        bottomRightCorner = CornerTreatments.createDefaultCornerTreatment();
        bottomLeftCorner = CornerTreatments.createDefaultCornerTreatment();
        topLeftCornerSize = new AbsoluteCornerSize(0.0F);
        topRightCornerSize = new AbsoluteCornerSize(0.0F);
        bottomRightCornerSize = new AbsoluteCornerSize(0.0F);
        bottomLeftCornerSize = new AbsoluteCornerSize(0.0F);
        topEdge = CornerTreatments.createDefaultEdgeTreatment();
        rightEdge = CornerTreatments.createDefaultEdgeTreatment();
        bottomEdge = CornerTreatments.createDefaultEdgeTreatment();
        leftEdge = CornerTreatments.createDefaultEdgeTreatment();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reads the shape from a style, using 0 as the default corner size for corners the style
     * leaves unset.
     */
    public static Builder fromStyle(Context context, int themeOverlayId, int shapeAppearanceOverlayId) {
        return fromStyleWithDefault(context, themeOverlayId, shapeAppearanceOverlayId, 0);
    }

    private static Builder fromStyleWithDefault(
            Context context, int themeOverlayId, int shapeAppearanceOverlayId, int defaultCornerSize) {
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(defaultCornerSize);
        return buildFromStyle(context, themeOverlayId, shapeAppearanceOverlayId, absoluteCornerSize);
    }

    /**
     * Applies the base style and then, if the id is not 0, the overlay as theme layers, so overlay
     * attributes win over the base style. The corner family defaults to 0 when unset. Each
     * corner's family and size fall back to the shared cornerFamily and cornerSize values.
     * Example: cornerSize 8dp with only cornerSizeTopLeft 4dp set gives 4dp at the top left and
     * 8dp at the other three corners.
     */
    private static Builder buildFromStyle(
            Context context, int themeOverlayId, int shapeAppearanceOverlayId, CornerSize defaultCornerSize) {
        Context themedContext = new ContextThemeWrapper(context, themeOverlayId);
        if (shapeAppearanceOverlayId != 0) {
            themedContext = new ContextThemeWrapper(themedContext, shapeAppearanceOverlayId);
        }
        TypedArray a = themedContext.obtainStyledAttributes(R.styleable.ShapeAppearance);
        try {
            int cornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
            int cornerFamilyTopLeft = a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
            int cornerFamilyTopRight = a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
            int cornerFamilyBottomRight = a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
            int cornerFamilyBottomLeft = a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
            CornerSize cornerSize = readCornerSize(a,R.styleable.ShapeAppearance_cornerSize,defaultCornerSize);
            CornerSize cornerSizeTopLeft = readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
            CornerSize cornerSizeTopRight = readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
            CornerSize cornerSizeBottomRight = readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize);
            CornerSize cornerSizeBottomLeft = readCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize);
            return new Builder()
                    .setTopLeftCorner(cornerFamilyTopLeft, cornerSizeTopLeft)
                    .setTopRightCorner(cornerFamilyTopRight, cornerSizeTopRight)
                    .setBottomRightCorner(cornerFamilyBottomRight, cornerSizeBottomRight)
                    .setBottomLeftCorner(cornerFamilyBottomLeft, cornerSizeBottomLeft);
        } finally {
            // Recycled in finally so the array is released even when reading an attribute throws.
            a.recycle();
        }
    }

    public static Builder fromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return fromAttributesWithDefault(context, attrs, defStyleAttr, defStyleRes, 0);
    }

    /**
     * defaultCornerSize is an absolute size in pixels, used for any corner that has no size in the
     * style.
     */
    public static Builder fromAttributesWithDefault(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int defaultCornerSize) {
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(defaultCornerSize);
        return buildFromAttributes(context, attrs, defStyleAttr, defStyleRes, absoluteCornerSize);
    }

    /**
     * Reads only the two style references from the view's attributes and recycles the array before
     * loading those styles. A missing reference becomes 0, and an overlay of 0 is skipped in
     * buildFromStyle.
     */
    public static Builder buildFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, CornerSize defaultCornerSize) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialShape, defStyleAttr, defStyleRes);
        int shapeAppearanceResId = a.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
        int shapeAppearanceOverlayResId = a.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
        a.recycle();
        return buildFromStyle(context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    /**
     * Returns the default when the attribute is absent or is neither a dimension nor a fraction. A
     * fraction becomes a relative size: "50%" gives 0.5, which is resolved against the bounds when
     * the shape is measured.
     */
    private static CornerSize readCornerSize(TypedArray a, int index, CornerSize defaultValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defaultValue;
        }
        // A dimension is converted to whole pixels with the display density; for example, 8dp at
        // density 2.0 gives 16 px.
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            return new RelativeCornerSize(value.getFraction(1.0F, 1.0F));
        } else {
            return defaultValue;
        }
    }

    public EdgeTreatment getBottomEdge() {
        return bottomEdge;
    }

    public CornerTreatment getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    public CornerSize getBottomLeftCornerSize() {
        return bottomLeftCornerSize;
    }

    public CornerTreatment getBottomRightCorner() {
        return bottomRightCorner;
    }

    public CornerSize getBottomRightCornerSize() {
        return bottomRightCornerSize;
    }

    public EdgeTreatment getLeftEdge() {
        return leftEdge;
    }

    public EdgeTreatment getRightEdge() {
        return rightEdge;
    }

    public EdgeTreatment getTopEdge() {
        return topEdge;
    }

    public CornerTreatment getTopLeftCorner() {
        return topLeftCorner;
    }

    public CornerSize getTopLeftCornerSize() {
        return topLeftCornerSize;
    }

    public CornerTreatment getTopRightCorner() {
        return topRightCorner;
    }

    public CornerSize getTopRightCornerSize() {
        return topRightCornerSize;
    }

    /**
     * True only when all four edges are exactly the base EdgeTreatment class (a subclass fails the
     * class test), all four corners are RoundedCornerTreatment instances, and all four sizes equal
     * the top-left size under exact float comparison. Sizes are resolved against the bounds first,
     * so a relative and an absolute size can match: 0.5 on bounds whose shorter side is 40 equals
     * an absolute 20.
     */
    public boolean isRoundRect(RectF bounds) {
        boolean hasDefaultEdges = leftEdge.getClass().equals(EdgeTreatment.class) &&
                rightEdge.getClass().equals(EdgeTreatment.class) &&
                topEdge.getClass().equals(EdgeTreatment.class) &&
                bottomEdge.getClass().equals(EdgeTreatment.class);
        float topLeftCornerSize = this.topLeftCornerSize.getCornerSize(bounds);
        boolean topRightCornerSizeEqual = this.topRightCornerSize.getCornerSize(bounds) == topLeftCornerSize;
        boolean bottomLeftCornerSizeEqual = this.bottomLeftCornerSize.getCornerSize(bounds) == topLeftCornerSize;
        boolean bottomRightCornerSizeEqual = this.bottomRightCornerSize.getCornerSize(bounds) == topLeftCornerSize;
        boolean hasDefaultCorners = ((topLeftCorner instanceof RoundedCornerTreatment) &&
                (topRightCorner instanceof RoundedCornerTreatment) &&
                (bottomRightCorner instanceof RoundedCornerTreatment) &&
                (bottomLeftCorner instanceof RoundedCornerTreatment));
        return hasDefaultEdges && topRightCornerSizeEqual && bottomLeftCornerSizeEqual && bottomRightCornerSizeEqual && hasDefaultCorners;
    }

    /**
     * The Builder receives the same treatment and size objects this model holds, not copies of
     * them.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Sets all four corners to one absolute size in pixels and keeps the treatments and edges.
     */
    public ShapeAppearanceModel withCornerRadius(float radius) {
        return toBuilder().setAllCornerSizes(radius).build();
    }

    public ShapeAppearanceModel withCornerSize(CornerSize size) {
        return toBuilder().setAllCornerSizes(size).build();
    }

    /**
     * Applies the transform once to each of the four current sizes and builds a new model;
     * treatments and edges carry over unchanged.
     */
    public ShapeAppearanceModel transformCorners(CornerSizeTransform cornerSizeTransform) {
        return
                toBuilder().setTopLeftCornerSize(
                        cornerSizeTransform.transform(getTopLeftCornerSize())
                )
                .setTopRightCornerSize(
                        cornerSizeTransform.transform(getTopRightCornerSize())
                )
                .setBottomLeftCornerSize(
                        cornerSizeTransform.transform(getBottomLeftCornerSize())
                )
                .setBottomRightCornerSize(
                        cornerSizeTransform.transform(getBottomRightCornerSize())
                )
                .build();
    }

    /**
     * Copies references from the builder, so later setter calls on the builder do not change a
     * model that has already been built.
     */
    private ShapeAppearanceModel(Builder builder) {
        topLeftCorner = builder.topLeftCorner;
        topRightCorner = builder.topRightCorner;
        bottomRightCorner = builder.bottomRightCorner;
        bottomLeftCorner = builder.bottomLeftCorner;
        topLeftCornerSize = builder.topLeftCornerSize;
        topRightCornerSize = builder.topRightCornerSize;
        bottomRightCornerSize = builder.bottomRightCornerSize;
        bottomLeftCornerSize = builder.bottomLeftCornerSize;
        topEdge = builder.topEdge;
        rightEdge = builder.rightEdge;
        bottomEdge = builder.bottomEdge;
        leftEdge = builder.leftEdge;
    }

    /**
     * Maps one corner size to a new one; transformCorners applies it to each corner in turn.
     */
    public interface CornerSizeTransform {
        CornerSize transform(CornerSize cornerSize);
    }

    /**
     * Starts from default treatments, zero sizes and default edges, the same as the public model
     * constructor. Every setter returns this so calls can be chained.
     */
    public static final class Builder {
        private CornerTreatment topLeftCorner = CornerTreatments.createDefaultCornerTreatment();
        private CornerTreatment topRightCorner = CornerTreatments.createDefaultCornerTreatment();
        private CornerTreatment bottomRightCorner = CornerTreatments.createDefaultCornerTreatment();
        private CornerTreatment bottomLeftCorner = CornerTreatments.createDefaultCornerTreatment();
        private CornerSize topLeftCornerSize = new AbsoluteCornerSize(0.0F);
        private CornerSize topRightCornerSize = new AbsoluteCornerSize(0.0F);
        private CornerSize bottomRightCornerSize = new AbsoluteCornerSize(0.0F);
        private CornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0.0F);
        private EdgeTreatment topEdge = CornerTreatments.createDefaultEdgeTreatment();
        private EdgeTreatment rightEdge = CornerTreatments.createDefaultEdgeTreatment();
        private EdgeTreatment bottomEdge = CornerTreatments.createDefaultEdgeTreatment();
        private EdgeTreatment leftEdge = CornerTreatments.createDefaultEdgeTreatment();

        public Builder() {
        }

        // Returns the corner size implied by the treatment, or -1 when it has none.
        private static float sizeOf(CornerTreatment cornerTreatment) {
            if (cornerTreatment instanceof RoundedCornerTreatment) {
                return ((RoundedCornerTreatment) cornerTreatment).radius;
            } else if (cornerTreatment instanceof CutCornerTreatment) {
                return ((CutCornerTreatment) cornerTreatment).size;
            }
            return -1.0F;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }

        /**
         * Replaces all four sizes with the same absolute pixel size and leaves the treatments as
         * they are.
         */
        public Builder setAllCornerSizes(float size) {
            return setTopLeftCornerSize(size)
                    .setTopRightCornerSize(size)
                    .setBottomRightCornerSize(size)
                    .setBottomLeftCornerSize(size);
        }

        public Builder setAllCornerSizes(CornerSize size) {
            return setTopLeftCornerSize(size)
                    .setTopRightCornerSize(size)
                    .setBottomRightCornerSize(size)
                    .setBottomLeftCornerSize(size);
        }

        /**
         * The treatment is set first and may set a size from its own radius or cut. The given size
         * is applied afterwards, so the explicit size wins.
         */
        public Builder setBottomLeftCorner(int cornerFamily, CornerSize bottomLeftCornerSize) {
            return setBottomLeftCorner(CornerTreatments.createCornerTreatment(cornerFamily))
                    .setBottomLeftCornerSize(bottomLeftCornerSize);
        }

        /**
         * If the treatment carries a size, that value also replaces the corner size: a rounded
         * treatment with radius 12 sets an absolute size of 12. A treatment of another type, which
         * sizeOf reports as -1, leaves the current size unchanged, and so does a real size of
         * exactly -1.
         */
        public Builder setBottomLeftCorner(CornerTreatment corner) {
            this.bottomLeftCorner = corner;
            float size = sizeOf(corner);
            if (size != -1) {
                setBottomLeftCornerSize(size);
            }
            return this;
        }

        public Builder setBottomLeftCornerSize(float size) {
            bottomLeftCornerSize = new AbsoluteCornerSize(size);
            return this;
        }

        public Builder setBottomLeftCornerSize(CornerSize bottomLeftCornerSize) {
            this.bottomLeftCornerSize = bottomLeftCornerSize;
            return this;
        }

        public Builder setBottomRightCorner(int cornerFamily, CornerSize bottomRightCornerSize) {
            return setBottomRightCorner(CornerTreatments.createCornerTreatment(cornerFamily))
                    .setBottomRightCornerSize(bottomRightCornerSize);
        }

        /**
         * Works like setBottomLeftCorner(CornerTreatment): a size carried by the treatment, other
         * than -1, replaces the bottom-right size.
         */
        public Builder setBottomRightCorner(CornerTreatment corner) {
            this.bottomRightCorner = corner;
            float size = sizeOf(bottomRightCorner);
            if (size != -1) {
                setBottomRightCornerSize(size);
            }
            return this;
        }

        public Builder setBottomRightCornerSize(float size) {
            bottomRightCornerSize = new AbsoluteCornerSize(size);
            return this;
        }

        public Builder setBottomRightCornerSize(CornerSize bottomRightCornerSize) {
            this.bottomRightCornerSize = bottomRightCornerSize;
            return this;
        }

        public Builder setTopLeftCorner(int cornerFamily, CornerSize topLeftCornerSize) {
            return setTopLeftCorner(CornerTreatments.createCornerTreatment(cornerFamily))
                    .setTopLeftCornerSize(topLeftCornerSize);
        }

        /**
         * Works like setBottomLeftCorner(CornerTreatment): a size carried by the treatment, other
         * than -1, replaces the top-left size.
         */
        public Builder setTopLeftCorner(CornerTreatment corner) {
            this.topLeftCorner = corner;
            float size = sizeOf(topLeftCorner);
            if (size != -1) {
                setTopLeftCornerSize(size);
            }
            return this;
        }

        public Builder setTopLeftCornerSize(float size) {
            topLeftCornerSize = new AbsoluteCornerSize(size);
            return this;
        }

        public Builder setTopLeftCornerSize(CornerSize topLeftCornerSize) {
            this.topLeftCornerSize = topLeftCornerSize;
            return this;
        }

        /**
         * Copies the references of all twelve parts, so a builder made by toBuilder starts from
         * the model's exact state.
         */
        public Builder(ShapeAppearanceModel shapeAppearanceModel) {
            this.topLeftCorner = shapeAppearanceModel.topLeftCorner;
            this.topRightCorner = shapeAppearanceModel.topRightCorner;
            this.bottomRightCorner = shapeAppearanceModel.bottomRightCorner;
            this.bottomLeftCorner = shapeAppearanceModel.bottomLeftCorner;
            this.topLeftCornerSize = shapeAppearanceModel.topLeftCornerSize;
            this.topRightCornerSize = shapeAppearanceModel.topRightCornerSize;
            this.bottomRightCornerSize = shapeAppearanceModel.bottomRightCornerSize;
            this.bottomLeftCornerSize = shapeAppearanceModel.bottomLeftCornerSize;
            this.topEdge = shapeAppearanceModel.topEdge;
            this.rightEdge = shapeAppearanceModel.rightEdge;
            this.bottomEdge = shapeAppearanceModel.bottomEdge;
            this.leftEdge = shapeAppearanceModel.leftEdge;
        }

        public Builder setTopRightCorner(int cornerFamily, CornerSize topRightCornerSize) {
            return setTopRightCorner(CornerTreatments.createCornerTreatment(cornerFamily))
                    .setTopRightCornerSize(topRightCornerSize);
        }

        /**
         * Works like setBottomLeftCorner(CornerTreatment): a size carried by the treatment, other
         * than -1, replaces the top-right size.
         */
        public Builder setTopRightCorner(CornerTreatment corner) {
            this.topRightCorner = corner;
            float size = sizeOf(corner);
            if (size != -1) {
                setTopRightCornerSize(size);
            }
            return this;
        }

        public Builder setTopRightCornerSize(float size) {
            this.topRightCornerSize = new AbsoluteCornerSize(size);
            return this;
        }

        public Builder setTopRightCornerSize(CornerSize topRightCornerSize) {
            this.topRightCornerSize = topRightCornerSize;
            return this;
        }
    }
}
