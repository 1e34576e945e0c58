package factors;

import java.util.ArrayList;

/**
 * Unit tables of the Light converter, one per main category in the order of Light_array. Each
 * table holds the size of each unit of that category's unit array in one base unit, in the same
 * order.
 */
public class LightFactors {

    public ArrayList getFactors() {
        ArrayList factors = new ArrayList();
        // Luminance: Candela/square meter, Candela/square centimeter, Candela/square foot, Candela/square inch, Nit, Stilb, Lambert, Foot-lambert
        factors.add(new double[]{1.0, 1e4, 1 / 0.09290304, 1 / 6.4516e-4, 1.0, 1e4, 1e4 / Math.PI, 1 / (Math.PI * 0.09290304)});
        // Luminous Intensity: Candela, Candle (international), Hefner candle, Carcel unit, Lumen/steradian
        factors.add(new double[]{1.0, 1.01937, 0.903, 9.74, 1.0});
        // Illumination: Lux, Meter-candle, Phot, Foot-candle, Lumen/square meter, Lumen/square centimeter, Lumen/square foot, Nox
        factors.add(new double[]{1.0, 1.0, 1e4, 1 / 0.09290304, 1.0, 1e4, 1 / 0.09290304, 1e-3});
        // Digital Image Resolution: Dot/meter, Dot/millimeter, Dot/inch, Pixel/inch, Pixel/centimeter
        factors.add(new double[]{1.0, 1e3, 1 / 0.0254, 1 / 0.0254, 100.0});
        return factors;
    }
}
