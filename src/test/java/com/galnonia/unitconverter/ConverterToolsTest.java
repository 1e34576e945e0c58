/*
 * Tests the tools around the general converter, using Mass with kilogram as the source and pound
 * as the target: the list screen, the calculator dialog, the keypad, the input history and the
 * copy and share menu. Each test starts from massKilogramToPound, and every expected value follows
 * from about 2.20462 pounds per kilogram.
 */
package com.galnonia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.galnonia.unitconverter.activities.ShowDetailListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ConverterToolsTest extends AppTestBase {
    /**
     * Position of Mass in the main category spinner.
     */
    private static final int MASS = 10;

    private void massKilogramToPound() {
        launch();
        // Units 0 and 5 of the mass list are kilogram and pound, as the asserted texts show. No
        // keys are typed, so the input starts empty.
        convert(MASS, 0, 5);
    }

    @Test
    public void theListScreenShowsTheValueInEveryUnit() {
        massKilogramToPound();
        tap(R.id.button_2_id, R.id.button_list_id);
        // The list button starts a new activity instead of drawing in place, so the test builds
        // that activity from the captured intent in order to inspect it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDetailListActivity.class.getName(), intent.getComponent().getClassName());

        ShowDetailListActivity list = Robolectric.buildActivity(ShowDetailListActivity.class, intent).setup().get();
        assertEquals(" 2 Kilogram  = ", ((android.widget.TextView) list.findViewById(R.id.detail_header)).getText().toString());
        ListView rows = list.findViewById(R.id.detail_list);
        // There is one row per unit of the mass list, each in the form value@unit; row 5 holds 2
        // kg = 4.40925 lb.
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals("4.40925@Pound", rows.getAdapter().getItem(5));
        assertEquals("Mass/Weight", list.getTitle().toString());
    }

    @Test
    public void theCalculatorDialogHandsItsResultToTheInput() {
        massKilogramToPound();
        click(R.id.button_calc_id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 9÷0 gives infinity. The dialog shows it but disables OK, so the converter input stays
        // empty.
        for (int key : new int[]{R.id.cButton9_id, R.id.cButtonDivision_id, R.id.cButton0_id}) {
            dialog.findViewById(key).performClick();
        }
        assertEquals(" = ∞", ((android.widget.TextView) dialog.findViewById(R.id.cResult_id)).getText().toString());
        assertFalse(dialog.findViewById(R.id.cButtonOk_id).isEnabled());
        assertEquals("", text(R.id.editText1_id));
        // Reset clears the dialog, and 12×3+4 then evaluates to 40.
        for (int key : new int[]{R.id.cButtonReset_id, R.id.cButton1_id, R.id.cButton2_id, R.id.cButtonMulti_id, R.id.cButton3_id, R.id.cButtonPlus_id, R.id.cButton4_id}) {
            dialog.findViewById(key).performClick();
        }
        assertEquals("12×3+4", ((android.widget.EditText) dialog.findViewById(R.id.cEditText_id)).getText().toString());
        assertEquals(" = 40", ((android.widget.TextView) dialog.findViewById(R.id.cResult_id)).getText().toString());
        // Two deletes remove 4 and +, leaving 12×3. Double zero then makes 12×300 = 3600, and one
        // more delete gives 12×30 = 360.
        for (int key : new int[]{R.id.cButtonClear_id, R.id.cButtonClear_id, R.id.cButtonZeroZero_id}) {
            dialog.findViewById(key).performClick();
        }
        assertEquals("12×300", ((android.widget.EditText) dialog.findViewById(R.id.cEditText_id)).getText().toString());
        assertEquals(" = 3600", ((android.widget.TextView) dialog.findViewById(R.id.cResult_id)).getText().toString());
        dialog.findViewById(R.id.cButtonClear_id).performClick();
        assertEquals(" = 360", ((android.widget.TextView) dialog.findViewById(R.id.cResult_id)).getText().toString());
        // OK sends 360 to the input, which converts to 360 × 2.2046226 ≈ 793.66414 pounds.
        dialog.findViewById(R.id.cButtonOk_id).performClick();
        idle();
        assertEquals("360", text(R.id.editText1_id));
        assertEquals("793.66414", text(R.id.editText2_id));
    }

    @Test
    public void keypadEditsTheInputAndReconverts() {
        massKilogramToPound();
        // Outside temperature the sign key appends two zeros, so 1 becomes 100, which is 220.46226
        // lb.
        tap(R.id.button_1_id, R.id.button_negative_id);
        assertEquals("100", text(R.id.editText1_id));
        assertEquals("220.46226", text(R.id.editText2_id));
        // Delete drops the last digit and converts again.
        click(R.id.button_delete_id);
        assertEquals("10", text(R.id.editText1_id));
        assertEquals("22.04623", text(R.id.editText2_id));
        // The second dot is ignored, which gives 10.5.
        tap(R.id.button_dot_id, R.id.button_dot_id, R.id.button_5_id);
        assertEquals("10.5", text(R.id.editText1_id));
        assertEquals("23.14854", text(R.id.editText2_id));
        click(R.id.button_clear_id);
        assertEquals("", text(R.id.editText1_id));
        assertEquals("", text(R.id.editText2_id));
    }

    @Test
    public void previousAndNextWalkTheInputHistory() {
        massKilogramToPound();
        // Typing 4 and then 2 records both entries, and previous steps back from 42 to 4.
        tap(R.id.button_4_id, R.id.button_2_id, R.id.button_previous_id);
        assertEquals("4", text(R.id.editText1_id));
        assertEquals("8.81849", text(R.id.editText2_id));
        click(R.id.button_previous_id);
        // Two steps back reach 1, an entry recorded before the test typed anything; two steps
        // forward return to 42, which is 92.59415 lb.
        assertEquals("1", text(R.id.editText1_id));
        tap(R.id.button_next_id, R.id.button_next_id);
        assertEquals("42", text(R.id.editText1_id));
        assertEquals("92.59415", text(R.id.editText2_id));
    }

    @Test
    public void theResultCanBeCopiedAndShared() {
        massKilogramToPound();
        // Tapping the result field opens a menu: item 0 copies the value with its unit, and item 1
        // shares it.
        tap(R.id.button_2_id, R.id.editText2_id);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4.40925 Pound", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.editText2_id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        // Sharing goes through a chooser that wraps the send intent, and that intent's text names
        // both values with their units.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertEquals("2 Kilogram = 4.40925 Pound", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
