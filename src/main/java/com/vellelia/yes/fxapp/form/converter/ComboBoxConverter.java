/*
 * Maps one selected value to its caption and wraps both in a DataNode. It prefers the global item
 * list over the local one when both are set.
 */
package com.vellelia.yes.fxapp.form.converter;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.form.base.DataNode;

import java.util.List;

public class ComboBoxConverter implements IUnitConverter {	
	
	List<ComboBoxItem> items = null;
	List<ComboBoxItem> globalItems = null;
	public void setItems(List<ComboBoxItem> arrayList) {
		items = arrayList;		
	}
	
	public void setGlobalItems(List<ComboBoxItem> globalItems) {
		this.globalItems = globalItems;
	}
	
	@Override
	public Object convert(Object value) throws Throwable {		
		String strValue = value == null ? null : value.toString();
		String caption = "";
		// The value's toString is compared with each item while ignoring case; the first match
		// wins, and no match leaves the caption empty.
		if(strValue != null){
		    if(globalItems != null){
		        for (ComboBoxItem cbi : globalItems) {		            
		            if (cbi.getValue() != null && cbi.getValue().equalsIgnoreCase(strValue)){
		                caption = cbi.getCaption();
		                break;
		            }
		        }
		    }else if(items != null){
		        for (ComboBoxItem item : items) {		            
		            if (item.getValue() != null && item.getValue().equalsIgnoreCase(strValue)){
		                caption = item.getCaption();
		                break;
		            }
		        }
		    }
		}
		// Unlike CheckListBoxConverter, the node keeps the original object rather than its string
		// form.
		DataNode dataNode = new DataNode(value,caption);
	 
		return dataNode;
	}

}
