package com.elsazo.assymbly.databse;

import static org.junit.Assert.assertEquals;

import com.elsazo.glvars.GlVars;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mellero.dorvevio.co2weldingcheck.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class dbAssyDataTest extends AppTest {

    @Test
    public void machinesAreGroupedByStationOfTheLineAndFamilyAndASecondSyncReplaces() {
        storeSettings();
        logIn("10001", "EMP1001", "weld1001");
        logIn("10001", "EMP1002", "weld1002");
        dbAssyData db = new dbAssyData(RuntimeEnvironment.getApplication());

        // Each station is listed once after two logins, which shows the second sync replaced the
        // rows rather than adding to them.
        assertEquals(Arrays.asList("BL1 Station 10", "BL1 Station 20", "BL1 Station 30"), db.GetAssyStations("Body Line 1", "AssyStation"));
        HashMap<String, List<String>> guns = db.GetAssyStationMachines("Body Line 1", GlVars.gStrWeldGunFamilyCode);
        assertEquals(2, guns.size());
        assertEquals(Arrays.asList("WG11-BL1", "WG12-BL1"), guns.get("BL1 Station 10"));
        assertEquals(Arrays.asList("WG21-BL1"), guns.get("BL1 Station 20"));
        // Filtering by family splits the line: weld guns sit at Stations 10 and 20, in the
        // service's order, and the one press sits at Station 30.
        HashMap<String, List<String>> presses = db.GetAssyStationMachines("Body Line 1", "PRESS");
        assertEquals(1, presses.size());
        assertEquals(Arrays.asList("PR31-BL1"), presses.get("BL1 Station 30"));
    }
}
