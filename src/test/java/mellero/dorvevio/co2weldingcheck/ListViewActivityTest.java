/*
 * Drives ListViewActivity under Robolectric. openList submits two checks of WG11-BL1 through the
 * check form, then builds the list from the intent the form's FAB started. The tests read the
 * adapter's rows, follow the back and logout paths, and check what the screen shows when the local
 * service is stopped.
 */
package mellero.dorvevio.co2weldingcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ListViewActivityTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Records two checks of WG11-BL1 and opens the day's list from the check form's FAB. */
    private ListViewActivity openList() {
        MainActivity main = openCheck();
        type(main, "150", "22", "14", "");
        main.findViewById(R.id.btn_Submit).performClick();
        idle();
        // A successful submit finishes the form, so a fresh form is opened for the second check.
        main = openCheck();
        type(main, "160.5", "23", "15", "Tip changed");
        main.findViewById(R.id.btn_Submit).performClick();
        idle();
        main.findViewById(R.id.fab).performClick();
        // Robolectric only records the started intent, so the list activity is built from that
        // intent.
        Intent list = shadowOf(main).getNextStartedActivity();
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, list).setup().get();
        // Idling lets the fetched result reach the main thread before the list is read.
        idle();
        return activity;
    }

    @Test
    public void listsTheDaysRecordsOfTheMachineAndBackReturnsToTheForm() {
        ListViewActivity activity = openList();
        ListView records = activity.findViewById(R.id.list_records);
        assertEquals(2, records.getAdapter().getCount());
        View first = records.getAdapter().getView(0, null, records);
        assertEquals("WG11-BL1", text(first, R.id.txt_header_MachineCode));
        // Readings show as decimals with units, so the typed 150 becomes 150.0 AMP; an empty
        // remark shows as No Remark, and the untouched oil switch shows as OK.
        assertEquals("150.0 AMP", text(first, R.id.txt_header_Current));
        assertEquals("22.0 V", text(first, R.id.txt_header_Voltage));
        assertEquals("14.0 LPM", text(first, R.id.txt_header_GasFlowAct));
        assertEquals("OK", text(first, R.id.txt_header_OilLeakage));
        assertEquals("No Remark", text(first, R.id.txt_header_Remark));
        // The entry line shows the employee's name from the service data, not the code EMP1001.
        assertEquals("Entry By :- Ravi Kumar", text(first, R.id.txt_entryby));
        assertEquals("Current", text(first, R.id.txt_lbl_Current));
        assertEquals("Tip changed", text(records.getAdapter().getView(1, null, records), R.id.txt_header_Remark));

        // Back starts MainActivity again with the same Station and Machine extras, so the user
        // returns to the same machine's form.
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("WG11-BL1", back.getStringExtra("Machine"));
        assertEquals("BL1 Station 10", back.getStringExtra("Station"));
    }

    @Test
    public void logoutFromTheListAlsoForgetsSiteAndUserCode() {
        ListViewActivity activity = openList();
        // The first popup item logs out; it clears the stored site code, user code and password,
        // then starts LoginActivity.
        openMenu(activity).getChildAt(0).performClick();
        assertEquals("", dataHolder.getData("SiteCode"));
        assertEquals("", dataHolder.getData("UserCode"));
        assertEquals("", dataHolder.getData("Password"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedFetchIsToldAndNotShownAsAnEmptyDay() {
        MainActivity main = openCheck();
        // Stopping the service before the FAB makes the fetch fail, so the list stays empty and a
        // toast beginning Fetching Data Failed tells why.
        service.stop();
        main.findViewById(R.id.fab).performClick();
        ListViewActivity activity = Robolectric.buildActivity(ListViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_records)).getAdapter().getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fetching Data Failed: "));
    }
}
