package ads;

import java.util.ArrayList;

/**
 * Unit tables of the general converter. Each table holds, for each unit of its category's unit
 * array and in the same order, the size of that unit in one base unit, so that factor[from] /
 * factor[to] * value converts. Fuel consumption is reciprocal and has its own table.
 */
public class UnitFactors {

    // Acceleration: Meter/square second, Kilometer/square second, Centimeter/square second, Millimeter/square second, Foot/square second, Inch/square second, Mile/square second, Gal, Standard gravity (g)
    public double[] getAccelerationFactors() {
        return new double[]{1.0, 1000.0, 0.01, 0.001, 0.3048, 0.0254, 1609.344, 0.01, 9.80665};
    }

    // Angle: Degree, Radian, Gradian, Minute, Second, Revolution, Mil
    public double[] getAngleFactors() {
        return new double[]{1.0, 180 / Math.PI, 0.9, 1.0 / 60, 1.0 / 3600, 360.0, 360.0 / 6400};
    }

    // Area: Square kilometer, Square meter, Square centimeter, Square millimeter, Hectare, Acre, Square mile, Square yard, Square foot, Square inch
    public double[] getAreaFactors() {
        return new double[]{1e6, 1.0, 1e-4, 1e-6, 1e4, 4046.8564224, 2589988.110336, 0.83612736, 0.09290304, 6.4516e-4};
    }

    // Data: Bit, Byte, Kilobyte, Megabyte, Gigabyte, Terabyte, Petabyte
    public double[] getDataSizeFactors() {
        return new double[]{0.125, 1.0, 1024.0, 1024.0 * 1024, 1024.0 * 1024 * 1024, 1024.0 * 1024 * 1024 * 1024, 1024.0 * 1024 * 1024 * 1024 * 1024};
    }

    // Density: Kilogram/cubic meter, Gram/cubic centimeter, Gram/liter, Kilogram/liter, Milligram/liter, Pound/cubic foot, Pound/cubic inch, Pound/gallon (US), Ounce/cubic inch
    public double[] getDensityFactors() {
        return new double[]{1.0, 1000.0, 1.0, 1000.0, 0.001, 0.45359237 / 0.028316846592, 0.45359237 / 1.6387064e-5, 0.45359237 / 0.003785411784, 0.028349523125 / 1.6387064e-5};
    }

    // Distance/Length: Kilometer, Meter, Centimeter, Millimeter, Micrometer, Nanometer, Mile, Yard, Foot, Inch, Nautical mile, Light year
    public double[] getLengthFactors() {
        return new double[]{1000.0, 1.0, 0.01, 0.001, 1e-6, 1e-9, 1609.344, 0.9144, 0.3048, 0.0254, 1852.0, 9.4607304725808e15};
    }

    // Energy/Work: Joule, Kilojoule, Calorie, Kilocalorie, Watt hour, Kilowatt hour, Electronvolt, British thermal unit, Foot-pound, Erg
    public double[] getEnergyFactors() {
        return new double[]{1.0, 1000.0, 4.184, 4184.0, 3600.0, 3.6e6, 1.602176634e-19, 1055.05585262, 4.4482216152605 * 0.3048, 1e-7};
    }

    // Force: Newton, Kilonewton, Dyne, Kilogram-force, Pound-force, Poundal, Ounce-force
    public double[] getForceFactors() {
        return new double[]{1.0, 1000.0, 1e-5, 9.80665, 4.4482216152605, 0.45359237 * 0.3048, 4.4482216152605 / 16};
    }

    // Frequency: Hertz, Kilohertz, Megahertz, Gigahertz, Revolution/minute, Radian/second
    public double[] getFrequencyFactors() {
        return new double[]{1.0, 1e3, 1e6, 1e9, 1.0 / 60, 1 / (2 * Math.PI)};
    }

    // Mass/Weight: Kilogram, Gram, Milligram, Microgram, Metric ton, Pound, Ounce, Stone, Short ton (US), Long ton (UK), Carat
    public double[] getMassFactors() {
        return new double[]{1.0, 0.001, 1e-6, 1e-9, 1000.0, 0.45359237, 0.028349523125, 6.35029318, 907.18474, 1016.0469088, 0.0002};
    }

    // Power: Watt, Kilowatt, Megawatt, Horsepower (mechanical), Horsepower (metric), Btu/hour, Foot-pound/second, Calorie/second
    public double[] getPowerFactors() {
        return new double[]{1.0, 1e3, 1e6, 745.69987158227022, 735.49875, 1055.05585262 / 3600, 4.4482216152605 * 0.3048, 4.184};
    }

    // Pressure: Pascal, Kilopascal, Megapascal, Bar, Millibar, Atmosphere, Torr, Millimeter of mercury, Pound/square inch, Inch of mercury
    public double[] getPressureFactors() {
        return new double[]{1.0, 1e3, 1e6, 1e5, 100.0, 101325.0, 101325.0 / 760, 133.322387415, 4.4482216152605 / 6.4516e-4, 3386.389};
    }

    // Speed/Velocity: Meter/second, Kilometer/hour, Mile/hour, Foot/second, Knot, Mach (sea level), Speed of light
    public double[] getSpeedFactors() {
        return new double[]{1.0, 1 / 3.6, 0.44704, 0.3048, 1852.0 / 3600, 340.29, 299792458.0};
    }

    // Time: Second, Millisecond, Microsecond, Nanosecond, Minute, Hour, Day, Week, Month (average), Year (average)
    public double[] getTimeFactors() {
        return new double[]{1.0, 1e-3, 1e-6, 1e-9, 60.0, 3600.0, 86400.0, 604800.0, 2629746.0, 31556952.0};
    }

    // Torque: Newton meter, Kilonewton meter, Newton centimeter, Kilogram-force meter, Pound-force foot, Pound-force inch, Ounce-force inch
    public double[] getTorqueFactors() {
        return new double[]{1.0, 1000.0, 0.01, 9.80665, 4.4482216152605 * 0.3048, 4.4482216152605 * 0.0254, 4.4482216152605 / 16 * 0.0254};
    }

    // Volume: Cubic meter, Liter, Milliliter, Cubic centimeter, Cubic inch, Cubic foot, Gallon (US), Quart (US), Pint (US), Cup (US), Fluid ounce (US), Tablespoon (US), Teaspoon (US), Gallon (UK)
    public double[] getVolumeFactors() {
        return new double[]{1.0, 0.001, 1e-6, 1e-6, 1.6387064e-5, 0.028316846592, 0.003785411784, 0.003785411784 / 4, 0.003785411784 / 8, 0.003785411784 / 16, 0.003785411784 / 128, 0.003785411784 / 256, 0.003785411784 / 768, 0.00454609};
    }

    /**
     * Fuel consumption in the order of Fuel_Consumption_array: liter/100 km, km/liter, mile/gallon
     * (US), mile/gallon (UK). Row [from][to] times value is value converted from one unit to the
     * other; the conversions are reciprocal, so the table depends on the value.
     */
    public ArrayList getConversionTable(double value) {
        // Kilometers per liter that one mile per US or UK gallon stands for.
        double mpgUs = 1.609344 / 3.785411784;
        double mpgUk = 1.609344 / 4.54609;
        double[] kmPerLiter = {100 / value, value, value * mpgUs, value * mpgUk};
        ArrayList table = new ArrayList();
        for (double k : kmPerLiter) {
            table.add(new double[]{100 / k / value, k / value, k / mpgUs / value, k / mpgUk / value});
        }
        return table;
    }
}
