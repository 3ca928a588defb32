/*
 * Lets the user change a driver's phone number after an SMS code check. onCreate reads oldPhone,
 * newPhone and idCard from the launching intent, shows the old number, and pre-fills the new one,
 * locking the field when one was supplied. Pressing the code button validates the number, starts
 * the countdown and requests a code, and the returned value is kept in the code field's tag.
 * Pressing confirm validates again, compares the typed code with that tag, and then posts the
 * change. The tag is the state shared between these two paths, and editing the number can clear
 * it.
 */
package com.garretia.qdg_oil.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.DebugUtil;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.CountDown;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverModifyPhoneActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_hint) TextView tv_hint;
    @BindView(R.id.et_driver_phone) EditText et_driver_phone;
    @BindView(R.id.tv_obtain_verification) TextView tv_obtain_verification;
    @BindView(R.id.validateCodeTxt) EditText validateCodeTxt;


    private LoadingDialog loadingDialog;
    private CountDown countDown;
    /**
     * Both are set once in onCreate from the intent and sent with the update.
     */
    private String oldPhone, idCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_modify_phone);
        setActionBar("修改手机号");
        ButterKnife.bind(this);
        oldPhone = getIntent().getStringExtra("oldPhone");
        String newPhone = getIntent().getStringExtra("newPhone");
        idCard = getIntent().getStringExtra("idCard");
        // The old number is passed through StringUtils.mobilePhone before it is placed in the
        // hint.
        tv_hint.setText(String.format("*原手机号为：%s，如有疑问，请联系客服电话：0000-12345678", StringUtils.mobilePhone(oldPhone)));
        et_driver_phone.setText(newPhone);
        // A non-empty newPhone from the caller fixes the number: the field is disabled, so only
        // the code can be entered.
        if (StringUtils.isNotEmpty(newPhone)) {
            et_driver_phone.setEnabled(false);
        }
        // Moves the cursor to the end of any pre-filled text.
        Selection.setSelection(et_driver_phone.getText(), et_driver_phone.length());
        countDown = new CountDown(tv_obtain_verification, 60, 1);
        loadingDialog = new LoadingDialog(this);
        et_driver_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the raw text, spaces included, reaches 11 characters and a code has already
                // been typed, both the typed code and the stored tag are cleared. This way a code
                // obtained for an earlier number cannot be confirmed.
                if (s.length() == 11 && StringUtils.isNotEmpty(validateCodeTxt.getText().toString())) {
                    validateCodeTxt.setText("");
                    validateCodeTxt.setTag("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_obtain_verification, R.id.btn_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_obtain_verification:
                obtainSmsCode();
                break;
            case R.id.btn_confirm:
                String phone = et_driver_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    UIHelp.showMessage(this, "请输入新手机号");
                    return;
                }
                // Spaces are stripped before isMobile, so a number typed with spaces can still
                // pass, and the stripped form is what gets sent.
                phone = phone.replaceAll(" ", "");
                if (!StringUtils.isMobile(phone)) {
                    UIHelp.showMessage(this, "新手机号格式不正确");
                    return;
                }
                // 校验短信验证码
                String inputCode = validateCodeTxt.getText().toString();
                if (StringUtils.isEmpty(inputCode)) {
                    UIHelp.showMessage(this, "短信验证码不能为空");
                    return;
                }
                // The tag holds the code from the last successful request. Before any request it
                // is null, and after the 11-character clear it is "", so in both cases a non-empty
                // typed code fails here.
                if (!inputCode.equals(validateCodeTxt.getTag())) {
                    UIHelp.showMessage(this, "验证码输入不正确,请重新填写");
                    return;
                }
                saveModify(oldPhone, phone, idCard);
                break;
        }
    }

    private void saveModify(String oldPhone, String phone, String idNumber) {
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                loadingDialog.dismiss();
                // The activity finishes only on success, but the server message is shown either
                // way.
                if (responseBean.success) {
                    finish();
                }
                UIHelp.showMessage(DriverModifyPhoneActivity.this, responseBean.message);
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingDialog.dismiss();
                UIHelp.showMessage(DriverModifyPhoneActivity.this, errorMsg);
            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("oldPhone", oldPhone);
        param.put("phone", phone);
        // Letters in the ID number are sent in upper case.
        param.put("idNumber", idNumber.toUpperCase());
        sendPostRequest(QDG_URL.updatePhone, param, httpListener, true, false);
    }


    private void obtainSmsCode() {
        String phone = et_driver_phone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            UIHelp.showMessage(this, "新手机号不能为空");
            return;
        }
        phone = phone.replaceAll(" ", "");
        if (!StringUtils.isMobile(phone)) {
            UIHelp.showMessage(this, "新手机号格式不正确");
            return;
        }
        // The countdown starts before the request goes out, so it runs even if the request later
        // fails.
        countDown.start();//发送验证码后，开启倒计时

        HttpListener httpListener = new HttpListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A missing response or missing data ends the handler without showing any message.
                if (responseBean == null || responseBean.data == null) {
                    return;
                }
                // Only a successful response with non-empty data updates the tag. optString
                // returns "" when verificationCode is absent, which makes every typed code fail
                // the confirm check.
                if (responseBean.success && StringUtils.isNotEmpty(responseBean.data.toString())) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBean.data.toString());
                        validateCodeTxt.setTag(jsonObject.optString("verificationCode"));
                    } catch (JSONException e) {
                    }
                }
                // The server message is shown for success and non-success alike.
                UIHelp.showMessage(DriverModifyPhoneActivity.this, responseBean.message);
            }

            @Override
            public void onFailure(String errorMsg) {
                // The raw error is only logged; the user sees a fixed failure message.
                DebugUtil.error("obtainSmsCode", "onError: " + errorMsg);
                UIHelp.showMessage(DriverModifyPhoneActivity.this, "验证码发送失败");
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        sendGetRequest(QDG_URL.get_captcha, params, httpListener, false);
    }

}
