package com.vellelia.yigo.view.proxy.encrypt;


/**
 * Makes the encrypt of the client.
 */
public interface IEncryptFactory {
	/**
	 * Any failure while making the encrypt reaches the caller unwrapped, as a Throwable.
	 */
	public IEncrypt create() throws Throwable;
}
