/*
 * Looks up a user's login account from an ID card number. The next button validates the entered
 * number and, if it passes, sends it as person_id in a GET request. A successful response with a
 * non-empty phone shows the result panel and hint with that phone, and the copy button puts the
 * shown phone on the clipboard. The panel and hint are hidden whenever a request starts, so a
 * phone from an earlier lookup is not visible while a new one runs.
 */
package com.garretia.qdg_oil.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.HashMap;
import java.util.Map;

public class RetrieveAccountActivity extends BaseActivity {
    @BindView(R.id.et_idcard)
    EditText et_idcard;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.ll_retrieve_account)
    LinearLayout llRetrieveAccount;
    @BindView(R.id.tv_hint)
    TextView tvHint;


    /**
     * The dialog is shown in onStart and dismissed in both onSuccess and onFailure, so each
     * finished request closes it.
     */
    private LoadingDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_account);
        // Binding has to follow setContentView, because the views are found in the inflated
        // layout.
        ButterKnife.bind(this);
        setActionBar("找回账号");
        mLoadingDialog = new LoadingDialog(this);
    }

    @OnClick({R.id.btn_next, R.id.btn_copy})
    public void onClick(View view) {
        // The empty check runs first, so the format check only sees non-empty input; either
        // failure shows a message and sends no request.
        if (view.getId() == R.id.btn_next) {
            if (StringUtils.isEmpty(et_idcard.getText().toString())) {
                UIHelp.showMessage(this, "请输入身份证号");
                return;
            } else if (!StringUtils.isIDCard(et_idcard.getText().toString())) {
                UIHelp.showMessage(this, "身份证号格式不正确");
            } else {
                retrieveAccount();
            }

        } else if (view.getId() == R.id.btn_copy) {
            // Copies whatever tv_phone currently shows, whether or not a lookup has succeeded.
            StringUtils.copyStr(this, tv_phone.getText().toString());
        }
    }

    private void retrieveAccount() {
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
                llRetrieveAccount.setVisibility(View.INVISIBLE);
                tvHint.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                mLoadingDialog.dismiss();
                // A null data object and an empty phone both give the same not-found message and
                // leave the panel hidden; an unsuccessful response shows the server's message
                // instead.
                if (response.success) {
                    if (response.data!=null){
                        String phone = response.data.getString("phone");

                        if (StringUtils.isNotEmpty(phone)){
                            llRetrieveAccount.setVisibility(View.VISIBLE);
                            tvHint.setVisibility(View.VISIBLE);
                            tv_phone.setText(phone);
                        }else {
                            UIHelp.showMessage(RetrieveAccountActivity.this, "未查到该身份证号的登录账号");
                        }
                    }else {
                        UIHelp.showMessage(RetrieveAccountActivity.this, "未查到该身份证号的登录账号");
                    }
                } else {
                    UIHelp.showMessage(RetrieveAccountActivity.this, response.message);
                }
            }


            @Override
            public void onFailure(String message) {
                mLoadingDialog.dismiss();
                UIHelp.showMessage(RetrieveAccountActivity.this, message);
            }
        };


        Map<String, String> params = new HashMap<>();
        // The ID number is sent exactly as typed, with no trimming.
        params.put("person_id", et_idcard.getText().toString());
        sendGetRequest(QDG_URL.retrieveAccount, params, listener, false, false);
    }

}
