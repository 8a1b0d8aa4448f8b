package com.vellelia.yigo.view.model;


/**
 * Tells the ui status (enable, visible) a host puts on the operations of a form.
 */
public interface IUIStatusProxy {
	/**
	 * Each one tells whether the host sets a status for that key.
	 */
	public boolean containsEnableKey(String field);
	public boolean containsOperationKey(String opKey);
	public boolean containsUnVisibleKey(String field);
}
