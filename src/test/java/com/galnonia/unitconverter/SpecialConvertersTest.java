/*
 * Checks the extra converters reached from the drawer against the factor tables behind them. One
 * test keys in a value on the electricity converter and reads the result and the rate line. The
 * other test walks each converter and each of its categories. It checks that the main spinner has
 * one entry per list item in the factor table, and that each unit spinner has one entry per factor
 * in its array.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;

import java.util.List;

import factors.ElectricityFactors;
import factors.EngineeringFactors;
import factors.FluidFactors;
import factors.HeatFactors;
import factors.LightFactors;
import factors.MagnetismFactors;
import factors.MiscFactors;
import factors.RadiologyFactors;

public class SpecialConvertersTest extends AppTestBase {

    @Test
    public void electricityConvertsATypedValue() {
        launch();
        navigate(R.id.nav_drawer_electricity);
        assertEquals("Electricity Converter", activity.getTitle().toString());
        // After keying 3.5, the selected category and the rate line show kilovolts to millivolts
        // at a rate of 1000000, so the result is 3.5 × 1000000 = 3500000.
        convert(8, 1, 2, R.id.button_3_id, R.id.button_dot_id, R.id.button_5_id);
        assertEquals("Electric Potential", ((Spinner) activity.findViewById(R.id.main_category_spinner_id)).getSelectedItem());
        assertEquals("3500000", text(R.id.editText2_id));
        assertEquals("* 1 Kilovolt = 1000000 Millivolt", text(R.id.rate_text_id));
    }

    @Test
    public void everyTableHasAnEntryPerUnitOfItsCategory() {
        launch();
        // items and tables are parallel arrays: index c pairs a drawer item with that converter's
        // factor class, so both must list the converters in the same order.
        int[] items = {R.id.nav_drawer_electricity, R.id.nav_drawer_engineering, R.id.nav_drawer_fluid, R.id.nav_drawer_heat,
                R.id.nav_drawer_light, R.id.nav_drawer_magnetism, R.id.nav_drawer_miscellaneous, R.id.nav_drawer_radiology};
        List[] tables = {new ElectricityFactors().getFactors(), new EngineeringFactors().getFactors(), new FluidFactors().getFactors(),
                new HeatFactors().getFactors(), new LightFactors().getFactors(), new MagnetismFactors().getFactors(),
                new MiscFactors().getFactors(), new RadiologyFactors().getFactors()};
        for (int c = 0; c < items.length; c++) {
            navigate(items[c]);
            Spinner main = activity.findViewById(R.id.main_category_spinner_id);
            // The converter title is used as the failure message, so a failure names the converter
            // whose count does not match.
            assertEquals(activity.getTitle().toString(), main.getCount(), tables[c].size());
            for (int i = 0; i < main.getCount(); i++) {
                select(R.id.main_category_spinner_id, i);
                Spinner units = activity.findViewById(R.id.sub_category_spinner1_id);
                // Each category's table entry is a double array holding one factor per unit in its
                // unit spinner.
                assertEquals(main.getSelectedItem().toString(), units.getCount(), ((double[]) tables[c].get(i)).length);
            }
        }
        // Published values: 1 statohm = 8.987551787e11 ohm, 1 statfarad = 1.112650056e-12 F, 1 curie = 3.7e10 Bq.
        assertEquals(8.987551787e11, ((double[]) tables[0].get(9))[6], 1e2);
        assertEquals(1.112650056e-12, ((double[]) tables[0].get(13))[6], 1e-21);
        assertEquals(3.7e10, ((double[]) tables[7].get(1))[4], 0);
    }
}
