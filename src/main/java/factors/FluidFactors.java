package factors;

import java.util.ArrayList;

/**
 * Unit tables of the Fluid converter, one per main category in the order of Fluid_array. Each
 * table holds the size of each unit of that category's unit array in one base unit, in the same
 * order.
 */
public class FluidFactors {

    public ArrayList getFactors() {
        ArrayList factors = new ArrayList();
        // Flow: Cubic meter/second, Cubic meter/hour, Liter/second, Liter/minute, Liter/hour, Gallon (US)/minute, Gallon (UK)/minute, Cubic foot/second, Cubic foot/minute
        factors.add(new double[]{1.0, 1.0 / 3600, 1e-3, 1e-3 / 60, 1e-3 / 3600, 0.003785411784 / 60, 0.00454609 / 60, 0.028316846592, 0.028316846592 / 60});
        // Flow - Mass: Kilogram/second, Kilogram/minute, Kilogram/hour, Gram/second, Tonne/hour, Pound/second, Pound/minute, Pound/hour
        factors.add(new double[]{1.0, 1.0 / 60, 1.0 / 3600, 1e-3, 1000.0 / 3600, 0.45359237, 0.45359237 / 60, 0.45359237 / 3600});
        // Flow - Molar: Mole/second, Kilomole/second, Millimole/second, Mole/minute, Mole/hour, Kilomole/hour
        factors.add(new double[]{1.0, 1e3, 1e-3, 1.0 / 60, 1.0 / 3600, 1000.0 / 3600});
        // Mass Flux Density: Kilogram/second/square meter, Gram/second/square meter, Kilogram/hour/square meter, Kilogram/hour/square foot, Pound/second/square foot, Pound/hour/square foot
        factors.add(new double[]{1.0, 1e-3, 1.0 / 3600, 1 / (3600 * 0.09290304), 0.45359237 / 0.09290304, 0.45359237 / (3600 * 0.09290304)});
        // Concentration - Molar: Mole/cubic meter, Mole/liter, Millimole/liter, Micromole/liter, Kilomole/cubic meter, Mole/cubic centimeter
        factors.add(new double[]{1.0, 1e3, 1.0, 1e-3, 1e3, 1e6});
        // Concentration - Solution: Kilogram/liter, Gram/liter, Milligram/liter, Part per million (water), Gram/deciliter, Pound/gallon (US), Grain/gallon (US)
        factors.add(new double[]{1000.0, 1.0, 1e-3, 1e-3, 10.0, 0.45359237 / 0.003785411784, 64.79891e-6 / 0.003785411784});
        // Viscosity - Dynamic: Pascal second, Poise, Centipoise, Kilogram/meter/second, Pound/foot/second, Pound-force second/square foot
        factors.add(new double[]{1.0, 0.1, 1e-3, 1.0, 0.45359237 / 0.3048, 4.4482216152605 / 0.09290304});
        // Viscosity - Kinematic: Square meter/second, Stokes, Centistokes, Square centimeter/second, Square foot/second, Square inch/second
        factors.add(new double[]{1.0, 1e-4, 1e-6, 1e-4, 0.09290304, 6.4516e-4});
        // Surface Tension: Newton/meter, Millinewton/meter, Dyne/centimeter, Gram-force/centimeter, Pound-force/inch, Pound-force/foot
        factors.add(new double[]{1.0, 1e-3, 1e-3, 0.980665, 4.4482216152605 / 0.0254, 4.4482216152605 / 0.3048});
        // Permeability: Kilogram/pascal/second/square meter, Perm (0 °C), Perm (23 °C), Perm inch (0 °C), Perm inch (23 °C)
        factors.add(new double[]{1.0, 5.72135e-11, 5.74525e-11, 1.45322e-12, 1.45929e-12});
        return factors;
    }
}
