/*
 * Turns a comma-separated string of item values into a DataNode that pairs that string with the
 * matching captions, joined by commas in input order. The item lists come from the setters before
 * convert runs. When a global list is set, it is searched instead of the local one.
 */
package com.vellelia.yes.fxapp.form.converter;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class CheckListBoxConverter implements IUnitConverter {	
	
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
		
		String strValue = value == null ? null : TypeConvertor.toString(value);
		String sCaptions = "";
		if(strValue != null && strValue.length()>0){
			// For "A,c" with items A→Apple and C→Cherry, matching ignores case, so the result is
			// "Apple,Cherry"; values with no match are skipped.
			String[] values = strValue.split(",");
			if(globalItems != null){
				for (String s : values) {
					for (ComboBoxItem item : globalItems) {	
						if (item.getValue().equalsIgnoreCase(s)){
							sCaptions +=  "," + item.getCaption();
							break;
						}
					}
				}	
				// Removes the comma that was prepended before the first caption.
				if(sCaptions.length() > 0)
					sCaptions = sCaptions.substring(1);
			}else{
				for (String s : values) {
					for (ComboBoxItem item : items) {	
						if (item.getValue().equalsIgnoreCase(s)){
							sCaptions +=  "," + item.getCaption();
							break;
						}
					}
				}
				if(sCaptions.length() > 0)
					sCaptions = sCaptions.substring(1);
			}
		}
		// Null or empty input gives an empty caption, and the node keeps strValue, which may be
		// null.
		DataNode dataNode = new DataNode(strValue,sCaptions);
	 
		return dataNode;
	}

}
