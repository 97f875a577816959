/*
 * Robolectric test of the settings screen. It seeds the stored web service link and its parts,
 * then checks that the screen shows that link and the app version. It then reveals the IP editor,
 * types the local host and port, and saves. Last, it checks that the new link is stored, copied to
 * GlVars.Api_Link, and followed by a return to LoginActivity while the settings screen finishes.
 */
package mellero.dorvevio.co2weldingcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsazo.glvars.GlVars;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsActivityTest extends AppTest {

    @Test
    public void showsTheStoredLinkAndSaveStoresTheEditedOne() {
        dataHolder.addData("websrevicelink", "http://old-host/api/handler.ashx");
        dataHolder.addData("IpAddress", "old-host");
        dataHolder.addData("ApiName", "api");
        dataHolder.addData("Handler", "handler");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("http://old-host/api/handler.ashx", ((TextView) settings.findViewById(R.id.txt_currnetApilink)).getText().toString());
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.txt_versionname)).getText().toString());
        assertEquals("1", ((TextView) settings.findViewById(R.id.txt_version_code)).getText().toString());

        EditText ip = settings.findViewById(R.id.edt_ipaddress);
        assertEquals(View.GONE, ip.getVisibility());
        // The IP editor stays hidden until this image is tapped, and the tap also hides the
        // read-only IP text.
        settings.findViewById(R.id.Img_ipaddress).performClick();
        assertEquals(View.VISIBLE, ip.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.txt_ipaddress).getVisibility());
        ip.setText("127.0.0.1:" + port);
        settings.findViewById(R.id.btnSave).performClick();

        // Only the host part changes, because the seeded ApiName and Handler still give the
        // /api/handler.ashx tail.
        String link = "http://127.0.0.1:" + port + "/api/handler.ashx";
        assertEquals(link, dataHolder.getData("websrevicelink"));
        assertEquals(link, GlVars.Api_Link);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
