package factors;

import java.util.ArrayList;

/**
 * Unit tables of the Radiology converter, one per main category in the order of Radiology_array. Each
 * table holds the size of each unit of that category's unit array in one base unit, in the same
 * order.
 */
public class RadiologyFactors {

    public ArrayList getFactors() {
        ArrayList factors = new ArrayList();
        // Radiation: Gray/second, Milligray/second, Microgray/second, Gray/hour, Rad/second, Rad/hour, Watt/kilogram
        factors.add(new double[]{1.0, 1e-3, 1e-6, 1.0 / 3600, 0.01, 0.01 / 3600, 1.0});
        // Radiation Activity: Becquerel, Kilobecquerel, Megabecquerel, Gigabecquerel, Curie, Millicurie, Microcurie, Rutherford, Disintegrations/minute
        factors.add(new double[]{1.0, 1e3, 1e6, 1e9, 3.7e10, 3.7e7, 3.7e4, 1e6, 1.0 / 60});
        // Radiation Exposure: Coulomb/kilogram, Millicoulomb/kilogram, Microcoulomb/kilogram, Roentgen, Milliroentgen, Parker
        factors.add(new double[]{1.0, 1e-3, 1e-6, 2.58e-4, 2.58e-7, 2.58e-4});
        // Radiation Absorbed Dose: Gray, Milligray, Microgray, Kilogray, Rad, Millirad, Joule/kilogram, Erg/gram
        factors.add(new double[]{1.0, 1e-3, 1e-6, 1e3, 0.01, 1e-5, 1.0, 1e-4});
        return factors;
    }
}
