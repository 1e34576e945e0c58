package shape;

/**
 * Material's cut corner treatment, with its size readable in this package; -1 means the treatment
 * sets no size.
 */
public class CutCornerTreatment extends com.google.android.material.shape.CutCornerTreatment {
    final float size;

    public CutCornerTreatment() {
        this(-1);
    }

    public CutCornerTreatment(float size) {
        super(size);
        this.size = size;
    }
}
