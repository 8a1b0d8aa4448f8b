package com.vellelia.yigo.view.proxy.encrypt;

/**
 * The encryption the client applies to what it sends (the class named in the Encrypt setting),
 * given the secret key of the setting.
 */
public interface IEncrypt {
	/**
	 * Receives the secret key of the Encrypt setting that this encryption works with.
	 */
	public void setKey(String key);
}
