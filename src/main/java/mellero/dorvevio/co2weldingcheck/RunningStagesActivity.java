/*
 * Shows the assembly lines from the local database in a dropdown field, and picking one loads that
 * line's stations and their machines into an expandable list. Tapping a machine opens MainActivity
 * with the station and machine names. The item click handler replaces listDataHeader,
 * listDataChild and the adapter together, so the child click listener always reads the same
 * collections the visible list was built from. An overflow icon opens a popup menu whose handlers
 * log out, close the menu or open settings. Pressing back asks for confirmation before closing.
 */
package mellero.dorvevio.co2weldingcheck;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.adapters.ExpandableListAdapterss;
import com.elsazo.assymbly.databse.dbAssyData;
import com.elsazo.glvars.GlVars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RunningStagesActivity extends AppCompatActivity
{

    ImageView img_action_overflow;
    TextView  txtHeading, txt_lbl_assemblyline;

    ExpandableListView expListView;
    /**
     * Station names used as group headers. A new list replaces this one each time an assembly line
     * is picked, and the child click listener reads it to name the tapped station.
     */
    List<String> listDataHeader;
    /**
     * Maps each station name to its machine names. Every header kept in listDataHeader must be a
     * key here, because the child click listener looks up children by header name.
     */
    HashMap<String, List<String>> listDataChild;
    ArrayList<String> ArrLstAssyLine;
    ArrayList<String> ArrLstAssySubStation;
    ArrayList<String> ArrLstAssyMachine;
    ExpandableListAdapterss listAdapter;
    private PopupWindow pw;
    private View popupView;
    ArrayAdapter<String> ArryAdptAssyLine;
    public JSONArray jsonAssyLine;

    public Commons common;

    AutoCompleteTextView spn_NuggetAssyLine;

    dbAssyData mDbAssyData;
    ProgressDialog progressDialog;
    private DataHolder mDataHolder;

    ArrayList<String> mLstAssyLine;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both typefaces load the same font file, so the labels and the heading share one face.
        final Typeface fontStyle = Typeface.createFromAsset(getAssets(), "Arcon-Regular.otf");
        final Typeface fontStyle1 = Typeface.createFromAsset(getAssets(), "Arcon-Regular.otf");

        setContentView(R.layout.activity_running_stages);

        // get the listview
        expListView = (ExpandableListView) findViewById(R.id.lvExp);

        spn_NuggetAssyLine  = (AutoCompleteTextView) findViewById(R.id.spn_NuggetAssyLine);
        txt_lbl_assemblyline = (TextView) findViewById(R.id.txt_lbl_assemblyline);
        txtHeading  = (TextView) findViewById(R.id.txtHeading);
        img_action_overflow = (ImageView) findViewById(R.id.img_Overflow);

        common = new Commons(this);
        mDbAssyData = new dbAssyData(this);
        mDataHolder = new DataHolder(getApplicationContext());


          txtHeading.setText("Running Stages");
        spn_NuggetAssyLine.setTypeface(fontStyle);
        txtHeading.setTypeface(fontStyle1);
        txt_lbl_assemblyline.setTypeface(fontStyle);

        ArrLstAssyLine = new ArrayList<String>();
        ArrLstAssySubStation = new ArrayList<String>();
        ArrLstAssyMachine = new ArrayList<String>();


        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Get AssyLines
        mLstAssyLine = mDbAssyData.GetAssyLines("AssyLine") ;


        // When the query returns null or no rows, no adapter is attached, so the dropdown offers
        // nothing and no station list can be loaded.
        if (mLstAssyLine != null && mLstAssyLine.size() > 0)
        {
            ArryAdptAssyLine = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mLstAssyLine);
            spn_NuggetAssyLine.setAdapter(ArryAdptAssyLine);
        }



        // The adapter starts with an empty header list and an empty child map, so the list stays
        // blank until a line is chosen.
        listAdapter = new ExpandableListAdapterss(this, listDataHeader, listDataChild);


        // setting list adapter
        expListView.setAdapter(listAdapter);


        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id)
            {
                // Returning false leaves expanding and collapsing to the list's default handling.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {

            @Override
            public void onGroupExpand(int groupPosition)
            {
            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
        {

            @Override
            public void onGroupCollapse(int groupPosition)
            {

            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id)
            {
                // Both positions index the collections the current adapter was built from. The
                // station is the header at groupPosition, and the machine is that station's child
                // at childPosition.
                String lStrStation = listDataHeader.get(groupPosition);

                String lStrMachine = listDataChild.get(
                        listDataHeader.get(groupPosition)).get(childPosition);


                // The names travel as plain string extras, so the receiving screen must read
                // exactly the keys Station and Machine.
                Intent in = new Intent(RunningStagesActivity.this, MainActivity.class);
                in.putExtra("Station", lStrStation);
                in.putExtra("Machine", lStrMachine);
                startActivity(in);

                return false;
            }
        });

        final View.OnTouchListener onTouchListener = new View.OnTouchListener()
        {


            public boolean onTouch(View v, MotionEvent event)
            {

                switch (v.getId())
                {
                    case R.id.spn_NuggetAssyLine:

                        // Touching the field opens the full suggestion list without any typing.
                        // Returning false lets the field still handle the touch normally, for
                        // focus and cursor placement.
                        spn_NuggetAssyLine.showDropDown();
                        break;

                }
                return false;
            }
        };


        spn_NuggetAssyLine.setOnTouchListener(onTouchListener);

        // Add event ItemClick Event
        spn_NuggetAssyLine.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // ItemClick event handler
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String lStrAssyLine = parent.getItemAtPosition(position).toString();


                Log.i("Selected item : ", lStrAssyLine);


                Toast.makeText(RunningStagesActivity.this, lStrAssyLine, Toast.LENGTH_SHORT).show();


                // Both lookups take the picked line's name. Machines are also filtered by the
                // global weld gun family code, so a station with no machine of that family has no
                // key in the child map.
                listDataHeader = mDbAssyData.GetAssyStations(lStrAssyLine, "AssyStation");

                listDataChild = mDbAssyData.GetAssyStationMachines(lStrAssyLine, GlVars.gStrWeldGunFamilyCode);


                // keep only the stations that have machines
                listDataHeader.retainAll(listDataChild.keySet());
                // Example: stations [S1, S2, S3] with child keys S1 and S3 leave headers [S1, S3],
                // in their original order. A new adapter is built because both fields now point at
                // new collections that the previous adapter does not hold.
                listAdapter = new ExpandableListAdapterss(RunningStagesActivity.this, listDataHeader, listDataChild);


                expListView.setAdapter(listAdapter);


            }
        });

        img_action_overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu view and the popup are created again on every tap, so pw and popupView
                // always refer to the most recently opened menu.
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = inflater.inflate(R.layout.menu_layout, null, false);

                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch reported outside the popup closes it and is consumed. Every
                        // other touch passes through to the menu items.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                pw.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                // This later call replaces the true set a few lines above, so the popup is shown
                // with outside touch turned off.
                pw.setOutsideTouchable(false);

                pw.setContentView(popupView);
                // The popup is anchored just below the tapped icon, with no offset.
                pw.showAsDropDown(v, 0, 0);


            }
        });

    }



    /**
     * pw is assigned only when the overflow popup opens, so this must run after that. The stored
     * password is overwritten with an empty string, then the login screen starts with CLEAR_TOP
     * and this screen finishes.
     */
    public void clickOne(View arg0) {
        pw.dismiss();
        mDataHolder.addData("Password", "");

        Intent mainIntent = new Intent(this, LoginActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();

        Toast.makeText(RunningStagesActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();


    }

    /**
     * Only closes the popup; it starts no screen.
     */
    public void clickfive(View arg0) {
        pw.dismiss();


    }

    /**
     * Opens settings and finishes this screen, so it is not left underneath in the task.
     */
    public void clickSix(View arg0) {
        pw.dismiss();
        Intent mainIntent = new Intent(this, SettingsActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();

    }


    /**
     * Back does not close the screen directly; it first asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        backButtonHandler();

    }

    public void backButtonHandler() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);
        alertDialog.setTitle("Acme Fabrication Co");
        alertDialog.setMessage("Are you sure you want to leave the application?");
        alertDialog.setIcon(R.drawable.icon);
        // YES finishes only this activity. Any other activities still in the task are left as they
        // are.
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                });

        // NO only cancels the dialog and leaves the screen unchanged.
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();

    }

}
