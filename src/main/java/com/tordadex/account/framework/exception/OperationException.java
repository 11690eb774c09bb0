package com.tordadex.account.framework.exception;

import net.sf.json.JSONObject;

/**
 * Title: OperationException<br>
 * Description: 业务操作异常，带错误编号和给用户的提示，由 InvokeFaultExceptionMapper 转为 JSON 应答<br>
 *
 */
public class OperationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final String errorCode;

	/**
	 * Construct
	 * @param errorCode 错误编号，为空时应答 500
	 * @param errorMsg 给用户的提示
	 */
	public OperationException(String errorCode, String errorMsg) {
		super(errorMsg);
		this.errorCode = errorCode;
	}

	/**
	 * @return 含 errorCode 和 errorMsg 的 JSON
	 */
	public JSONObject getJson() {
		JSONObject jo = new JSONObject();
		jo.put("errorCode", errorCode == null ? "" : errorCode);
		jo.put("errorMsg", getMessage());
		return jo;
	}
}
