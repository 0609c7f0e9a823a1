/*
 * Parses the semicolon-separated key={value} answer into resultStatus, memo and result, skipping
 * parts of any other shape or with other keys. Keys that never appear stay null. Example:
 * resultStatus={9000};memo={};result={a="1"} gives status 9000, an empty memo and result a="1".
 */
package com.allaza.pay;

/**
 * The answer of Alipay's PayTask.pay: resultStatus={..};memo={..};result={..}.
 */
public class PayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, start).trim();
			String value = part.substring(start + 2, part.length() - 1);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("memo")) {
				memo = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
