/*
 * Shows the CO2 welding parameter records saved for one date and machine. onCreate reads the
 * Station, TrnDate and MachineCode extras, replaces the static lists and starts
 * GetPreViousRecords. The task's background step calls GetAssemblyWeldGunDailyEntries through
 * WSPSAPI and appends one formatted entry per record to each list it fills. When the task ends,
 * the lists are handed to ListRecordsAdapter for list_records. The popup handlers clickOne,
 * clickfive and clickSix each dismiss pw first, so they rely on the overflow popup having been
 * built.
 */
package mellero.dorvevio.co2weldingcheck;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.adapters.ListRecordsAdapter;
import com.dorvevio.api.WSPSAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListViewActivity extends AppCompatActivity {
    ImageView img_Home, img_Overflow;
    public ListRecordsAdapter ListAdpter;
    private ProgressDialog progressDialog;
    private View popupView;
    private PopupWindow pw;
    private DataHolder mDataHolder;
    public static String[] prgmImages = {};
    public static String[] lStrEntryBylist = {};
    ListView list_records;
    String lStrStationParam;
    String lStrMachineCode, lStrPutGunNumber, lStrGunNumber, lStrEntryTime, lStrEntryBy, lStrRemarks, lStrEntryDate, lStrEntryDate1, lStrTrnDate, lStrTrndate;
    /**
     * Static, so they outlive the activity; every list the task fills gets exactly one entry per
     * record, which keeps indexes aligned for the adapter.
     */
    public static ArrayList<String> listEntryBy;
    public static ArrayList<String> listGasFlowAct;
    public static ArrayList<String> listCurrentAct;
    public static ArrayList<String> listVoltageAct;
    public static ArrayList<String> listOilLeakage;
    public static ArrayList<String> listsEarthingChecked;
    public static ArrayList<String> listEarthingChecked;
    public static ArrayList<String> listIsMachineClean;
    public static ArrayList<String> listRemark;
    public static ArrayList<String> listMachineCode;
    public static ArrayList<String> listEntryDate;
    JSONArray ljsnArryGetPrvsRecords;
    String lStrNuggetTestImg;
    TextView textview, txtHeading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font from assets is applied only to the heading.
        Typeface face = Typeface.createFromAsset(getAssets(), "Arcon-Regular.otf");
        setContentView(R.layout.activity_list_view);
        mDataHolder = new DataHolder(getApplicationContext());
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setTypeface(face);
        txtHeading.setText("List Of Co2 Welding Parameter Records");
        // New lists on each onCreate, so entries from an earlier visit are not shown again.
        listEntryBy = new ArrayList<String>();
        listRemark = new ArrayList<String>();
        listMachineCode = new ArrayList<String>();
        listOilLeakage = new ArrayList<String>();
        listEntryDate = new ArrayList<String>();
        listGasFlowAct = new ArrayList<String>();
        listCurrentAct = new ArrayList<String>();
        listVoltageAct = new ArrayList<String>();
        listIsMachineClean = new ArrayList<String>();
        listsEarthingChecked = new ArrayList<String>();
        listEarthingChecked = new ArrayList<String>();

        list_records = (ListView) findViewById(R.id.list_records);

        // Without extras the date and machine stay null; mapObject then throws on the null value
        // inside GetData, and the failure toast appears instead of records.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            lStrStationParam = extras.getString("Station");
            lStrTrndate = extras.getString("TrnDate");
            // Both fields read the same extra: lStrPutGunNumber keeps the full code for display
            // and for the back key, while lStrGunNumber is cut below. A code shorter than four
            // characters, or a missing one, throws there.
            lStrGunNumber = extras.getString("MachineCode");
            lStrPutGunNumber = extras.getString("MachineCode");
            // the server lookup uses only the first four characters
            lStrGunNumber=lStrGunNumber.substring(0,4);
        }
        // Home opens RunningStagesActivity and finishes this screen so it does not stay on the
        // back stack.
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListViewActivity.this, RunningStagesActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Started after the extras are read, because the task sends lStrTrndate and lStrGunNumber.
        new GetPreViousRecords().execute();
        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(R.layout.menu_layout, null, false);
                // A new popup is built on every tap and replaces pw.
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Outside touches are consumed and close the popup; other touches go on to
                        // the popup content.
                        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setOutsideTouchable(false);
                pw.setContentView(popupView);
                pw.showAsDropDown(v, 0, 0);
            }
        });
    }

    /**
     * Logs out by storing empty SiteCode, UserCode and Password. It then opens LoginActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, so if a login screen is already in the task, the activities above
     * it are closed.
     */
    public void clickOne(View view) {
        pw.dismiss();
        mDataHolder.addData("SiteCode", "");
        mDataHolder.addData("UserCode", "");
        mDataHolder.addData("Password", "");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        Toast.makeText(ListViewActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();
    }

    public void clickfive(View view) {
        // Closes the menu and does nothing else.
        pw.dismiss();
    }

    public void clickSix(View view) {
        // Opens SettingsActivity the same way and finishes this screen.
        pw.dismiss();
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * onPreExecute shows a blocking dialog on the UI thread. doInBackground fills the static lists
     * on a worker thread, and onPostExecute binds them and reports msg on the UI thread.
     */
    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {

        /**
         * msg stays null on success; any text put here is toasted when the task ends.
         */
        String msg, status;
        double lDecGasFlowAct = 0;
        double lDecCurrentAct = 0;
        double lDecVoltageAct = 0;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ListViewActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Fetching Data From Server...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reset first, so a failed request leaves an empty array.
            ljsnArryGetPrvsRecords = new JSONArray();
            try {
                String sMthdName = "GetAssemblyWeldGunDailyEntries";
                // The date goes as pStrDate and the four-character code as pStrMachineCode.
                String[] sParamNam = {"pStrDate", "pStrMachineCode"};
                Object[] sParamVal = {lStrTrndate, lStrGunNumber};
                JSONObject jResponse = WSPSAPI.Instance().GetData(sMthdName, sParamNam, sParamVal);
                // Only a Status of "Success" (any case) fills the lists. Any other status leaves
                // them empty and its ErrorMessage is toasted. "Data" holds a JSON array encoded as
                // a string.
                if (jResponse.getString("Status").equalsIgnoreCase("Success")) {
                    String mData = jResponse.getString("Data");
                    ljsnArryGetPrvsRecords = new JSONArray(mData);
                    Log.d("Alex Response: ", "> " + ljsnArryGetPrvsRecords.toString());
                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {
                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            // Every read below runs before any add. A record missing a key throws
                            // before touching the lists, so earlier records stay and the lists
                            // keep equal length.
                            final JSONObject jsonObject = ljsnArryGetPrvsRecords.getJSONObject(i);
                            lStrEntryBy = jsonObject.getString("EntryByName");
                            lStrMachineCode = jsonObject.getString("MachineCode");
                            lStrRemarks = jsonObject.getString("Remarks");
                            lStrEntryDate1 = jsonObject.getString("EntryDate");
                            lStrEntryTime = jsonObject.getString("EntryTime");
                            lStrEntryDate = jsonObject.getString("EntryDate");
                            lStrTrnDate = jsonObject.getString("TrnDate");
                            boolean blStrOilLeakage = jsonObject.getBoolean("OilLeakage");
                            boolean blStrEarthingCheck = jsonObject.getBoolean("EarthingChecked");
                            boolean blStrMachineClean = jsonObject.getBoolean("IsMachineClean");
                            // true is shown as OK and false as NOT OK; the next two flags work the
                            // same way.
                            String mStrOilLeakage = (String.valueOf(blStrOilLeakage).equalsIgnoreCase("true") ? "OK" : "NOT OK");
                            String mStrEarthingCheck = (String.valueOf(blStrEarthingCheck).equalsIgnoreCase("true") ? "OK" : "NOT OK");
                            String mStrMachineClean = (String.valueOf(blStrMachineClean).equalsIgnoreCase("true") ? "OK" : "NOT OK");
                            lDecGasFlowAct = jsonObject.getDouble("GasFlowAct");
                            lDecCurrentAct = jsonObject.getDouble("CurrentAct");
                            lDecVoltageAct = jsonObject.getDouble("VoltageAct");
                            // String.valueOf on a double always has a decimal point, so a current
                            // of 150 is listed as "150.0 AMP".
                            String lStrGasFlowAct = String.valueOf(lDecGasFlowAct);
                            String lStrCurrentAct = String.valueOf(lDecCurrentAct);
                            String lStrVoltageAct = String.valueOf(lDecVoltageAct);
                            listCurrentAct.add(lStrCurrentAct + " " + "AMP");
                            listGasFlowAct.add(lStrGasFlowAct + " " + "LPM");
                            listVoltageAct.add(lStrVoltageAct + " " + "V");
                            listOilLeakage.add(mStrOilLeakage);
                            listsEarthingChecked.add(mStrEarthingCheck);
                            listIsMachineClean.add(mStrMachineClean);
                            // Date and time are joined with one space into a single column.
                            listEntryDate.add(lStrEntryDate + " " + lStrEntryTime);
                            listEntryBy.add("Entry By :-" + " " + lStrEntryBy);
                            // Each row shows the full machine code from the intent, not the
                            // record's own MachineCode field.
                            listMachineCode.add(lStrPutGunNumber);
                            // An empty remark is shown as No Remark.
                            if (lStrRemarks.equalsIgnoreCase("")) {
                                lStrRemarks = "No Remark";
                            }
                            listRemark.add(lStrRemarks);
                        }
                    }
                } else {
                    msg = jResponse.getString("ErrorMessage");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as a missing key or a Data string that is not a JSON array,
                // ends the loop and is reported with this prefix.
                msg = "Fetching Data Failed: " + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The adapter is set while the dialog is showing, which holds since it cannot be
            // cancelled; the lists are bound even when empty.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                ListAdpter = new ListRecordsAdapter(ListViewActivity.this, listEntryBy, listMachineCode, listCurrentAct, listGasFlowAct, listVoltageAct, listOilLeakage, listsEarthingChecked, listIsMachineClean, listRemark, listEntryDate);
                list_records.setAdapter(ListAdpter);
            }
            // A failed fetch is told, so the list is not taken for a day without records.
            if (msg != null) {
                Toast.makeText(ListViewActivity.this, msg, Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity with the date, the full machine code under the key Machine and
        // the station, then finishes this screen.
        Intent intent = new Intent(ListViewActivity.this, MainActivity.class);
        intent.putExtra("TrnDate", lStrTrndate);
        intent.putExtra("Machine", lStrPutGunNumber);
        intent.putExtra("Station", lStrStationParam);
        startActivity(intent);
        finish();
    }
}
