/*
 * Records one CO2 welding check for the station and machine passed in the launching Intent, and
 * sends it to a server. onCreate binds the views, fills the date and time with the current moment,
 * and sets the three switches to checked. It also wires the date and time pickers, the overflow
 * popup, Submit and the floating list button. The switches keep three Boolean fields in step
 * through onCheckedChanged. Submit runs InsertAssyWeldGunsCheck, which reads the form on the UI
 * thread in onPreExecute, posts one JSON record in doInBackground and reports the reply in
 * onPostExecute.
 */
package mellero.dorvevio.co2weldingcheck;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.mungiengineerspvt.connection.ConnectionDetector;
import com.dorvevio.api.WSPSAPI;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity implements all three listener interfaces itself, so `this` is passed as the
 * callback to the switches and to both library picker dialogs.
 */
public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private Uri fileUri;
    EditText Edit_AdditonalRemark, Edit_Current, Edit_Voltage, Edit_Gas, Edit_nuggettestdia;
    TextView  txtHeading,
            txt_lbl_Check_Earthing,
            txt_lbl_Clean_Machine,
            txt_lbl_Gas,
            txt_lbl_oil,
            txt_lbl_Current,
            txt_lbl_Voltage,
            txt_Station,
            Txt_gunno,
            txt_lbl_additional_remark,
            txt_lbl_Station,
            txt_lbl_gunno,
            txt_SelectDate,
            txt_DisplayDate,
            txt_Select_Time,
            txt_Display_Time;
    Button btn_Submit;
    /**
     * Written only by the datepickerdailog listener below, which stores the month already shifted
     * to start at 1.
     */
    int day_x, month_x, year_x;
    Bitmap b, c;
    private DataHolder mDataHolder;
    LinearLayout lyt_image;
    ProgressDialog progressDialog;
    /**
     * popupView and pw are replaced each time the overflow icon is tapped, and the click handlers
     * below dismiss whichever popup was shown last.
     */
    private View popupView;
    private PopupWindow pw;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    String TempImagetTEXT = "";
    private Commons common;
    private SwitchCompat Switch_Check_Earthing, Switch_Clean_Machine,Switch_oil;
    ImageView img_Home, img_Overflow, img_camera,img_SelectDate,img_SelectTime;
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    private CoordinatorLayout coordinatorLayout;
    String lStrTipFilling = "";
    String lStrTipAllinment = "";
    ConnectionDetector cd;
    /**
     * The three flags mirror the switches and start true, matching the setChecked(true) calls in
     * onCreate; they are sent as EarthingChecked, IsMachineClean and OilLeakage.
     */
    Boolean isInternetPresent = false;
    Boolean lBlIEarthingChecked =true;
    Boolean lBlIsMachineClean =true;
    Boolean lBlOilLeaked =true;
    public byte[] bitmapdata;
    public ByteArrayOutputStream bos;
    static final int DIALOG_ID = 0;
    /**
     * Filled from the "Station" and "Machine" Intent extras; either one stays null when its extra
     * is absent, and the null is then shown, sent and passed on as it is.
     */
    String lStrMachineParam, lStrStationParam;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;

    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Arcon-Regular.otf");
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "Arcon-Regular.otf");
        setContentView(R.layout.activity_main);
        mDataHolder = new DataHolder(getApplicationContext());
        common = new Commons(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        final Calendar calendar = Calendar.getInstance();
        // Both dialogs are built once with the current date and time and reused on every tap; the
        // picked values come back through this class's onDateSet and onTimeSet.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), isVibrate());
        final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
        Intent i = getIntent();
        if (i.hasExtra("Station")) {
            lStrStationParam = i.getStringExtra("Station");
        }

        if (i.hasExtra("Machine")) {
            lStrMachineParam = i.getStringExtra("Machine");
        }


        Date date = new Date();

        // The first date shown is day first with two-digit day and month; a date picked later is
        // written without padding, so the field can hold either form.
        String sdate = new SimpleDateFormat("dd/MM/yyyy").format(date);

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Hour and minute are joined without zero padding on a 24-hour clock, so hour 9 and minute
        // 5 give "9:5"; onTimeSet builds the time the same way.
        String Time = hour + ":" + minute;

        //Text View Declaration
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txt_lbl_Check_Earthing = (TextView) findViewById(R.id.txt_lbl_Check_Earthing);
        txt_lbl_Clean_Machine = (TextView) findViewById(R.id.txt_lbl_Clean_Machine);
        txt_lbl_Gas = (TextView) findViewById(R.id.txt_lbl_Gas);
        txt_SelectDate = (TextView) findViewById(R.id.txt_SelectDate);
        txt_DisplayDate = (TextView) findViewById(R.id.txt_DisplayDate);
        txt_Select_Time = (TextView) findViewById(R.id.txt_Select_Time);
        txt_Display_Time = (TextView) findViewById(R.id.txt_Display_Time);
        txt_lbl_oil = (TextView) findViewById(R.id.txt_lbl_oil);
        txt_lbl_Current = (TextView) findViewById(R.id.txt_lbl_Current);
        txt_lbl_Voltage = (TextView) findViewById(R.id.txt_lbl_Voltage);
        txt_Station = (TextView) findViewById(R.id.txt_Station);
        Txt_gunno = (TextView) findViewById(R.id.Txt_gunno);
        txt_lbl_additional_remark = (TextView) findViewById(R.id.txt_lbl_additional_remark);
        txt_lbl_Station = (TextView) findViewById(R.id.txt_lbl_Station);
        txt_lbl_gunno = (TextView) findViewById(R.id.txt_lbl_gunno);

        //Button Submit Declare
        btn_Submit = (Button) findViewById(R.id.btn_Submit);


        //EditText Declaration
        Edit_AdditonalRemark = (EditText) findViewById(R.id.Edit_AdditonalRemark);
        Edit_Current = (EditText) findViewById(R.id.Edit_Current);
        Edit_Voltage = (EditText) findViewById(R.id.Edit_Voltage);
        Edit_Gas = (EditText) findViewById(R.id.Edit_Gas);

        //Switch Button
        Switch_Clean_Machine = (SwitchCompat) findViewById(R.id.Switch_Clean_Machine);
        Switch_oil = (SwitchCompat) findViewById(R.id.Switch_oil);
        Switch_Check_Earthing = (SwitchCompat) findViewById(R.id.Switch_Check_Earthing);


        //Images VIEW Declare
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_SelectDate = (ImageView) findViewById(R.id.img_SelectDate);
        img_SelectTime = (ImageView) findViewById(R.id.img_SelectTime);


        //Initial Text Setting
        txtHeading.setText("Co2 Welding Parameter");
        txt_Station.setText(lStrStationParam);
        Txt_gunno.setText(lStrMachineParam);
        txt_DisplayDate.setText(sdate);
        txt_Display_Time.setText(Time);


        //Font Type Setting
        txtHeading.setTypeface(tf);
        txt_lbl_Check_Earthing.setTypeface(tf);
        txt_lbl_Clean_Machine.setTypeface(tf);
        txt_lbl_Gas.setTypeface(tf);

        txt_SelectDate.setTypeface(tf);
        txt_DisplayDate.setTypeface(tf);
        txt_Select_Time.setTypeface(tf);
        txt_Display_Time.setTypeface(tf);

        txt_lbl_oil.setTypeface(tf);
        txt_lbl_Current.setTypeface(tf);
        txt_lbl_Voltage.setTypeface(tf);
        txt_Station.setTypeface(tf);
        Txt_gunno.setTypeface(tf);
        txt_lbl_additional_remark.setTypeface(tf);
        txt_lbl_Station.setTypeface(tf);
        txt_lbl_gunno.setTypeface(tf);

        Edit_AdditonalRemark.setTypeface(tf);

        Edit_Current.setTypeface(tf);
        Edit_Voltage.setTypeface(tf);
        Edit_Gas.setTypeface(tf);

        Switch_Clean_Machine.setTypeface(tf);
        Switch_oil.setTypeface(tf);
        Switch_Check_Earthing.setTypeface(tf);
        btn_Submit.setTypeface(tf);

        // The text is set to "OK" first because setChecked(true) fires the listener only when the
        // state actually changes; a switch already checked from the layout would otherwise keep
        // its layout text.
        Switch_Clean_Machine.setText("OK");
        Switch_oil.setText("OK");
        Switch_Check_Earthing.setText("OK");
        // Each listener is attached before setChecked, so a switch that starts unchecked goes
        // through onCheckedChanged and sets its flag and text to the checked state.
        Switch_Clean_Machine.setOnCheckedChangeListener(this);
        Switch_Clean_Machine.setChecked(true);
        Switch_oil.setOnCheckedChangeListener(this);
        Switch_oil.setChecked(true);
        Switch_Check_Earthing.setOnCheckedChangeListener(this);
        Switch_Check_Earthing.setChecked(true);


        //OnClick Listener

        img_SelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.setVibrate(isVibrate());
                // Limits the years the picker offers; these settings are applied again on every
                // tap before the shared dialog is shown.
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through Home finishes this screen, so anything typed and not submitted
                // is dropped.
                Intent intent = new Intent(MainActivity.this, RunningStagesActivity.class);
                startActivity(intent);
                finish();
            }
        });
        img_SelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog.setVibrate(isVibrate());
                timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is inflated on every tap. A touch reported as ACTION_OUTSIDE
                // dismisses it and is consumed, and any other touch is passed on.
                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(R.layout.menu_layout, null, false);
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // This call comes after the earlier setOutsideTouchable(true), so the popup is
                // shown with outside-touchable set to false.
                pw.setOutsideTouchable(false);
                pw.setContentView(popupView);
                pw.showAsDropDown(v, 0, 0);
            }
        });


        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A fresh task is made per tap because an AsyncTask instance can be executed only
                // once.
                new InsertAssyWeldGunsCheck().execute();
            }
        });


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The date is passed exactly as displayed, in whichever of the two formats the
                // field currently holds, together with the machine and station extras.
                String  lStrTrnDate = txt_DisplayDate.getText().toString();
                Intent intent = new Intent(getApplicationContext(), ListViewActivity.class);
                intent.putExtra("TrnDate", lStrTrnDate);
                intent.putExtra("MachineCode", lStrMachineParam);
                intent.putExtra("Station", lStrStationParam);
                startActivity(intent);
            }
        });

    }

    /**
     * Called with the menu popup open, since it dismisses pw first. It blanks the stored
     * "Password" in DataHolder, opens LoginActivity with CLEAR_TOP and finishes this screen.
     */
    public void clickOne(View view) {
        pw.dismiss();

        mDataHolder.addData("Password", "");
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        Toast.makeText(this, "SucessFully Logout", Toast.LENGTH_LONG).show();
    }

    /**
     * Only closes the popup.
     */
    public void clickfive(View view) {
        pw.dismiss();
    }

    /**
     * Opens SettingsActivity with CLEAR_TOP and finishes this screen, so unsent form input is
     * lost.
     */
    public void clickSix(View view) {
        pw.dismiss();
        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The view id selects the switch. Unchecked shows "NOT OK" and sets the matching flag
        // false; checked shows "OK" and sets it true.
        switch (buttonView.getId()) {
            case R.id.Switch_Clean_Machine:
                if (!isChecked) {
                    Switch_Clean_Machine.setText("NOT OK");
                    lBlIsMachineClean = false;
                } else {
                    Switch_Clean_Machine.setText("OK");
                    lBlIsMachineClean = true;
                }
                break;
            case R.id.Switch_Check_Earthing:
                if (!isChecked) {
                    Switch_Check_Earthing.setText("NOT OK");
                    lBlIEarthingChecked = false;
                } else {
                    Switch_Check_Earthing.setText("OK");
                    lBlIEarthingChecked = true;
                }
                break;
               // For the oil switch, checked means lBlOilLeaked is true, and that value is sent
               // unchanged as OilLeakage.
               case R.id.Switch_oil:
                if (!isChecked) {
                    Switch_oil.setText("NOT OK");
                    lBlOilLeaked = false;
                } else {
                    Switch_oil.setText("OK");
                    lBlOilLeaked = true;
                }
                break;
        }

    }

    /**
     * Listener for the platform DatePickerDialog, separate from the library dialog that onCreate
     * shows. It writes year first with a trailing slash.
     */
    private android.app.DatePickerDialog.OnDateSetListener datepickerdailog = new android.app.DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {


            year_x = year;
            // Picker months start at 0, so monthOfYear 0 is stored as month 1.
            month_x = (monthOfYear + 1);
            day_x = dayOfMonth;

            Toast.makeText(MainActivity.this, year_x + "/" + month_x + "/" + day_x + "/", Toast.LENGTH_SHORT).show();
            txt_DisplayDate.setText(year_x + "/" + month_x + "/" + day_x + "/");
        }
    };


    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

        // Picker months start at 0: dayOfMonth 7 and monthOfYear 2 give "7/3/" followed by the
        // year, with no zero padding.
        int month = monthOfYear + 1;
        String date = dayOfMonth + "/" + month + "/" + year;
        txt_DisplayDate.setText(date);
        Toast.makeText(this, "Selected Date: " + date, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Hour 14 and minute 5 are shown as "14:5"; the hour is in 24-hour form as passed in.
        String time = hourOfDay + ":" + minute;
        txt_Display_Time.setText(time);
        Toast.makeText(this, "Selected time: " + hourOfDay + ":" + minute, Toast.LENGTH_LONG).show();
    }

    /**
     * Fixed option passed to both pickers when they are created and each time they are shown.
     */
    private boolean isVibrate() {
        return true;
    }

    /**
     * Fixed option passed to setCloseOnSingleTapDay before the date picker is shown.
     */
    private boolean isCloseOnSingleTapDay() {
        return true;
    }

    /**
     * Holds one snapshot of the form for a single submission. The min, max, OK and Param fields
     * keep their initial values in this class, so the record always carries 0 or false for them.
     */
    private class InsertAssyWeldGunsCheck extends AsyncTask<Void, Void, Void> {

        String status, msg;
        int lIntBatchId = 0;
        String lStrDate = "";
        String lStrStagename = "";
        String lStrGunNo = "";
        String lStrTime = "";
        String lStrRemarks = "";
        String lStrRetestMachine = "";
        String lStrReTestTrnDate = "01/01/0001 00:00";
        String lStrCarbonImage = "";
        Boolean lBlIsCurrentOk = false;
        Boolean lBlVoltageOk = false;
        Boolean lBlRGasFlowOk = false;
        Boolean lBlCarbonTst = true;
        double lDecCurrentAct = 0, lDecCurrentMin = 0, lDecCurrentMax = 0, lDecVoltageAct = 0, lDecVoltageMin = 0, lDecVoltageMax = 0, lDecGasFlowAct = 0, lDecGasFlowMin = 0, lDecGasFlowMax = 0;
        Boolean lBlParam1 = false, lBlParam2 = false, lBlParam3 = false;
        double lDecParam4 = 0, lDecParam5 = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled by the user. It is dismissed either in the catch
            // below or in onPostExecute.
            progressDialog = new ProgressDialog(MainActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Sending Data To Server....");
            progressDialog.show();

            // Remarks, date, time and machine are read before any parsing, so they are always set.
            // An empty or non-numeric current, voltage or gas field cancels the task: nothing is
            // sent, the user is told and the form stays open.
            try {
                lStrRemarks = Edit_AdditonalRemark.getText().toString();
                lStrDate = txt_DisplayDate.getText().toString();
                lStrTime = txt_Display_Time.getText().toString();
                // The machine code sent is the Intent's "Machine" extra, not text read from the
                // form.
                lStrGunNo = lStrMachineParam;
                lDecCurrentAct = Double.parseDouble(Edit_Current.getText().toString());
                lDecVoltageAct = Double.parseDouble(Edit_Voltage.getText().toString());
                lDecGasFlowAct = Double.parseDouble(Edit_Gas.getText().toString());



            } catch (Exception ex) {
                ex.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Enter Valid Current, Voltage And Gas Flow", Toast.LENGTH_LONG).show();
                cancel(true);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonCheck = new JSONObject();
                // Joins the displayed date and time and adds zero seconds, so a time of 14:30
                // becomes "14:30:00" after the date and a space.
                jsonCheck.put("TrnDate", lStrDate + " " + lStrTime + ":00");
                jsonCheck.put("MachineCode", lStrGunNo);
                jsonCheck.put("CurrentAct", lDecCurrentAct);
                jsonCheck.put("CurrentMin", lDecCurrentMin);

                jsonCheck.put("CurrentMax", lDecCurrentMax);
                jsonCheck.put("IsCurrentOK", lBlIsCurrentOk);
                jsonCheck.put("VoltageAct", lDecVoltageAct);
                jsonCheck.put("VoltageMin", lDecVoltageMin);

                jsonCheck.put("VoltageMax", lDecVoltageMax);
                jsonCheck.put("IsVoltageOK", lBlVoltageOk);
                jsonCheck.put("GasFlowAct", lDecGasFlowAct);
                jsonCheck.put("GasFlowMin", lDecGasFlowMin);
                jsonCheck.put("GasFlowMax", lDecGasFlowMax);
                jsonCheck.put("IsGasFlowOK", lBlRGasFlowOk);
                jsonCheck.put("EarthingChecked", lBlIEarthingChecked);
                jsonCheck.put("IsMachineClean", lBlIsMachineClean);
                jsonCheck.put("OilLeakage", lBlOilLeaked);
                jsonCheck.put("Param1", lBlParam1);
                jsonCheck.put("Param2", lBlParam2);
                jsonCheck.put("Param3", lBlParam3);
                jsonCheck.put("Param4", lDecParam4);
                jsonCheck.put("Param5", lDecParam5);
                jsonCheck.put("Remarks", lStrRemarks);
                // User code and device id are read from static LoginInfo fields at send time, so
                // they reflect whoever is logged in when Submit runs.
                jsonCheck.put("EntryBy", LoginInfo.gStrUserCode);
                // EntryDate is the device clock as formatted by Commons, separate from the
                // user-chosen TrnDate.
                jsonCheck.put("EntryDate", common.GetDeviceDateTimeString());
                jsonCheck.put("DeviceID", LoginInfo.gStrDeviceID);
                // The server call takes a JSON array, which here holds exactly one check object.
                jsonArray.put(jsonCheck);
                // Runs on the background thread. The operation name selects the server insert, and
                // the reply must contain the Status and ErrorMessage keys, because org.json
                // getString throws when a key is missing.
                JSONObject jsonObj = WSPSAPI.Instance().InsertData("InsertAssyWeldGunsCheck", jsonArray.toString());
                status = jsonObj.getString("Status");
                // Status is compared ignoring case. On success ErrorMessage is still read and used
                // as the message the user sees.
                if (status.equalsIgnoreCase("Success")) {
                    msg = jsonObj.getString("ErrorMessage");
                    finish();
                } else {
                    //Failed
                    msg = jsonObj.getString("ErrorMessage");
                }

            } catch (Exception ex) {
                // A network error or a missing key lands here. status then stays null when the
                // reply was never read, and msg tells the user that sending failed.
                ex.printStackTrace();
                msg = "Sending Data Failed: " + ex.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress dialog is dismissed before any toast, on both the success path and the
            // failure path.
            progressDialog.dismiss();
            // msg is toasted in every case. Unless status is "Success" it is toasted a second time
            // and the form stays open, so a rejected entry can be sent again.
            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
            if (status == null || !status.equalsIgnoreCase("Success")) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
            } else {
                finish();
            }

        }
    }


}
