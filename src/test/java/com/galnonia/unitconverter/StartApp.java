package com.galnonia.unitconverter;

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

/**
 * Starts the app: its launcher activity under Robolectric, with the stand-ins in stubs/, and
 * prints what the first screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title    : " + activity.getTitle());
        System.out.println("Category : " + ((Spinner) activity.findViewById(R.id.main_category_spinner_id)).getSelectedItem());
        System.out.println("From     : " + ((Spinner) activity.findViewById(R.id.sub_category_spinner1_id)).getSelectedItem());
        System.out.println("To       : " + ((Spinner) activity.findViewById(R.id.sub_category_spinner2_id)).getSelectedItem());
        System.out.println("Input    : " + ((EditText) activity.findViewById(R.id.editText1_id)).getText());
        System.out.println("Result   : " + ((EditText) activity.findViewById(R.id.editText2_id)).getText());
        System.out.println("Rate     : " + ((TextView) activity.findViewById(R.id.rate_text_id)).getText());
    }
}
