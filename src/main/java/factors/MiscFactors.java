package factors;

import java.util.ArrayList;

/**
 * Unit tables of the Miscellaneous converter, one per main category in the order of Miscellaneous_array. Each
 * table holds the size of each unit of that category's unit array in one base unit, in the same
 * order.
 */
public class MiscFactors {

    public ArrayList getFactors() {
        ArrayList factors = new ArrayList();
        // Data Transfer: Bit/second, Kilobit/second, Megabit/second, Gigabit/second, Byte/second, Kilobyte/second, Megabyte/second, Gigabyte/second
        factors.add(new double[]{1.0, 1e3, 1e6, 1e9, 8.0, 8e3, 8e6, 8e9});
        // Prefixes: None, Yotta, Zetta, Exa, Peta, Tera, Giga, Mega, Kilo, Hecto, Deka, Deci, Centi, Milli, Micro, Nano, Pico, Femto, Atto, Zepto, Yocto
        factors.add(new double[]{1.0, 1e24, 1e21, 1e18, 1e15, 1e12, 1e9, 1e6, 1e3, 1e2, 1e1, 1e-1, 1e-2, 1e-3, 1e-6, 1e-9, 1e-12, 1e-15, 1e-18, 1e-21, 1e-24});
        // Typography: Point, Pica, Inch, Centimeter, Millimeter, Twip, Pixel (96 dpi), Didot point, Cicero
        factors.add(new double[]{0.0254 / 72, 0.0254 / 6, 0.0254, 0.01, 0.001, 0.0254 / 1440, 0.0254 / 96, 0.376e-3, 12 * 0.376e-3});
        // Volume - Lumber: Cubic meter, Cubic foot, Board foot, Thousand board feet, Cord, Cord foot, Cubic inch, Cubic yard
        factors.add(new double[]{1.0, 0.028316846592, 144 * 1.6387064e-5, 144000 * 1.6387064e-5, 128 * 0.028316846592, 16 * 0.028316846592, 1.6387064e-5, 27 * 0.028316846592});
        // Volume - Dry: Liter, Cubic meter, Pint dry (US), Quart dry (US), Peck (US), Bushel (US), Barrel dry (US), Peck (UK), Bushel (UK)
        factors.add(new double[]{1e-3, 1.0, 33.6003125 * 1.6387064e-5, 67.200625 * 1.6387064e-5, 537.605 * 1.6387064e-5, 2150.42 * 1.6387064e-5, 7056 * 1.6387064e-5, 0.00909218, 0.03636872});
        return factors;
    }
}
