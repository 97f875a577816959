/*
 * Exercises LoginActivity under Robolectric against the local WSPSAPIServer. It covers the opening
 * screen, the first-run settings dialog, a good login that syncs dbAssyData and starts
 * RunningStagesActivity, refused and failed logins, the checks made before any call, and the leave
 * dialog. Dialog titles are read from the alertTitle view, and started activities from the intents
 * the shadow records.
 */
package mellero.dorvevio.co2weldingcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsazo.assymbly.databse.dbAssyData;
import com.elsazo.glvars.GlVars;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTest {

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void opensWithVersionStoredCodesAndFabOnlyWhileNoLinkIsStored() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The version label shows the app's version after a fixed prefix, and the settings FAB is
        // visible while no link is stored.
        assertEquals("App Current Version Is :-1.0", ((TextView) first.findViewById(R.id.tv_last_versioncode)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.fab).getVisibility());

        storeSettings();
        dataHolder.addData("SiteCode", "10001");
        dataHolder.addData("UserCode", "EMP1001");
        // Once the link and the codes are stored, a new screen hides the FAB and fills in the site
        // and user code fields.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.fab).getVisibility());
        assertEquals("10001", ((EditText) again.findViewById(R.id.edt_SiteCode)).getText().toString());
        assertEquals("EMP1001", ((EditText) again.findViewById(R.id.edt_Username)).getText().toString());
    }

    @Test
    public void firstRunSettingsDialogAsksForEachFieldThenStoresTheLink() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText ip = dialog.findViewById(R.id.edt_ipaddress);
        EditText api = dialog.findViewById(R.id.edt_api_name);
        // Save checks the IP first and then the API name; an empty field gets an error and stops
        // the save.
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter IP Address", ip.getError().toString());
        ip.setText("127.0.0.1:" + port);
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter API Name", api.getError().toString());
        api.setText("api");
        ((EditText) dialog.findViewById(R.id.edt_Handler)).setText("handler");
        dialog.findViewById(R.id.btnSave).performClick();

        String link = "http://127.0.0.1:" + port + "/api/handler.ashx";
        assertEquals(link, dataHolder.getData("websrevicelink"));
        // Saving also sets GlVars.Api_Link, so later WSPSAPI calls use it at once, and it closes
        // the dialog.
        assertEquals(link, GlVars.Api_Link);
        assertEquals("127.0.0.1:" + port, dataHolder.getData("IpAddress"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void goodCredentialsSyncTheSiteAndOpenRunningStages() {
        storeSettings();
        LoginActivity login = logIn("10001", "EMP1001", "weld1001");

        // A good login stores the user code and password in DataHolder and starts
        // RunningStagesActivity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RunningStagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EMP1001", dataHolder.getData("UserCode"));
        assertEquals("weld1001", dataHolder.getData("Password"));
        dbAssyData db = new dbAssyData(login);
        assertEquals(Arrays.asList("Body Line 1", "Frame Line 2"), db.GetAssyLines("AssyLine"));
        assertEquals(Arrays.asList("FL2 Station 10"), db.GetAssyStations("Frame Line 2", "AssyStation"));
        assertEquals(Arrays.asList("WG51-FL2"), db.GetAssyStationMachines("Frame Line 2", GlVars.gStrWeldGunFamilyCode).get("FL2 Station 10"));
    }

    @Test
    public void refusedOrFailedLoginSaysWhy() {
        storeSettings();
        // Each failure keeps the user on the screen with the reason as the dialog title: a wrong
        // password, an unknown site code, and a stopped service, whose error text follows Login
        // Failed.
        LoginActivity login = logIn("10001", "EMP1001", "wrongpass");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(" Invalid User Code Or Password", title(ShadowDialog.getLatestDialog()));

        login = logIn("99999", "EMP1001", "weld1001");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(" Invalid Site Code", title(ShadowDialog.getLatestDialog()));

        service.stop();
        login = logIn("10001", "EMP1001", "weld1001");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(title(ShadowDialog.getLatestDialog()).startsWith(" Login Failed: "));
    }

    @Test
    public void loginChecksSettingsFieldsAndNetworkFirst() {
        // With no link stored, login stops at a Please Insert Settings dialog. Short codes such as
        // 1000 and EMP1 draw field errors, while 10001 and EMP1001 pass.
        LoginActivity login = logIn("1000", "EMP1001", "weld1001");
        assertEquals(" Please Insert Settings", title(ShadowDialog.getLatestDialog()));
        assertEquals("Enter Site Code", ((EditText) login.findViewById(R.id.edt_SiteCode)).getError().toString());

        storeSettings();
        login = logIn("10001", "EMP1", "weld1001");
        assertEquals("Enter Employee Code", ((EditText) login.findViewById(R.id.edt_Username)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes ConnectionDetector report no connection, so login
        // shows a Snackbar and starts nothing; the Snackbar is found as the last child of the
        // coordinator layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login = logIn("10001", "EMP1001", "weld1001");
        ViewGroup screen = login.findViewById(R.id.coordinatorLayout);
        View bar = screen.getChildAt(screen.getChildCount() - 1);
        assertEquals("    No Internet Connection", ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeavingAndNoStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to leave the application?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog and leaves the activity running with its login
        // button shown.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btn_Login_Sining).isShown());
    }
}
