/*
 * Callback for the close-all confirmation dialog; whatever Integer it receives, it clears every
 * tab of the handler's container and returns true.
 */
package com.vellelia.yes.fxapp.body.classic;

import com.vellelia.yes.common.util.Callback;

final class ClearTabsCallback implements Callback<Integer, Boolean> {
	private CloseAllHandler handler = null;
	
	ClearTabsCallback(CloseAllHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final Boolean call(Integer err) throws Throwable {
		this.handler.container.getTabs().clear();
		return true;
	}
}
