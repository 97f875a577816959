/*
 * Drives the sign-in screen. It restores the saved site and user codes, lets the user save a web
 * service link through a settings dialog, checks the three entered fields and, when a connection
 * is reported, runs an AsyncTask that fetches site connection details and then checks the
 * credentials through WSPSAPI. The click handler, the background task and the error dialog share
 * the activity fields lStrSiteCode, lStrUserCode, lStrPassword, lStrLoginStatus and
 * mBlIsLoginSuccessful. The handler fills the codes, doInBackground sets the result and status
 * text, and onPostExecute either opens RunningStagesActivity or shows ErrorMessgaesMthd with that
 * status. On success the codes and device ID are stored in DataHolder, copied into LoginInfo and
 * into the connection JSON, and assembly data is synced before the next screen opens.
 */
package mellero.dorvevio.co2weldingcheck;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineers.webservices.parameter.WebServicesParameter;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.assymbly.databse.dbAssyData;
import com.elsazo.glvars.GlVars;
import com.mungiengineerspvt.connection.ConnectionDetector;
import com.dorvevio.api.WSPSAPI;

import java.util.StringTokenizer;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private CoordinatorLayout coordinatorLayout;

    /**
     * Written only by doInBackground and read by onPostExecute. When the site lookup returns null
     * it is left unchanged, so it keeps its initial false or the value from an earlier attempt.
     */
    Boolean mBlIsLoginSuccessful = false;

    Boolean isInternetPresent = false;

    private EditText mEdt_SiteCode, mEdt_Username, mEdt_Password;

    /**
     * Re-read and trimmed from the edit fields on each login click; the background task reads
     * these copies rather than the fields.
     */
    String lStrSiteCode, lStrUserCode, lStrPassword;

    ConnectionDetector cd;

    private Commons common;
    private DataHolder mDataHolder;
    /**
     * Used as the error dialog title. doInBackground sets it from the server or the exception, and
     * onPostExecute substitutes "Wrong Site Code " when it is still empty after a failure.
     */
    public String lStrLoginStatus = "";
    ProgressDialog progressDialog;
    /**
     * ANDROID_ID read once in onCreate and sent with the site code to fetch connection details.
     * The background task reads the ID again separately and upper-cases it before storing it.
     */
    public String AndroidlStrDeviceId = "";

    private SwitchCompat swt;

    /**
     * lStrSettingLink holds the link read from DataHolder at start; lStrApiLink holds the link
     * built by the settings dialog.
     */
    String lStrSettingLink, lStrApiLink;

    TextView tv_last_versioncode;


    /**
     * Accepts user codes and passwords of 6 to 14 characters inclusive, and rejects null. For
     * example "EMP123" (6) passes, while "EMP12" (5) and any 15-character value fail.
     */
    private boolean isValid(String s) {
        return s != null && s.length() >= 6 && s.length() <= 14;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both typefaces load the same asset file; font1 is applied only to the header text.
        Typeface font = Typeface.createFromAsset(getAssets(), "Arcon-Regular.otf");
        Typeface font1 = Typeface.createFromAsset(getAssets(), "Arcon-Regular.otf");
        setContentView(R.layout.activity_login);

        // The permit-all policy is applied two steps below, so StrictMode raises no penalties for
        // disk or network work on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();

        AndroidlStrDeviceId = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);
        StrictMode.setThreadPolicy(policy);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        mDataHolder = new DataHolder(this.getApplicationContext());
        common = new Commons(getApplicationContext());

        cd = new ConnectionDetector(getApplicationContext());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        TextView txt_header = (TextView) findViewById(R.id.txt_header);

        mEdt_SiteCode = (EditText) findViewById(R.id.edt_SiteCode);
        mEdt_Username = (EditText) findViewById(R.id.edt_Username);
        mEdt_Password = (EditText) findViewById(R.id.edt_Password);
        tv_last_versioncode = (TextView) findViewById(R.id.tv_last_versioncode);

        Button btn_Login = (Button) findViewById(R.id.btn_Login_Sining);

       swt = (SwitchCompat) findViewById(R.id.Switch);

       swt.setOnCheckedChangeListener( this);
       swt.setChecked(true);
        swt.setTypeface(font);

        txt_header.setTypeface(font1);
        btn_Login.setTypeface(font);
        mEdt_SiteCode.setTypeface(font);
        mEdt_Username.setTypeface(font);
        mEdt_Password.setTypeface(font);
        tv_last_versioncode.setTypeface(font);

        // The fields are emptied first so that only the restored values below fill them.
        mEdt_SiteCode.setText(null);
        mEdt_Username.setText(null);
        mEdt_Password.setText(null);



        String mStrGetSiteCode = mDataHolder.getData("SiteCode");
        String mStrGetUserCode = mDataHolder.getData("UserCode");
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // Shows only the first two dot-separated parts of versionName: "2.3.1" gives the
            // tokens "2" and "3", displayed as "App Current Version Is :-2.3".
            StringTokenizer st = new StringTokenizer(version, ".");
            String a = st.nextToken();
            String b = st.nextToken();

            tv_last_versioncode.setText( "App Current Version Is :-" + a + "." + b );

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Focus moves forward: a restored site code puts the cursor on the username, and a
        // restored user code then moves it on to the password. With both restored, the password
        // field ends up focused.
        if (!mStrGetSiteCode.equalsIgnoreCase("")) {
            mEdt_SiteCode.setText(mStrGetSiteCode);
            mEdt_Username.requestFocus();
        }
        if (!mStrGetUserCode.equalsIgnoreCase("")) {
            mEdt_Username.setText(mStrGetUserCode);
            mEdt_Password.requestFocus();
        }

        // The saved link is copied into GlVars.Api_Link at start, so it holds the stored value
        // before any login attempt. The key spelling "websrevicelink" must match the key the
        // settings dialog writes.
        lStrSettingLink = mDataHolder.getData("websrevicelink");
        GlVars.Api_Link = lStrSettingLink;

        // The settings button is only offered while no web service link is stored
        if (!lStrSettingLink.equalsIgnoreCase("")) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full-screen settings dialog that collects the IP address, API name and handler
                // used to build the service link.
                final Dialog login = new Dialog(LoginActivity.this, R.style.AppTheme);

                Typeface mFont = Typeface.createFromAsset(getAssets(),
                        "Arcon-Regular.otf");
                Typeface mFont1 = Typeface.createFromAsset(getAssets(),
                        "Arcon-Regular.otf");
                login.setContentView(R.layout.login_setting);
                TextView txt_Settings = (TextView) login.findViewById(R.id.txt_Settings);
                Button btn_Save = (Button) login.findViewById(R.id.btnSave);
                Button btn_Cancel = (Button) login.findViewById(R.id.btnCancel);
                final EditText edt_ipaddress = (EditText) login.findViewById(R.id.edt_ipaddress);
                final EditText edt_api_name = (EditText) login.findViewById(R.id.edt_api_name);
                final EditText edt_Handler = (EditText) login.findViewById(R.id.edt_Handler);

                btn_Save.setTypeface(mFont);
                btn_Cancel.setTypeface(mFont);
                edt_ipaddress.setTypeface(mFont);
                edt_Handler.setTypeface(mFont);
                edt_api_name.setTypeface(mFont);

                txt_Settings.setTypeface(mFont1);

                btn_Save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The nested checks run in field order and flag only the first empty one.
                        // With the IP filled and the API name blank, only the API name gets an
                        // error and the handler is not checked.
                        if (edt_ipaddress.getText().toString().trim().length() > 0) {
                            if (edt_api_name.getText().toString().trim().length() > 0) {
                                if (edt_Handler.getText().toString().trim().length() > 0) {

                                    String mStrIpAddress = edt_ipaddress.getText().toString().trim();
                                    String mStrAPIName = edt_api_name.getText().toString().trim();
                                    String mStrHandler = edt_Handler.getText().toString().trim();

                                    lStrApiLink = "http://" + mStrIpAddress + "/" + mStrAPIName + "/" + mStrHandler + ".ashx";
                                    GlVars.Api_Link = lStrApiLink;

                                    mDataHolder.addData("websrevicelink", lStrApiLink);
                                    // The parts are stored as well; the login click treats an
                                    // empty stored "IpAddress" as missing settings.
                                    mDataHolder.addData("IpAddress", mStrIpAddress);
                                    mDataHolder.addData("ApiName", mStrAPIName);
                                    mDataHolder.addData("Handler", mStrHandler);
                                    Toast.makeText(getApplicationContext(), "Settings Save SucessFully " + lStrApiLink, Toast.LENGTH_SHORT).show();
                                    login.dismiss();
                                } else {
                                    edt_Handler.setError("Enter Handler Name");
                                }
                            } else {
                                edt_api_name.setError("Enter API Name");
                            }
                        } else {
                            edt_ipaddress.setError("Enter IP Address");
                        }
                    }
                });

                btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login.dismiss();
                    }
                });
                login.show();
            }
        });

        // These reads capture the restored values. The click handler reads the fields again, so
        // the task always uses what is on screen at click time.
        lStrSiteCode = mEdt_SiteCode.getText().toString().trim();
        lStrUserCode = mEdt_Username.getText().toString().trim();
        lStrPassword = mEdt_Password.getText().toString().trim();
        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int errors = 0;
                lStrSiteCode = mEdt_SiteCode.getText().toString().trim();
                lStrUserCode = mEdt_Username.getText().toString().trim();
                lStrPassword = mEdt_Password.getText().toString().trim();
                isInternetPresent = cd.isConnectingToInternet();
                String mStrIPAddress = mDataHolder.getData("IpAddress");
                // When isInternetPresent is false, no field is checked and a snackbar offers to
                // open the Wi-Fi picker.
                if (isInternetPresent) {
                    try {

                        // Missing settings show the error dialog at once, but the field checks
                        // below still run, so field errors also appear and the task does not
                        // start.
                        if (mStrIPAddress.equalsIgnoreCase("")) {
                            lStrLoginStatus = "Please Insert Settings";
                            errors = 1;
                            ErrorMessgaesMthd();
                        }

                        // The site code must be exactly 5 characters after trimming, and the other
                        // two fields go through isValid. Every check runs, so all bad fields are
                        // marked together, and the task starts only when none of them set errors.
                        if (lStrSiteCode.length() != 5) {
                            mEdt_SiteCode.setError("Enter Site Code");
                            errors = 1;
                        }
                        if (!isValid(lStrUserCode)) {
                            mEdt_Username.setError("Enter Employee Code");
                            errors = 1;
                        }
                        if (!isValid(lStrPassword)) {
                            mEdt_Password.setError("Enter Password");
                            errors = 1;
                        }

                        if (errors == 0) {
                            // Each click that passes validation starts a new task. Its progress
                            // dialog cannot be cancelled and covers the screen while
                            // authentication runs.
                            new LaunchStartActivity().execute();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Grey text with a red cancel icon on a white background; the action opens the
                    // system Wi-Fi network picker.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "    No Internet Connection", Snackbar.LENGTH_LONG).setAction("Wifi  ", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                        }
                    });
                    TextView sbTextView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                    sbTextView.setTextColor(Color.GRAY);
                    sbTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel_red_500_18dp, 0, 0, 0);
                    sbTextView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    snackbar.show();

                }

            }
        });

    }

   @Override
          public void onCheckedChanged(CompoundButton BN, boolean bChecked) {
                // Only reads the id of the changed button; the checked state is neither stored nor
                // used by login.
                BN.getId();
         }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always routes through the confirmation dialog.
        backButtonHandler();
        return;
    }

    public void backButtonHandler() {
        // YES ends the process through System.exit; NO only closes the dialog and stays on the
        // login screen.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Example Industries Pvt Ltd");
        alertDialog.setMessage("Are you sure you want to leave the application?");
        alertDialog.setIcon(R.drawable.appicon);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(final DialogInterface dialog, final int which) {
                System.exit(0);
                finishAffinity();
                finish();
                finish();
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Takes its title from lStrLoginStatus, so callers must set that field first. Both buttons
     * only close the dialog.
     */
    public void ErrorMessgaesMthd() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);

        alertDialog.setTitle(" " + lStrLoginStatus);

        alertDialog.setMessage("Please try again ");

        alertDialog.setIcon(R.drawable.error);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(final DialogInterface dialog, final int which) {

                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    private class LaunchStartActivity extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Kept in an activity field so that onPostExecute can dismiss it. setCancelable(false)
            // stops the back key from closing it mid-request.
            progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Authenticating...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject mJson = null;

                String mKey = "yyyyMMdd";
                String mStrDate = common.ConvertDateToString(common.GetDeviceDateString(), mKey);
                // Connection details are requested with the site code and ANDROID_ID. A null
                // result means the site lookup failed, and the status text is taken from the
                // stored "ErrorMessageResult" entry. Otherwise the JSON is cached under
                // "MyDbDetails".
                mJson = common.GetSiteConnectionDetails(lStrSiteCode, AndroidlStrDeviceId);
                if (mJson == null) {
                    lStrLoginStatus = mDataHolder.getData("ErrorMessageResult");
                } else {
                    mDataHolder.addData("MyDbDetails", mJson.toString());
                }
                if (mJson != null) {
                    // The site JSON is set on WSPSAPI before the login call, so GetData uses this
                    // site's connection. The parameter names and values are parallel arrays
                    // matched by index: user code first, then password.
                    WSPSAPI.JsonConnObj = mJson;
                    String[] mViArrParamName = {WebServicesParameter.pStrUserCode, WebServicesParameter.pStrPassword};
                    Object[] mViArrParamValues = {lStrUserCode, lStrPassword};
                    JSONObject mObjJSONResult = WSPSAPI.Instance().GetData(WebServicesParameter.mThdNameIsLoginSuccessful, mViArrParamName, mViArrParamValues);
                    // The status is compared case-insensitively, and any value other than
                    // "Success" counts as a failure with ErrorMessage as the dialog title. A
                    // missing key makes getString throw, which the catch below turns into "Login
                    // Failed: " plus the message.
                    String mStrStatus = mObjJSONResult.getString("Status");
                    if (mStrStatus.equalsIgnoreCase("Success")) {
                        mBlIsLoginSuccessful = true;
                    } else {
                        mBlIsLoginSuccessful = false;
                        lStrLoginStatus = mObjJSONResult.getString("ErrorMessage");
                    }
                    if (mBlIsLoginSuccessful) {
                        // The device ID is trimmed and upper-cased, so "a1b2c3" becomes "A1B2C3";
                        // a null ID becomes an empty string.
                        String mStrDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (mStrDeviceId == null)
                            mStrDeviceId = "";
                        else
                            mStrDeviceId = mStrDeviceId.trim().toUpperCase();
                        // The same JSON object, now carrying site, device and user, is set on
                        // WSPSAPI.JsonConnObj again, so later calls send these identities. The
                        // values are also stored in DataHolder and copied into LoginInfo.
                        mJson.put("SiteCode", lStrSiteCode);
                        mJson.put("DeviceID", mStrDeviceId);
                        mJson.put("UserCode", lStrUserCode);

                        mDataHolder.addData("SiteCode", lStrSiteCode);
                        mDataHolder.addData("UserCode", lStrUserCode);
                        mDataHolder.addData("Password", lStrPassword);
                        mDataHolder.addData("DeviceID", mStrDeviceId);
                        WSPSAPI.JsonConnObj = mJson;

                        LoginInfo.gStrSiteCode = lStrSiteCode;
                        LoginInfo.gStrUserCode = lStrUserCode;
                        LoginInfo.gStrDeviceID = mStrDeviceId;
                        // The syncs run on this background thread in the order lines, stations,
                        // machines. An exception in any of them marks the whole login as failed,
                        // even though the codes were already stored above.
                        dbAssyData mDbAssyData = new dbAssyData(LoginActivity.this);
                        mDbAssyData.SyncAssyLines();
                        mDbAssyData.SyncAssyStations();
                        mDbAssyData.SyncAssyMachines();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mBlIsLoginSuccessful = false;
                lStrLoginStatus = "Login Failed: " + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before either branch. On success this activity is finished
            // after starting RunningStagesActivity, so back from there does not return to login.
            progressDialog.dismiss();
            if (mBlIsLoginSuccessful) {
                Intent mIntentHome = new Intent(LoginActivity.this, RunningStagesActivity.class);
                startActivity(mIntentHome);
                finish();
                Toast.makeText(LoginActivity.this, " WELCOME TO Co2 WELDING PARAMETER APPLICATION ", Toast.LENGTH_SHORT).show();
            } else {
                // A failure with no message, such as a null site lookup with no stored error, is
                // reported as a wrong site code.
                if (lStrLoginStatus.equalsIgnoreCase("")) {
                    lStrLoginStatus = "Wrong Site Code ";
                    ErrorMessgaesMthd();
                } else {
                    ErrorMessgaesMthd();
                }
            }
        }
    }
}
