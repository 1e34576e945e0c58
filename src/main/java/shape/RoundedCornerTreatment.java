package shape;

/**
 * Material's rounded corner treatment, with its radius readable in this package; -1 means the
 * treatment sets no size.
 */
public class RoundedCornerTreatment extends com.google.android.material.shape.RoundedCornerTreatment {
    final float radius;

    public RoundedCornerTreatment() {
        this(-1);
    }

    public RoundedCornerTreatment(float radius) {
        super(radius);
        this.radius = radius;
    }
}
