/*
 * Callback contract whose single method passes an item key string to the implementer.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

public interface IDictFilterCallBack {

	void updateItemKey(String itemKey);
}
