/*
 * Shared stateless handler; all its behaviour comes from IExtensionHandler.
 */
package com.vellelia.erp.extension.cglib.handler;

import com.vellelia.erp.extension.IExtensionHandler;

public class UnchangedHandler implements IExtensionHandler {
	public static final UnchangedHandler instance = new UnchangedHandler();
}
