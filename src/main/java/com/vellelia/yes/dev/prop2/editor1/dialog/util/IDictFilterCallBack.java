/*
 * Callback contract with one method that receives an item key string.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.util;

public interface IDictFilterCallBack{
	
	public void updateItemKey(String key);

}
