package factors;

import java.util.ArrayList;

/**
 * Unit tables of the Magnetism converter, one per main category in the order of Magnetism_array. Each
 * table holds the size of each unit of that category's unit array in one base unit, in the same
 * order.
 */
public class MagnetismFactors {

    public ArrayList getFactors() {
        ArrayList factors = new ArrayList();
        // Magnetomotive Force: Ampere turn, Kiloampere turn, Milliampere turn, Abampere turn, Gilbert
        factors.add(new double[]{1.0, 1e3, 1e-3, 10.0, 10 / (4 * Math.PI)});
        // Magnetic Field Strength: Ampere/meter, Ampere turn/meter, Kiloampere/meter, Oersted
        factors.add(new double[]{1.0, 1.0, 1e3, 1000 / (4 * Math.PI)});
        // Magnetic Flux: Weber, Milliweber, Microweber, Volt second, Maxwell, Unit pole, Tesla square meter
        factors.add(new double[]{1.0, 1e-3, 1e-6, 1.0, 1e-8, 4 * Math.PI * 1e-8, 1.0});
        // Magnetic Flux Density: Tesla, Millitesla, Microtesla, Gauss, Weber/square meter, Maxwell/square centimeter, Gamma
        factors.add(new double[]{1.0, 1e-3, 1e-6, 1e-4, 1.0, 1e-4, 1e-9});
        return factors;
    }
}
