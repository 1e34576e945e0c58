/*
 * Checks the main screen's first state after launch, and that the converter chosen in the drawer
 * is the one shown again when the activity is launched a second time.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void opensOnTheGeneralConverterWithAFirstResult() {
        launch();
        assertEquals("Unit Converter", activity.getTitle().toString());
        assertEquals("Distance/Length", ((Spinner) activity.findViewById(R.id.main_category_spinner_id)).getSelectedItem());
        assertEquals("1", ((EditText) activity.findViewById(R.id.editText1_id)).getText().toString());
        assertEquals("1000", ((EditText) activity.findViewById(R.id.editText2_id)).getText().toString());
        // The default input 1 is converted at once, so the result field and the rate line are
        // filled before any key press.
        assertEquals("* 1 Kilometer = 1000 Meter", ((TextView) activity.findViewById(R.id.rate_text_id)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_rate_id).getVisibility());
        // The drawer menu is expected to hold sixteen items in total.
        assertEquals(16, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
    }

    @Test
    public void reopensOnTheConverterChosenLast() {
        launch();
        navigate(R.id.nav_drawer_heat);
        // Destroying the first activity before launching a second means the choice has to come
        // back from stored state, not from the running instance; the heat converter is expected to
        // reopen on its first category.
        controller.pause().stop().destroy();
        launch();
        assertEquals("Heat Converter", activity.getTitle().toString());
        assertEquals("Fuel Efficiency - Mass", ((Spinner) activity.findViewById(R.id.main_category_spinner_id)).getSelectedItem());
    }
}
