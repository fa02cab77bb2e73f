package com.cytavo.official.chat.wallet.bean;

public class WalletRecord {
	private String oid;
	private String orderType;
	private String payDate;
	private String orderStatus;
	private double money;
	private String serviceDate;
	private String content;

	public String getOid() {
		return oid;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPayDate() {
		return payDate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public double getMoney() {
		return money;
	}

	public String getServiceDate() {
		return serviceDate;
	}

	public String getContent() {
		return content;
	}
}
