package factors;

import java.util.ArrayList;

/**
 * Unit tables of the Engineering converter, one per main category in the order of Engineering_array. Each
 * table holds the size of each unit of that category's unit array in one base unit, in the same
 * order.
 */
public class EngineeringFactors {

    public ArrayList getFactors() {
        ArrayList factors = new ArrayList();
        // Angular Velocity: Radian/second, Radian/minute, Degree/second, Degree/minute, Revolution/second, Revolution/minute, Revolution/hour
        factors.add(new double[]{1.0, 1.0 / 60, Math.PI / 180, Math.PI / 180 / 60, 2 * Math.PI, 2 * Math.PI / 60, 2 * Math.PI / 3600});
        // Angular Acceleration: Radian/square second, Radian/square minute, Revolution/square second, Revolution/minute/second, Revolution/square minute, Degree/square second
        factors.add(new double[]{1.0, 1.0 / 3600, 2 * Math.PI, 2 * Math.PI / 60, 2 * Math.PI / 3600, Math.PI / 180});
        // Specific Volume: Cubic meter/kilogram, Cubic centimeter/gram, Liter/kilogram, Liter/gram, Cubic foot/kilogram, Cubic foot/pound, Gallon (US)/pound
        factors.add(new double[]{1.0, 0.001, 0.001, 1.0, 0.028316846592, 0.028316846592 / 0.45359237, 0.003785411784 / 0.45359237});
        // Moment of Inertia: Kilogram square meter, Kilogram square centimeter, Gram square centimeter, Pound square foot, Pound square inch, Slug square foot
        factors.add(new double[]{1.0, 1e-4, 1e-7, 0.45359237 * 0.09290304, 0.45359237 * 6.4516e-4, 4.4482216152605 / 0.3048 * 0.09290304});
        // Moment of Force: Newton meter, Kilonewton meter, Kilogram-force meter, Pound-force foot, Pound-force inch, Dyne centimeter
        factors.add(new double[]{1.0, 1e3, 9.80665, 4.4482216152605 * 0.3048, 4.4482216152605 * 0.0254, 1e-7});
        return factors;
    }
}
