/*
 * Stand-in for the Baidu platform SDK's pay order (see com.baidu.gamesdk.BDGameSDK): holds what
 * the game sets.
 */
package com.baidu.platformsdk;

/**
 * Only stores the values; toString shows them in BDGameSDK's pay log line.
 */
public class PayOrderInfo {
	private String cooperatorOrderSerial;
	private String productName;
	private long totalPriceCent;
	private String extInfo;

	public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
		this.cooperatorOrderSerial = cooperatorOrderSerial;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setTotalPriceCent(long totalPriceCent) {
		this.totalPriceCent = totalPriceCent;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	@Override
	public String toString() {
		return "order=" + cooperatorOrderSerial + " product=" + productName + " cent=" + totalPriceCent + " ext=" + extInfo;
	}
}
