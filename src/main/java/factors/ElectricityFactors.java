package factors;

import java.util.ArrayList;

/**
 * Unit tables of the Electricity converter, one per main category in the order of Electricity_array. Each
 * table holds the size of each unit of that category's unit array in one base unit, in the same
 * order.
 */
public class ElectricityFactors {

    public ArrayList getFactors() {
        ArrayList factors = new ArrayList();
        // Charge: Coulomb, Millicoulomb, Microcoulomb, Nanocoulomb, Ampere-hour, Milliampere-hour, Faraday, Statcoulomb, Abcoulomb, Elementary charge
        factors.add(new double[]{1.0, 1e-3, 1e-6, 1e-9, 3600.0, 3.6, 96485.33212, 3.3356409519815204e-10, 10.0, 1.602176634e-19});
        // Linear Charge Density: Coulomb/meter, Coulomb/centimeter, Coulomb/inch, Microcoulomb/meter, Abcoulomb/meter, Abcoulomb/centimeter
        factors.add(new double[]{1.0, 100.0, 1 / 0.0254, 1e-6, 10.0, 1000.0});
        // Surface Charge Density: Coulomb/square meter, Coulomb/square centimeter, Coulomb/square inch, Microcoulomb/square meter, Abcoulomb/square centimeter
        factors.add(new double[]{1.0, 1e4, 1 / 6.4516e-4, 1e-6, 1e5});
        // Volume Charge Density: Coulomb/cubic meter, Coulomb/cubic centimeter, Coulomb/cubic inch, Microcoulomb/cubic meter, Abcoulomb/cubic centimeter
        factors.add(new double[]{1.0, 1e6, 1 / 1.6387064e-5, 1e-6, 1e7});
        // Current: Ampere, Kiloampere, Milliampere, Microampere, Abampere, Statampere, Coulomb/second
        factors.add(new double[]{1.0, 1e3, 1e-3, 1e-6, 10.0, 3.3356409519815204e-10, 1.0});
        // Linear Current Density: Ampere/meter, Ampere/centimeter, Ampere/inch, Oersted, Abampere/meter
        factors.add(new double[]{1.0, 100.0, 1 / 0.0254, 1000 / (4 * Math.PI), 10.0});
        // Surface Current Density: Ampere/square meter, Ampere/square centimeter, Ampere/square inch, Ampere/square millimeter, Abampere/square centimeter
        factors.add(new double[]{1.0, 1e4, 1 / 6.4516e-4, 1e6, 1e5});
        // Electric Field Strength: Volt/meter, Kilovolt/meter, Volt/centimeter, Volt/millimeter, Volt/inch, Statvolt/centimeter, Abvolt/centimeter
        factors.add(new double[]{1.0, 1e3, 100.0, 1e3, 1 / 0.0254, 299792458.0 * 1e-4, 1e-6});
        // Electric Potential: Volt, Kilovolt, Millivolt, Microvolt, Megavolt, Statvolt, Abvolt, Watt/ampere
        factors.add(new double[]{1.0, 1e3, 1e-3, 1e-6, 1e6, 299792458.0 * 1e-6, 1e-8, 1.0});
        // Electric Resistance: Ohm, Kiloohm, Megaohm, Milliohm, Microohm, Abohm, Statohm, Volt/ampere
        factors.add(new double[]{1.0, 1e3, 1e6, 1e-3, 1e-6, 1e-9, 299792458.0 * 299792458.0 * 1e-5, 1.0});
        // Electric Resistivity: Ohm meter, Ohm centimeter, Ohm inch, Microohm centimeter, Ohm circular mil/foot, Abohm centimeter
        factors.add(new double[]{1.0, 0.01, 0.0254, 1e-8, Math.PI / 4 * 0.0254 * 0.0254 * 1e-6 / 0.3048, 1e-11});
        // Electric Conductance: Siemens, Millisiemens, Microsiemens, Mho, Abmho, Statmho
        factors.add(new double[]{1.0, 1e-3, 1e-6, 1.0, 1e9, 1 / (299792458.0 * 299792458.0 * 1e-5)});
        // Electric Conductivity: Siemens/meter, Siemens/centimeter, Millisiemens/centimeter, Microsiemens/centimeter, Mho/meter, Abmho/meter
        factors.add(new double[]{1.0, 100.0, 0.1, 1e-4, 1.0, 1e9});
        // Electrostatic Capacitance: Farad, Millifarad, Microfarad, Nanofarad, Picofarad, Abfarad, Statfarad
        factors.add(new double[]{1.0, 1e-3, 1e-6, 1e-9, 1e-12, 1e9, 1 / (299792458.0 * 299792458.0 * 1e-5)});
        // Inductance: Henry, Millihenry, Microhenry, Nanohenry, Kilohenry, Abhenry, Stathenry
        factors.add(new double[]{1.0, 1e-3, 1e-6, 1e-9, 1e3, 1e-9, 299792458.0 * 299792458.0 * 1e-5});
        return factors;
    }
}
