package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.unitconverter.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTheGeneralConverterWithAFirstResult() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Unit Converter", activity.getTitle().toString());
        assertEquals("Distance/Length", ((Spinner) activity.findViewById(R.id.main_category_spinner_id)).getSelectedItem());
        assertEquals("1", ((EditText) activity.findViewById(R.id.editText1_id)).getText().toString());
        assertEquals("1000", ((EditText) activity.findViewById(R.id.editText2_id)).getText().toString());
        assertEquals("* 1 Kilometer = 1000 Meter", ((TextView) activity.findViewById(R.id.rate_text_id)).getText().toString());
    }
}
