/*
 * Robolectric test that walks the flow from choosing a line to opening a check. With settings
 * stored and a user logged in through the AppTest helpers, it picks the first assembly line from
 * the dropdown. It then checks that the expandable list shows stations as groups with their weld
 * guns as children. Finally it taps a weld gun and checks the intent that opens MainActivity.
 */
package mellero.dorvevio.co2weldingcheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;

public class RunningStagesActivityTest extends AppTest {

    @Test
    public void choosingALineListsItsStationsWeldGunsAndATapOpensTheCheck() {
        storeSettings();
        logIn("10001", "EMP1001", "weld1001");
        RunningStagesActivity stages = Robolectric.buildActivity(RunningStagesActivity.class).setup().get();
        AutoCompleteTextView lines = stages.findViewById(R.id.spn_NuggetAssyLine);
        // The line adapter is already filled when setup returns, and two lines are expected.
        assertEquals(2, lines.getAdapter().getCount());
        lines.showDropDown();
        idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);

        ExpandableListView stations = stages.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = stations.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("BL1 Station 10", adapter.getGroup(0));
        assertEquals(Arrays.asList("WG11-BL1", "WG12-BL1"), Arrays.asList(adapter.getChild(0, 0), adapter.getChild(0, 1)));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("BL1 Station 20", adapter.getGroup(1));

        // Group 0 must be expanded so its children get flat positions: group 0 sits at 0 and
        // WG11-BL1 at 1, so child (0, 1) maps to flat position 2.
        stations.expandGroup(0);
        int position = stations.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        stations.performItemClick(null, position, 1);
        Intent check = shadowOf(stages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("BL1 Station 10", check.getStringExtra("Station"));
        assertEquals("WG12-BL1", check.getStringExtra("Machine"));
    }
}
