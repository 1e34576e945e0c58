package factors;

import java.util.ArrayList;

/**
 * Unit tables of the Heat converter, one per main category in the order of Heat_array. Each
 * table holds the size of each unit of that category's unit array in one base unit, in the same
 * order.
 */
public class HeatFactors {

    public ArrayList getFactors() {
        ArrayList factors = new ArrayList();
        // Fuel Efficiency - Mass: Joule/kilogram, Kilojoule/kilogram, Megajoule/kilogram, Calorie/gram, Kilocalorie/kilogram, Btu/pound
        factors.add(new double[]{1.0, 1e3, 1e6, 4184.0, 4184.0, 1055.05585262 / 0.45359237});
        // Fuel Efficiency - Volume: Joule/cubic meter, Joule/liter, Megajoule/cubic meter, Kilocalorie/cubic meter, Btu/cubic foot, Btu/gallon (US)
        factors.add(new double[]{1.0, 1e3, 1e6, 4184.0, 1055.05585262 / 0.028316846592, 1055.05585262 / 0.003785411784});
        // Thermal Expansion: Length/length/kelvin, Length/length/degree Celsius, Length/length/degree Fahrenheit, Length/length/degree Rankine, Length/length/degree Réaumur
        factors.add(new double[]{1.0, 1.0, 1.8, 1.8, 0.8});
        // Thermal Resistance: Kelvin/watt, Degree Celsius/watt, Degree Fahrenheit hour/Btu, Degree Fahrenheit second/Btu
        factors.add(new double[]{1.0, 1.0, 3600 / (1.8 * 1055.05585262), 1 / (1.8 * 1055.05585262)});
        // Thermal Conductivity: Watt/meter/kelvin, Watt/centimeter/degree Celsius, Kilocalorie/hour/meter/degree Celsius, Calorie/second/centimeter/degree Celsius, Btu/hour/foot/degree Fahrenheit, Btu inch/hour/square foot/degree Fahrenheit
        factors.add(new double[]{1.0, 100.0, 4184.0 / 3600, 418.4, 1055.05585262 * 1.8 / (3600 * 0.3048), 1055.05585262 * 1.8 / (3600 * 0.3048 * 12)});
        // Specific Heat Capacity: Joule/kilogram/kelvin, Kilojoule/kilogram/kelvin, Calorie/gram/degree Celsius, Kilocalorie/kilogram/degree Celsius, Btu/pound/degree Fahrenheit
        factors.add(new double[]{1.0, 1e3, 4184.0, 4184.0, 1055.05585262 * 1.8 / 0.45359237});
        // Heat Density: Joule/square meter, Kilojoule/square meter, Calorie/square centimeter, Langley, Btu/square foot
        factors.add(new double[]{1.0, 1e3, 41840.0, 41840.0, 1055.05585262 / 0.09290304});
        // Heat Flux Density: Watt/square meter, Kilowatt/square meter, Watt/square centimeter, Calorie/second/square centimeter, Btu/hour/square foot
        factors.add(new double[]{1.0, 1e3, 1e4, 41840.0, 1055.05585262 / (3600 * 0.09290304)});
        // Heat Transfer Coefficient: Watt/square meter/kelvin, Watt/square meter/degree Celsius, Kilocalorie/hour/square meter/degree Celsius, Calorie/second/square centimeter/degree Celsius, Btu/hour/square foot/degree Fahrenheit
        factors.add(new double[]{1.0, 1.0, 4184.0 / 3600, 41840.0, 1055.05585262 * 1.8 / (3600 * 0.09290304)});
        return factors;
    }
}
