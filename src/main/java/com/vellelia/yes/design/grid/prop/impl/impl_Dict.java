/*
 * Dictionary picker bound to one dictionary item key of a form. The constructor wires a tree data
 * source for that key and expands its root. When the popup hides, the selection's caption is
 * written into the text field and the listener is told. setValue works the other way, turning a
 * stored OID into a selection and caption without notifying the listener.
 */
package com.vellelia.yes.design.grid.prop.impl;

import com.vellelia.yes.fxapp.form.control.dict.DictPicker;
import com.vellelia.yes.fxapp.ui.handle.dict.DictTreeDataSource;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;

import javafx.event.Event;
import javafx.event.EventHandler;

public class impl_Dict extends DictPicker {
	
	private IForm form = null;
	private String itemKey = "";
	private DictTreeDataSource  dataSource = null;
	private IDictListener listener = null;
			
	public impl_Dict(IForm form,String itemKey,IDictListener listener) {
		this.form = form;
		this.itemKey = itemKey;
		this.listener = listener;
		// The data source is set here because the root item expanded at the end of the constructor
		// comes from it.
		dataSource = new DictTreeDataSource(this.form.getVE(), this.itemKey, null);
		this.setTreeDataSource(dataSource);
		// Every popup close reports a change, even when the selection stayed the same.
		setOnHiding(new EventHandler<Event>() {

			@Override
			public void handle(Event event) {
				valueSelected();
			}
		});	
		this.dataSource.getRootItem().setExpanded(true);
	}
	
	/**
	 * A failure while getting the cache is printed, and null is returned.
	 */
	private IDictCacheProxy getDictProxy() {
		IDictCacheProxy dict = null;
		try {
			dict = form.getVE().getDictCache();
		}catch(Throwable e) {
			e.printStackTrace();
		}
		return dict;
	}
	
	/**
	 * Looks the OID up in the cache under the given key; an unknown OID yields an empty caption.
	 */
	public String getShowCaption(String itemKey,long OID) throws Throwable {
		Item item = getDictProxy().getItem(itemKey, OID);
		String caption = "";
		if(item != null) {
			caption = item.getCaption();
		}
		return caption;
	}
	
	private void valueSelected() {
		try {
			// A non-null selection is cast to ItemData, and a null one clears the text instead.
			Object value = this.getSelectionValue();
			if(value != null) {
				ItemData itemData = (ItemData)value;
				this.getEditor().setText(getShowCaption(itemKey, itemData.getOID()));
			}else {
				this.getEditor().setText("");
			}
			// The listener is notified after the text is updated, both for a selection and for a
			// cleared one.
			listener.fireValueChanged();
		}catch(Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void setValue(Object value) {
		if(value != null) {
			// The value must be a Long OID; the ItemData is built from it and this picker's key.
			// Errors from selecting or from the caption lookup are printed, not rethrown.
			long OID = (Long)value;
			ItemData item = new ItemData(this.itemKey,OID);
			try {
				this.setSelectionValue(item);
				this.getEditor().setText(getShowCaption(itemKey,OID));
			}catch(Throwable e) {
				e.printStackTrace();
			}
		}else{
			try {
				this.setSelectionValue(null);
				this.getEditor().setText("");
			}catch(Throwable e) {
				e.printStackTrace();
			}	
		}
	}
}
