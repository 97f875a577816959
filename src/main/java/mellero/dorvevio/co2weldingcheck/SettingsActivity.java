/*
 * Lets the user view and edit the server address, API name and handler name that the app keeps in
 * DataHolder, and shows the combined service link and the package version. Each value has a
 * read-only label and an edit field; tapping its icon swaps the label for the field. Save trims
 * the three fields and joins them into a handler link. It puts the link in GlVars.Api_Link, writes
 * all four values back under the same keys onCreate reads, and moves to the login screen. Cancel
 * and Home leave without saving. The overflow popup and its three click handlers mirror those on
 * the running stages screen.
 */
package mellero.dorvevio.co2weldingcheck;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.glvars.GlVars;

public class SettingsActivity extends AppCompatActivity {

    TextView txtHeading, txt_version, txt_versionname, txt_version_code, txt_vcode, txt_currnetApilink, txt_apilink, apiname, txt_api_name,
            handlername, txt_Handler, ipaddress, txt_ipaddress;
    EditText edt_ipaddress, edt_api_name, edt_Handler;
    Button btnSave, btnCancel;
    /**
     * Filled from DataHolder in onCreate. The save handler builds its own values from the edit
     * fields, so these keep only what was stored when the screen opened.
     */
    String lStrApiLink, lStrIpAdress, lStrAPIName, lStrHandlerName;

    private View popupView;
    private PopupWindow pw;

    ImageView img_Home, img_Overflow, img_action_overflow, Img_Handler, Img_api_name, Img_ipaddress;
    private DataHolder mDataHolder;
    private Commons common;
    Boolean mBlIsLoginSuccessful = false;
    /**
     * Scheme prefix placed in front of the entered address when the link is built.
     */
    String lStrHTTP = "http://";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Typeface fontStyle = Typeface.createFromAsset(getAssets(), "Arcon-Regular.otf");
        final Typeface fontStyle1 = Typeface.createFromAsset(getAssets(), "Arcon-Regular.otf");
        setContentView(R.layout.activity_settings);

        mDataHolder = new DataHolder(getApplicationContext());
        btnSave = (Button) findViewById(R.id.btnSave);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);

        img_Home = (ImageView) findViewById(R.id.img_Home);

        Img_Handler = (ImageView) findViewById(R.id.Img_Handler);
        Img_api_name = (ImageView) findViewById(R.id.Img_api_name);
        Img_ipaddress = (ImageView) findViewById(R.id.Img_ipaddress);

        ipaddress = (TextView) findViewById(R.id.ipaddress);
        txt_ipaddress = (TextView) findViewById(R.id.txt_ipaddress);

        apiname = (TextView) findViewById(R.id.apiname);
        txt_api_name = (TextView) findViewById(R.id.txt_api_name);

        handlername = (TextView) findViewById(R.id.handlername);
        txt_Handler = (TextView) findViewById(R.id.txt_Handler);

        txt_version = (TextView) findViewById(R.id.txt_version);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txt_versionname = (TextView) findViewById(R.id.txt_versionname);
        txt_version_code = (TextView) findViewById(R.id.txt_version_code);
        txt_vcode = (TextView) findViewById(R.id.txt_vcode);


        txt_currnetApilink = (TextView) findViewById(R.id.txt_currnetApilink);
        txt_apilink = (TextView) findViewById(R.id.txt_apilink);
        edt_ipaddress = (EditText) findViewById(R.id.edt_ipaddress);
        edt_Handler = (EditText) findViewById(R.id.edt_Handler);
        edt_api_name = (EditText) findViewById(R.id.edt_api_name);
        ipaddress.setTypeface(fontStyle);
        txt_ipaddress.setTypeface(fontStyle);
        apiname.setTypeface(fontStyle);
        txt_api_name.setTypeface(fontStyle);
        handlername.setTypeface(fontStyle);
        txt_Handler.setTypeface(fontStyle);
        txt_version.setTypeface(fontStyle);
        txt_versionname.setTypeface(fontStyle);
        txt_version_code.setTypeface(fontStyle);
        txt_vcode.setTypeface(fontStyle);

        txt_apilink.setTypeface(fontStyle);
        txt_currnetApilink.setTypeface(fontStyle);
        edt_ipaddress.setTypeface(fontStyle);
        edt_Handler.setTypeface(fontStyle);
        edt_api_name.setTypeface(fontStyle);
        btnSave.setTypeface(fontStyle1);
        btnCancel.setTypeface(fontStyle1);
        txtHeading.setTypeface(fontStyle1);
        // These keys must match the ones written on save, including the spelling websrevicelink,
        // so any rename has to change both places.
        lStrApiLink = mDataHolder.getData("websrevicelink");

        lStrIpAdress = mDataHolder.getData("IpAddress");
        lStrAPIName = mDataHolder.getData("ApiName");
        lStrHandlerName = mDataHolder.getData("Handler");

        txtHeading.setText("Settings For Api");


        txt_currnetApilink.setText(lStrApiLink);
        txt_ipaddress.setText(lStrIpAdress);
        // Each value fills both its label and its edit field. Saving without any edits therefore
        // writes the stored values back unchanged.
        edt_ipaddress.setText(lStrIpAdress);

        txt_api_name.setText(lStrAPIName);
        edt_api_name.setText(lStrAPIName);

        txt_Handler.setText(lStrHandlerName);
        edt_Handler.setText(lStrHandlerName);


        // If the package lookup fails, only the stack trace is printed and the version labels keep
        // the layout's text.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            int versionCode = pinfo.versionCode;

            txt_versionname.setText(versionName);
            // Appending an empty string turns the int into text. Passed as a bare int, setText
            // would treat it as a resource id.
            txt_version_code.setText(versionCode + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each edit icon shows its field and hides both the label and the icon itself. Nothing on
        // this screen reverses the swap.
        Img_ipaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_ipaddress.setVisibility(View.VISIBLE);
                txt_ipaddress.setVisibility(View.GONE);
                Img_ipaddress.setVisibility(View.GONE);

            }
        });

        Img_api_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_api_name.setVisibility(View.VISIBLE);
                txt_api_name.setVisibility(View.GONE);
                Img_api_name.setVisibility(View.GONE);

            }
        });

        Img_Handler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_Handler.setVisibility(View.VISIBLE);
                txt_Handler.setVisibility(View.GONE);
                Img_Handler.setVisibility(View.GONE);

            }
        });

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the running stages screen as a new instance, with no clear flags, and
                // closes settings.
                Intent mainIntent = new Intent(SettingsActivity.this, RunningStagesActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fields are read whether or not they were made visible. Trimming drops outer
                // spaces, so " host " becomes "host".
                String lstrIpAdress = edt_ipaddress.getText().toString().trim();
                String lstrAPIName = edt_api_name.getText().toString().trim();
                String lstrHandlerName = edt_Handler.getText().toString().trim();
                // build the handler URL from the entered parts
                String lstrApiLink = lStrHTTP + lstrIpAdress + "/" + lstrAPIName + "/" + lstrHandlerName + ".ashx";
                // Example: address a, API name b and handler c give the scheme prefix followed by
                // a/b/c.ashx. Empty fields still add their slashes. The link goes into GlVars for
                // the running process and into DataHolder under the key onCreate reads back.
                GlVars.Api_Link = lstrApiLink;

                mDataHolder.addData("websrevicelink", lstrApiLink);

                mDataHolder.addData("IpAddress", lstrIpAdress);
                mDataHolder.addData("ApiName", lstrAPIName);
                mDataHolder.addData("Handler", lstrHandlerName);

                Toast.makeText(getApplicationContext(), "Settings Save SucessFully " + lstrApiLink, Toast.LENGTH_SHORT)
                        .show();


                Intent mainIntent = new Intent(SettingsActivity.this, LoginActivity.class);
                // The launch activity value from LoginInfo is passed on to the login screen.
                // CLEAR_TOP removes activities above an existing login screen in the task, and
                // this screen then finishes.
                mainIntent.putExtra("LaunchActivity", LoginInfo.gStrLaunchActivity);

                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves without writing anything, so any edits in the fields are dropped.
                finish();
            }
        });

        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap. It closes on a touch reported outside it, and
                // it opens just below the icon.
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = inflater.inflate(R.layout.menu_layout, null, false);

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
                pw.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setOutsideTouchable(false);

                pw.setContentView(popupView);
                pw.showAsDropDown(v, 0, 0);


            }
        });

    }



    /**
     * pw is assigned only when the overflow popup opens, so this must run after that. The password
     * is cleared to an empty string before the login screen starts with CLEAR_TOP.
     */
    public void clickOne(View arg0) {
        pw.dismiss();
        mDataHolder.addData("Password", "");

        Intent mainIntent = new Intent(this, LoginActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();

        Toast.makeText(SettingsActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();


    }

    /**
     * Only closes the popup.
     */
    public void clickfive(View arg0) {
        pw.dismiss();


    }

    /**
     * Restarts this same screen, which reloads the stored values into the labels and edit fields
     * and drops any unsaved edits.
     */
    public void clickSix(View arg0) {
        pw.dismiss();
        Intent mainIntent = new Intent(this, SettingsActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();

    }

}
