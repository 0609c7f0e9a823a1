package com.allaza.entities;

/**
 * A status answer of the server: errStatus (see StatusCodeConstant), errRemark with the result
 * and errorMessage for the user.
 */
public class ZheStatus {

	private final int errStatus;
	private final String errRemark;
	private final String errorMessage;

	public ZheStatus(int errStatus, String errRemark, String errorMessage) {
		this.errStatus = errStatus;
		this.errRemark = errRemark;
		this.errorMessage = errorMessage;
	}

	public int getErrStatus() {
		return errStatus;
	}

	public String getErrRemark() {
		return errRemark;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
