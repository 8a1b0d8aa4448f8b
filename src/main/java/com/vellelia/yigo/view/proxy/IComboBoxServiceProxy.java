package com.vellelia.yigo.view.proxy;

import com.vellelia.yes.common.struct.ComboBoxItem;
import java.util.List;

/**
 * Loads the items of a combo box from the server.
 */
public interface IComboBoxServiceProxy {
	/**
	 * Takes the index of a QueryDef and its parameter values, in meta order.
	 */
	public List<ComboBoxItem> getQueryItems(String formKey, String fieldKey, int queryIndex, List<Object> paras, String typeDefKey) throws Throwable;
}
