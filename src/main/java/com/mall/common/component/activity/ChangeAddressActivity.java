/*
 * Fills and submits a delivery addressee form. onCreate builds the views, reads an optional
 * address extra, binds clicks and then fills the form. With an address, the form takes its name,
 * address and phone; otherwise a new Addressee gets the number from AppUtils.getPhoneNumber.
 * Confirm checks the fields in order, stopping with a toast at the first failure. It then builds
 * newAddress and starts SaveAddressTask with AddressSaveHandler. Leaving by the back key or the
 * back view returns the current address as RESULT_OK.
 */
package com.mall.common.component.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mall.common.R;
import com.mall.common.bean.Addressee;
import com.umeng.socom.Log;

import java.util.regex.Pattern;

import unnamed.AddressSaveHandler;
import unnamed.SaveAddressTask;
import unnamed.AppUtils;

/**添加或修改收货人的界面
 */
public class ChangeAddressActivity extends BaseActivity implements View.OnClickListener {

    private View backView;

    private TextView titleText;

    private Button confirmButton;

    private EditText nameEdit;

    private EditText regionEdit;

    private EditText detailEdit;

    private EditText phoneEdit;

    private EditText postcodeEdit;

    /**
     * The address being edited. fillForm creates one when no extra came, so it is not null after
     * onCreate.
     */
    private Addressee    address;
    
    /**
     * Built only by a confirm that passes validation, from the form fields.
     */
    private Addressee   newAddress;

    /**
     * Shown while a save runs; each way out dismisses it before finishing.
     */
    private ProgressDialog progressDialog;

    private Handler handler=new AddressSaveHandler(this);

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后……");

        backView = findViewById(R.id.backView);
        titleText = (TextView) findViewById(R.id.titleText);
        confirmButton = (Button) findViewById(R.id.confirmButton);

        nameEdit = (EditText) findViewById(R.id.nameEdit);
        regionEdit = (EditText) findViewById(R.id.regionEdit);
        detailEdit = (EditText) findViewById(R.id.detailEdit);

        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        postcodeEdit = (EditText) findViewById(R.id.postcodeEdit);
    }

    /**
     * The extra is optional; null means a new addressee.
     */
    private void readAddress() {


            this.address = (Addressee) getIntent().getSerializableExtra("address");

}

    private void bindListeners() {

        backView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    /**
     * phoneEdit first gets the AppUtils number, then the stored phone overwrites it when editing.
     * regionEdit and postcodeEdit are never filled, so an edit must enter both again to pass
     * validation.
     */
    private void fillForm() {
        phoneEdit.setText(AppUtils.getPhoneNumber(this));
        if (address != null) {

            titleText.setText("修改收货人");

            nameEdit.setText(address.getName());
            detailEdit.setText(address.getAddress());
            phoneEdit.setText(address.getPhoneNum());
        }
        else {

            titleText.setText("添加收货人");
            address = new Addressee();
            address.setPhoneNum(AppUtils.getPhoneNumber(this.mContext));
        }
    }

    /**
     * Checks in order: name not blank, region not blank, trimmed detail at least 5 characters,
     * phone, then postcode. Only the first failure shows a toast; for example, the detail "Rd 1"
     * has 4 characters and fails. Returns false when address is null.
     */
    private boolean validateForm() {

        boolean success = false;
        if (address != null) {

            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {

                Toast.makeText(this.mContext,
                        "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
            }

            else if (TextUtils.isEmpty(regionEdit.getText().toString().trim())) {

                Toast.makeText(this.mContext,
                        "收货人所在地区或城市不能为空", Toast.LENGTH_SHORT).show();
            }

            else if (TextUtils.isEmpty(detailEdit.getText().toString().trim())
                    || detailEdit.getText().toString().trim().length() < 5) {
                Toast.makeText(this.mContext,
                        "请输入一个合法的收货地址", Toast.LENGTH_SHORT).show();
            }
            else if (!isPhoneValid(phoneEdit.getText().toString().trim())) {
                Toast.makeText(this.mContext,
                        "请输入一个正确的手机号", Toast.LENGTH_SHORT).show();
            } else if (!isPostcodeValid(postcodeEdit.getText().toString().trim())) {
                Log.e(this.getClass().getSimpleName(), isPostcodeValid(postcodeEdit.getText().toString().trim()) + "==");


                Toast.makeText(this.mContext,
                        "请输入一个正确的邮政编码", Toast.LENGTH_SHORT).show();
            }
            else {
                success = true;
            }
        }
        return success;
    }

    /**
     * matches needs the whole string to fit: 11 digits, a 1, then 3, 5 or 8, then nine more.
     * 13812345678 passes; 12812345678 fails.
     */
    public static boolean isPhoneValid(String phoneNum) {


        boolean success = false;
        final String regex = "[1][358]\\d{9}";

        success = Pattern.compile(regex).matcher(phoneNum).matches();
        return success;
    }

    /**
     * Exactly six digits; an empty or trimmed-out postcode fails.
     */
    public static boolean isPostcodeValid(String postcode) {
        boolean success = false;

        final String regex = "\\d{6}";

        success = Pattern.compile(regex).matcher(postcode).matches();

        return success;
    }

    public static ProgressDialog getProgressDialog(ChangeAddressActivity activity){
    	return activity.progressDialog;
    }
    
    public static Addressee getAddress(ChangeAddressActivity activity){
    	return activity.address;
    }
    
    public static EditText getNameEdit(ChangeAddressActivity activity){
    	return activity.nameEdit;
    }
    
    public static EditText getRegionEdit(ChangeAddressActivity activity){
    	return activity.regionEdit;
    }
    
    public static EditText getDetailEdit(ChangeAddressActivity activity){
    	return activity.detailEdit;
    }
    
    public static EditText getPhoneEdit(ChangeAddressActivity activity){
    	return activity.phoneEdit;
    }
    
    public static Addressee getNewAddress(ChangeAddressActivity activity){
    	return activity.newAddress;
    }
    
    /**
     * Returns the unchanged address with ItemID 0 as RESULT_OK. When there is a launching intent,
     * it is reused as the result intent.
     */
    @Override
    public void onBackPressed() {
        Intent it = getIntent();

        if (it == null) {

            it = new Intent();
        }
        it.putExtra("address", address);
        it.putExtra("ItemID", 0);
        setResult(RESULT_OK, it);
        if (progressDialog != null) {

            progressDialog.dismiss();
        }

        this.finish();

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Same result as the back key, except that ItemID is not added.
            case R.id.backView:

                Intent it=getIntent();

                if (it==null)
                {
                    it=new Intent();
                }
                it.putExtra("address", address);
                setResult(RESULT_OK, it);
                if (progressDialog!=null) {
                    progressDialog.dismiss();
                }

                this.finish();

                break;

            case R.id.confirmButton:

                if (validateForm()) {

                    // The dialog is shown before the save thread starts; AddressSaveHandler
                    // receives the thread's messages.
                    progressDialog.show();

                    newAddress = new Addressee();
                    newAddress.setName(nameEdit.getText().toString());
                    // Region and detail are joined with no separator, then trimmed. For example,
                    // "North" and "Road 5" become "NorthRoad 5". An edited address's detail holds the
                    // whole stored address; when it still starts with the region, that is not added again.
                    String detail = detailEdit.getText().toString();
                    boolean hasRegion = address.getAddress() != null && detail.startsWith(regionEdit.getText().toString().trim());
                    newAddress.setAddress(((hasRegion ? "" : regionEdit.getText().toString()) + detail).trim());
                    // Phone and name are stored as typed; only postcode and the joined address are
                    // trimmed.
                    newAddress.setPhoneNum(phoneEdit.getText().toString());
                    newAddress.setPostcode(postcodeEdit.getText().toString().trim());


                    SaveAddressTask  saveAddressThread = new SaveAddressTask(this,handler,newAddress);
                    saveAddressThread.start();
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readAddress must run before fillForm, and initViews before bindListeners, since both
        // read what the earlier step set.
        setContentView(R.layout.activity_changeaddress);

        setTitleBarColor();

        initViews();

        readAddress();

        bindListeners();

        fillForm();
    }


    }
