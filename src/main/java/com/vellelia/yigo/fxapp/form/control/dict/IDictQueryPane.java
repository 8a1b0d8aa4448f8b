/*
 * Contract for a dictionary query pane used as a container pane. Callers set the form, item and
 * field keys, keyword, filter, root, state mask, columns and selection callback, then call
 * loadData to fetch and show results.
 */
package com.vellelia.yigo.fxapp.form.control.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.struct.dict.BaseItem;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

public interface IDictQueryPane extends IContainerPane {	
	public void setFieldKey(String fieldKey);
	public void setItemKey(String itemKey);
	public void setFuzzyValue(String text);
	public void setDictFilter(IDictFilter filter); 
	public void setRoot(ItemData root);
	public void loadData();
	public void setStateMask(int stateMask);
	public void addColumn(String field, String caption);
	public void setCallback(Callback<BaseItem, Boolean> callback);
	public void setForm(IForm form);
}
