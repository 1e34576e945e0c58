/*
 * Checks general conversions for categories with plain factors (mass), formulas (temperature and
 * sound) and a reciprocal relation (fuel), and checks that the decimals setting rounds and is
 * stored. It also verifies that every UnitFactors table has one factor per unit name in its string
 * array and agrees with published ratios.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Resources;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ads.PreferenceStore;
import ads.UnitFactors;

public class GeneralConverterTest extends AppTestBase {
    /**
     * Positions of these categories in the main category spinner.
     */
    private static final int MASS = 10, FUEL = 9, SOUND = 13, TEMPERATURE = 15;

    @Test
    public void convertsATypedMassAndShowsTheRate() {
        launch();
        convert(MASS, 0, 5, R.id.button_2_id);
        assertEquals("2", text(R.id.editText1_id));
        assertEquals("4.40925", text(R.id.editText2_id));
        // The rate line shows one source unit, 1 kg = 2.20462 lb, using the default five decimals.
        assertEquals("* 1 Kilogram = 2.20462 Pound", text(R.id.rate_text_id));

        // Swap exchanges the two units and converts the same input again: 2 lb = 0.90718 kg.
        click(R.id.button_swap_id);
        assertEquals("0.90718", text(R.id.editText2_id));
        assertEquals("* 1 Pound = 0.45359 Kilogram", text(R.id.rate_text_id));
    }

    @Test
    public void temperatureUsesItsFormulasAndTheSignKey() {
        launch();
        // 100 becomes 212 and, after the sign key, -100 becomes -148, both following × 9/5 + 32;
        // target 2 gives -100 + 273.15 = 173.15.
        convert(TEMPERATURE, 0, 1, R.id.button_1_id, R.id.button_0_id, R.id.button_0_id);
        assertEquals("212", text(R.id.editText2_id));
        // In temperature the sign key is labelled +/- and negates the input.
        assertEquals("+/-", text(R.id.button_negative_id));
        click(R.id.button_negative_id);
        assertEquals("-100", text(R.id.editText1_id));
        assertEquals("-148", text(R.id.editText2_id));
        select(R.id.sub_category_spinner2_id, 2);
        assertEquals("173.15", text(R.id.editText2_id));
    }

    @Test
    public void soundConvertsBelToDecibel() {
        launch();
        convert(SOUND, 1, 0, R.id.button_2_id);
        // 2 of unit 1 gives 20 of unit 0, ten per unit.
        assertEquals("20", text(R.id.editText2_id));
    }

    @Test
    public void fuelConsumptionIsReciprocal() {
        launch();
        convert(FUEL, 0, 1, R.id.button_5_id);
        // 5 of unit 0 gives 20 of unit 1, which is 100 / 5, so the input divides a constant rather
        // than being multiplied by a factor.
        assertEquals("20", text(R.id.editText2_id));
        select(R.id.sub_category_spinner2_id, 2);
        assertEquals("47.04292", text(R.id.editText2_id));
        // Swapping gives the same 47.04292 because the reciprocal relation is symmetric: 5 of
        // either unit maps to the same value of the other.
        click(R.id.button_swap_id);
        assertEquals("47.04292", text(R.id.editText2_id));
    }

    @Test
    public void theDecimalsSettingRoundsAndIsKept() {
        launch();
        convert(MASS, 0, 5, R.id.button_2_id);
        click(R.id.button_accuracy_id);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 selects two decimals, which rounds 4.40925 to 4.41, and the choice is saved under
        // KEY_ACCURACY_DECIMALS, read here with a default of 5.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("4.41", text(R.id.editText2_id));
        assertEquals(2, PreferenceStore.getInstance(activity).getInt("KEY_ACCURACY_DECIMALS", 5));
    }

    @Test
    public void everyTableMatchesItsUnitListAndPublishedValues() {
        Resources res = launch().getResources();
        UnitFactors f = new UnitFactors();
        // Tables and arrays are listed in matching order, so a table added to one list needs its
        // array at the same index in the other.
        double[][] tables = {f.getAccelerationFactors(), f.getAngleFactors(), f.getAreaFactors(), f.getDataSizeFactors(),
                f.getDensityFactors(), f.getLengthFactors(), f.getEnergyFactors(), f.getForceFactors(), f.getFrequencyFactors(),
                f.getMassFactors(), f.getPowerFactors(), f.getPressureFactors(), f.getSpeedFactors(), f.getTimeFactors(),
                f.getTorqueFactors(), f.getVolumeFactors()};
        int[] arrays = {R.array.Acceleration_array, R.array.Angle_array, R.array.Area_array, R.array.Data_array,
                R.array.Density_array, R.array.Distance_array, R.array.Energy_array, R.array.Force_array, R.array.Frequency_array,
                R.array.Weight_array, R.array.Power_array, R.array.Pressure_array, R.array.Velocity_array, R.array.Time_array,
                R.array.Torque_array, R.array.Volume_array};
        for (int i = 0; i < tables.length; i++) {
            assertEquals(res.getResourceEntryName(arrays[i]), res.getStringArray(arrays[i]).length, tables[i].length);
        }
        // The general category list has 19 entries, more than the 16 tables checked here.
        assertEquals(19, res.getStringArray(R.array.general_categories).length);
        // 1 mile = 1.609344 km, 1 atm = 14.69595 psi, 1 kWh = 3412.14 Btu, 1 US gallon = 3.785411784 l.
        assertEquals(1.609344, f.getLengthFactors()[6] / f.getLengthFactors()[0], 1e-12);
        assertEquals(14.69595, f.getPressureFactors()[5] / f.getPressureFactors()[8], 1e-5);
        assertEquals(3412.14, f.getEnergyFactors()[5] / f.getEnergyFactors()[7], 1e-2);
        assertEquals(3.785411784, f.getVolumeFactors()[6] / f.getVolumeFactors()[1], 1e-12);
    }
}
