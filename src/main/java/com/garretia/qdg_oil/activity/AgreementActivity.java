/*
 * Fetches the agreement from getAgreement once in onCreate and shows its "caption" field in a
 * TextView, with a loading dialog open while the request runs. If a successful response's data
 * cannot be parsed as a JSON object, the catch block leaves the text as it was. A response with
 * success false, or a failed request, shows the message through UIHelp instead.
 */
package com.garretia.qdg_oil.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvaren.loadinglibrary.LoadingDialog;
import com.garretia.qdg_oil.QDG_URL;
import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.bean.ResponseBean;
import com.garretia.qdg_oil.http.HttpListener;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementActivity extends BaseActivity {
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setActionBar("油品运输安全条款");
        ButterKnife.bind(this);

        // Held in a local so the anonymous listener can capture it for the LoadingDialog and
        // UIHelp calls.
        Activity context = this;
        mLoadingDialog = new LoadingDialog(context);
        HttpListener listener = new HttpListener() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                mLoadingDialog.dismiss();
                if (bean.success == true) {
                    String result = bean.data.toString();
                    try {
                        JSONObject agreementJson = new JSONObject(result);
                        // optString falls back to a default instead of throwing when "caption" is
                        // absent, so only data that cannot be parsed reaches the catch.
                        String caption = agreementJson.optString("caption");
                        mTvAgreement.setText(StringUtils.valueOf(caption));
                    } catch (JSONException e) {
                    }
                } else {
                    UIHelp.showMessage(context, bean.message);
                }
            }

            @Override
            public void onFailure(String error) {
                mLoadingDialog.dismiss();
                UIHelp.showMessage(context, error);
            }
        };
        HashMap<String, String> params = new HashMap<>();

        // The request carries no query parameters, and the dialog is shown from onStart.
        sendGetRequest(QDG_URL.getAgreement, params, listener, true);
    }
}
