package com.vellelia.yes.mid.validate.impl;

/**
 * A captcha: the code the user must type and its picture as image file bytes.
 */
public class ValidateCodeInfo {
	private String code;
	private byte[] image;

	public ValidateCodeInfo(String code, byte[] image) {
		this.code = code;
		this.image = image;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * Returns the stored array itself; changing it changes this captcha's picture.
	 */
	public byte[] getImage() {
		return this.image;
	}
}
