/*
 * Shows the signed-in agent's profile and lets the agent edit and submit parts of it. onCreate
 * starts a background fetch of the profile when a connection is available, and closes the screen
 * otherwise. Work runs through the AsyncServiceCallBack methods. onPreExecute shows a loader,
 * onBackground makes the network call for the named function and stores the raw reply in a field,
 * and onPostExecute hides the loader and reads that field. A successful update starts a fresh
 * fetch, and each successful fetch stores the profile in BusApplication and refills the form from
 * it.
 */
package com.elderex.sharmatransports.views.nongeneric.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.elderex.sharmatransports.BusApplication;
import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.interfaces.AsyncServiceCallBack;
import com.elderex.sharmatransports.manager.AppUtil;
import com.elderex.sharmatransports.manager.CustomAsyncTask;
import com.elderex.sharmatransports.service.Service;
import com.elderex.sharmatransports.views.customviews.CustomProgressDialog;
import com.elderex.sharmatransports.views.generic.BaseActivity;
import com.elderex.sharmatransports.views.generic.BaseProgressDialog;

public class AgentProfileActivity extends BaseActivity implements View.OnClickListener, 
	AsyncServiceCallBack {
	
	private EditText etAPTerminalID, etAPCompanyName, etAPAddress1, etAPAddress2, 
	etAPCity, etAPState, etAPOffPhoneNo, etAPMobileNo, etAPEmail, etAPFaxNo, etAPRegDate;
	private Button btnAPUpdate, btnAPCancel;
	
	/**
	 * Task names passed to CustomAsyncTask and matched in the callbacks; the update name is also
	 * the SOAP method sent to Service.
	 */
	private static final String SERVICE_GET_PROFILE = "SERVICE_GET_PROFILE";
	private static final String SERVICE_PROFILE_UPDATE = "webuserupdate";
	/**
	 * Raw replies written by onBackground and read by onPostExecute for the same function name.
	 */
	private String getUpdateServiceResStr = "", getProfileResStr = "";
	private BaseProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setSupportActionBar((Toolbar)findViewById(R.id.agentProfileToolbar));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("User Profile");
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		bindControls();
		
		btnAPUpdate.setOnClickListener(this);
		btnAPCancel.setOnClickListener(this);
		
		if(AppUtil.checkConnectionShowStatus(this)) {
			new CustomAsyncTask(this, SERVICE_GET_PROFILE).execute();
			
		}
		else {
			finish();
		}
	}
	
	private void bindControls() {
		etAPTerminalID = (EditText)findViewById(R.id.etAPTerminalID);
		etAPCompanyName = (EditText)findViewById(R.id.etAPCompanyName);
		etAPAddress1 = (EditText)findViewById(R.id.etAPAddress1);
		etAPAddress2 = (EditText)findViewById(R.id.etAPAddress2);
		etAPCity = (EditText)findViewById(R.id.etAPCity);
		etAPState = (EditText)findViewById(R.id.etAPState);
		etAPOffPhoneNo = (EditText)findViewById(R.id.etAPOffPhoneNo);
		etAPMobileNo = (EditText)findViewById(R.id.etAPMobileNo);
		etAPEmail = (EditText)findViewById(R.id.etAPEmail);
		etAPFaxNo = (EditText)findViewById(R.id.etAPFaxNo);
		etAPRegDate = (EditText)findViewById(R.id.etAPRegDate);
		
		btnAPUpdate = (Button)findViewById(R.id.btnAPUpdate);
		btnAPCancel = (Button)findViewById(R.id.btnAPCancel);
	}
	
	/**
	 * Reads the profile stored in BusApplication, splits it on $ and copies the fields into the
	 * form: 0 terminal ID, 1 company, 2 and 4 the address lines, 5 city, 6 state, 7 office phone,
	 * 8 mobile, 9 email, 10 fax, 11 registration date. Field 3 is not shown. Each copy is guarded
	 * by the length, so a profile with 6 fields fills the form only up to city and leaves the rest
	 * as they were.
	 */
	private void showProfileData() {
		String strProfile = ((BusApplication)getApplication()).getLoginProfile();
		String[] profileFields = AppUtil.getSeparatedStr(strProfile, "\\$");
		if(profileFields.length > 0)
			etAPTerminalID.setText(profileFields[0]);
		if(profileFields.length > 1)
			etAPCompanyName.setText(profileFields[1]);
		if(profileFields.length > 2)
			etAPAddress1.setText(profileFields[2]);
		if(profileFields.length > 4)
			etAPAddress2.setText(profileFields[4]);
		if(profileFields.length > 5)
			etAPCity.setText(profileFields[5]);
		if(profileFields.length > 6)
			etAPState.setText(profileFields[6]);
		if(profileFields.length > 7)
			etAPOffPhoneNo.setText(profileFields[7]);
		if(profileFields.length > 8)
			etAPMobileNo.setText(profileFields[8]);
		if(profileFields.length > 9)
			etAPEmail.setText(profileFields[9]);
		if(profileFields.length > 10)
			etAPFaxNo.setText(profileFields[10]);
		if(profileFields.length > 11)
			etAPRegDate.setText(profileFields[11]);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:

				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates a dialog only when none is showing, so repeated onPreExecute calls don't stack
	 * dialogs; dismissLoader nulls the field so the next call creates a new one.
	 */
	private void showLoader() {
		if (dialog == null || !dialog.isShowing()) {
			dialog = CustomProgressDialog.showSimpleProgressDialog(this,
					"Please wait...");
		}
	}

	private void dismissLoader() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	@Override
	public void onPreExecute(String functionName) {
		showLoader();
	}

	@Override
	public void onBackground(String functionName) {
		
		if(functionName.equals(SERVICE_PROFILE_UPDATE)) {
			// Builds the update request in this order, each value followed by $: "A", terminal ID,
			// user name, password, address 1, address 2, email, city, office phone, mobile, fax.
			// State and company are not sent, and the order differs from the stored profile, with
			// email before city here.
			String requestStr = "A".concat("$");
			requestStr += ((BusApplication)getApplication()).getTerminalID().concat("$");
			requestStr += ((BusApplication)getApplication()).getUserName().concat("$");
			requestStr += ((BusApplication)getApplication()).getPassword().concat("$");
			requestStr += etAPAddress1.getText().toString().concat("$");
			requestStr += etAPAddress2.getText().toString().concat("$");
			requestStr += etAPEmail.getText().toString().concat("$");
			requestStr += etAPCity.getText().toString().concat("$");
			requestStr += etAPOffPhoneNo.getText().toString().concat("$");
			requestStr += etAPMobileNo.getText().toString().concat("$");
			requestStr += etAPFaxNo.getText().toString().concat("$");
			
			getUpdateServiceResStr = Service.getSOAPResponse(this, 
					SERVICE_PROFILE_UPDATE, requestStr);
		}
		else if(functionName.equalsIgnoreCase("SERVICE_GET_PROFILE")){
		    // The fetch goes through BusApplication with the stored transaction type and
		    // credentials rather than through Service directly.
		    getProfileResStr = ((BusApplication)getApplication()).downloadUserProfile(((BusApplication)getApplication()).getTransType(), ((BusApplication)getApplication()).getTerminalID(), ((BusApplication)getApplication()).getUserName(), ((BusApplication)getApplication()).getPassword());
		}	
	}


	@Override
	public void onPostExecute(String functionName) 
	{
		if(functionName.equals(SERVICE_PROFILE_UPDATE))
		{
			dismissLoader();
			Log.i("", getUpdateServiceResStr);
			
			// On success a new fetch reloads the stored profile, so the form shows what the server
			// now holds; on failure the error is shown and the screen closes.
			if(AppUtil.isResponseSuccess(getUpdateServiceResStr)) {
				
				Toast.makeText(this, "Profile Updated Successfully", 
				Toast.LENGTH_SHORT).show();
				
				new CustomAsyncTask(this, SERVICE_GET_PROFILE).execute();
				

			}
			else {
				Toast.makeText(this, AppUtil.getResponseErrorMsg(getUpdateServiceResStr), 
				Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		else if(functionName.equalsIgnoreCase("SERVICE_GET_PROFILE")){
		    dismissLoader();
            if(AppUtil.isResponseSuccess(getProfileResStr)){
                // The profile is taken as the part after the first backtick in the reply, so a
                // success reply must hold at least two backtick-separated parts. It is stored
                // first because showProfileData reads it back from BusApplication.
                String[] responseStrSplit = AppUtil.getSeparatedStr(getProfileResStr, "`");
                ((BusApplication)getApplication()).updateLoginProfile(responseStrSplit[1]);
                showProfileData();
            }else{
                Toast.makeText(this, AppUtil.getResponseErrorMsg(getProfileResStr),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }	
	
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, setting that field's error
	 * and focus: address 1, city, office phone, mobile, then email, which may be empty but is
	 * checked when filled, then fax. Each field that passes has its error cleared. With address
	 * filled and city empty, only city is flagged and later fields are not checked. The update
	 * starts only when all fields pass and a connection is available.
	 */
	private void validateAndUpdate() 
	{
		if(TextUtils.isEmpty(etAPAddress1.getText().toString())) 
		{
			etAPAddress1.setError(AppUtil.formatedError("Address is required"));
			etAPAddress1.requestFocus();
		}
		else 
		{
			etAPAddress1.setError(null);
			
			if(TextUtils.isEmpty(etAPCity.getText().toString())) 
			{
				etAPCity.setError(AppUtil.formatedError("City is required"));
				etAPCity.requestFocus();
			}
			else 
			{
				etAPCity.setError(null);
					
					if(TextUtils.isEmpty(etAPOffPhoneNo.getText().toString())) 
					{
						etAPOffPhoneNo.setError(AppUtil.formatedError(
						"Off Telephone No. is required"));
						etAPOffPhoneNo.requestFocus();
					}
					else 
					{
						etAPOffPhoneNo.setError(null);
						
						if(TextUtils.isEmpty(etAPMobileNo.getText().toString())) 
						{
							etAPMobileNo.setError(AppUtil.formatedError(
							"Mobile No. is required"));
							etAPMobileNo.requestFocus();
						}
						else 
						{
							etAPMobileNo.setError(null);
							
							if(!TextUtils.isEmpty(etAPEmail.getText().toString())
								&& !AppUtil.isValidEmail(etAPEmail.getText().toString()))
							{
								etAPEmail.setError(AppUtil.formatedError("E-Mail ID not valid"));
								etAPEmail.requestFocus();
							}
							else 
							{
								etAPEmail.setError(null);
								
								if(TextUtils.isEmpty(etAPFaxNo.getText().toString())) 
								{
									etAPFaxNo.setError(AppUtil.formatedError("Fax No. is required"));
									etAPFaxNo.requestFocus();
								}
								else 
								{
									etAPFaxNo.setError(null);
									
									if(AppUtil.checkConnectionShowStatus(this))
									new CustomAsyncTask(this, SERVICE_PROFILE_UPDATE).execute();
								}
							
							}
							
						}
						
					}
				
			}
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Update validates before sending; cancel closes without saving.
		if(v.getId() == R.id.btnAPUpdate) {
			validateAndUpdate();
		}
		else if(v.getId() == R.id.btnAPCancel) {
			finish();
		}
		
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_agent_profile;
	}
}
