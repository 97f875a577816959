package mellero.dorvevio.co2weldingcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import com.com.mungiengineerspvtltd.dataholder.DataHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import wspsapi.WSPSAPIServer;

/**
 * Runs the app under Robolectric against the stand-in web service of stubs/, started for each
 * test on a free port of 127.0.0.1. AsyncTasks run their background step at execute().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WSPSAPIServer service;
    protected int port;
    protected DataHolder dataHolder;

    @Before
    public void startService() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        service = new WSPSAPIServer("stubs/seed-data.json");
        port = service.start(0);
        dataHolder = new DataHolder(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the heading row's overflow icon and gives the popup menu's items. */
    protected static ViewGroup openMenu(Activity activity) {
        activity.findViewById(R.id.img_Overflow).performClick();
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Stores the settings the first-run dialog stores, pointing at the stand-in. */
    protected void storeSettings() {
        dataHolder.addData("IpAddress", "127.0.0.1:" + port);
        dataHolder.addData("websrevicelink", "http://127.0.0.1:" + port + "/api/handler.ashx");
    }

    /** Types the codes into a new LoginActivity and taps Login. */
    protected LoginActivity logIn(String siteCode, String userCode, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_SiteCode)).setText(siteCode);
        ((EditText) login.findViewById(R.id.edt_Username)).setText(userCode);
        ((EditText) login.findViewById(R.id.edt_Password)).setText(password);
        login.findViewById(R.id.btn_Login_Sining).performClick();
        idle();
        return login;
    }

    /** Logs in as EMP1001 of site 10001 and opens the check form of weld gun WG11-BL1. */
    protected MainActivity openCheck() {
        storeSettings();
        logIn("10001", "EMP1001", "weld1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Station", "BL1 Station 10").putExtra("Machine", "WG11-BL1");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    protected static void type(MainActivity main, String current, String voltage, String gas, String remark) {
        ((EditText) main.findViewById(R.id.Edit_Current)).setText(current);
        ((EditText) main.findViewById(R.id.Edit_Voltage)).setText(voltage);
        ((EditText) main.findViewById(R.id.Edit_Gas)).setText(gas);
        ((EditText) main.findViewById(R.id.Edit_AdditonalRemark)).setText(remark);
    }
}
