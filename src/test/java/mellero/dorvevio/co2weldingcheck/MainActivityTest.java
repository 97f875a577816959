/*
 * Tests the weld check form that openCheck opens for WG11-BL1 at BL1 Station 10. It checks what a
 * submit sends to the local WSPSAPIServer, which inputs or replies keep the form open, the date
 * picker, and the overflow and home navigation. The service's checks list holds each record it
 * received.
 */
package mellero.dorvevio.co2weldingcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.dorvevio.api.WSPSAPI;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void submitSendsOneRecordOfTheTypedCheck() throws Exception {
        MainActivity main = openCheck();
        assertEquals("BL1 Station 10", text(main, R.id.txt_Station));
        assertEquals("WG11-BL1", text(main, R.id.Txt_gunno));
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The form starts on today's device date in dd/MM/yyyy.
        assertEquals(today, text(main, R.id.txt_DisplayDate));
        type(main, "152.5", "24", "15", "Nozzle cleaned");
        SwitchCompat oil = main.findViewById(R.id.Switch_oil);
        // Unchecking the oil switch relabels it NOT OK and sends OilLeakage as false;
        // EarthingChecked is left untouched and goes as true.
        oil.setChecked(false);
        assertEquals("NOT OK", oil.getText().toString());

        main.findViewById(R.id.btn_Submit).performClick();
        idle();

        assertEquals(1, service.checks.size());
        JSONObject check = service.checks.get(0);
        assertEquals("WG11-BL1", check.getString("MachineCode"));
        assertEquals(152.5, check.getDouble("CurrentAct"), 0);
        assertEquals(24, check.getDouble("VoltageAct"), 0);
        assertEquals(15, check.getDouble("GasFlowAct"), 0);
        assertEquals("Nozzle cleaned", check.getString("Remarks"));
        assertEquals("EMP1001", check.getString("EntryBy"));
        // DeviceID is the ANDROID_ID set in AppTest, upper-cased: a1b2c3d4 goes as A1B2C3D4.
        assertEquals("A1B2C3D4", check.getString("DeviceID"));
        assertEquals(false, check.getBoolean("OilLeakage"));
        assertEquals(true, check.getBoolean("EarthingChecked"));
        // TrnDate is the shown date and the shown time joined by a space; startsWith allows more
        // text after them.
        assertTrue(check.getString("TrnDate").startsWith(today + " " + text(main, R.id.txt_Display_Time)));
        assertEquals("Record Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMissingReadingOrARefusedSubmitKeepsTheForm() throws Exception {
        MainActivity main = openCheck();
        // An empty current alone blocks the submit before any call, so nothing reaches the service
        // and the form stays open.
        type(main, "", "24", "15", "");
        main.findViewById(R.id.btn_Submit).performClick();
        idle();
        assertEquals(0, service.checks.size());
        assertEquals("Enter Valid Current, Voltage And Gas Flow", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // WSPSAPI.JsonConnObj is shared and static, so changing its SiteCode to one the service
        // does not know makes the next submit be refused; the service's message becomes the toast
        // and the form stays open.
        WSPSAPI.JsonConnObj.put("SiteCode", "30003");
        type(main, "150", "22", "14", "");
        main.findViewById(R.id.btn_Submit).performClick();
        idle();
        assertEquals("Unknown site connection", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aDatePickedInThePickerIsShownAndSent() throws Exception {
        MainActivity main = openCheck();
        main.findViewById(R.id.img_SelectDate).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) main.getSupportFragmentManager().findFragmentByTag(MainActivity.DATEPICKER_TAG);
        // The picker's month counts from zero, so 2026, 2, 5 shows as 5 March 2026, written
        // without leading zeros as 5/3/2026, unlike the dd/MM/yyyy start date.
        picker.onDayOfMonthSelected(2026, 2, 5);
        idle();
        assertEquals("5/3/2026", text(main, R.id.txt_DisplayDate));

        type(main, "150", "22", "14", "");
        main.findViewById(R.id.btn_Submit).performClick();
        idle();
        // The picked date replaces today's date at the start of TrnDate.
        assertTrue(service.checks.get(0).getString("TrnDate").startsWith("5/3/2026 "));
    }

    @Test
    public void overflowMenuLogsOutOrOpensSettings() {
        MainActivity main = openCheck();
        // Popup item 0 logs out, clearing the stored password and starting LoginActivity; item 2
        // opens SettingsActivity.
        openMenu(main).getChildAt(0).performClick();
        assertEquals("", dataHolder.getData("Password"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = openCheck();
        openMenu(main).getChildAt(2).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpensRunningStages() {
        MainActivity main = openCheck();
        // The home icon starts RunningStagesActivity.
        main.findViewById(R.id.img_Home).performClick();
        assertEquals(RunningStagesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
