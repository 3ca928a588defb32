package com.garretia.qdg_oil.http;

import com.garretia.qdg_oil.bean.ResponseBean;

/**
 * Callbacks for one request. onStart comes first, then exactly one of onFailure or onSuccess.
 */
public interface HttpListener {
	/**
	 * 网络出错
	 *
	 * @param errorMsg
	 */
	void onFailure(String errorMsg);

	/**
	 * 请求成功返回数据(Bean)
	 *
	 * @param responseBean
	 */
	void onSuccess(ResponseBean responseBean);

	/**
	 * 开始请求
	 */
	void onStart();

}
