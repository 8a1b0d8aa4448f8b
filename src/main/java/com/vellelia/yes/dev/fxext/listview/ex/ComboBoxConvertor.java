/*
 * Maps combo-box cell values to display text and back through the ComboItem list given at
 * construction: toString shows a ComboItem's own text or the text of the item matching a
 * DataNode's value, and fromString returns the first item with that text.
 */
package com.vellelia.yes.dev.fxext.listview.ex;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.collections.ObservableList;
import javafx.util.StringConverter;

/**
 * ComboBox数据转换器
 */

class ComboBoxConvertor  extends StringConverter<Object>{
	
	private ObservableList<ComboItem> items = null;

	public ComboBoxConvertor(ObservableList<ComboItem> items){
		this.items = items;
	}

	@Override
	public String toString(Object objectValue) {
		String s = "";
		if(objectValue!=null){
			if(objectValue instanceof DataNode){
				DataNode dataNode = (DataNode) objectValue;
		    	int length = items.size();
		    	for(int i=0;i<length;i++){
		    		ComboItem comboItem = items.get(i);
		    		// The first matching item wins; with no match the result stays the empty
		    		// string.
		    		if(comboItem.equals(dataNode.getValue())){
		    			s = comboItem.getText();
		    			return s;
		    		}
		    	}
			}else if(objectValue instanceof ComboItem){
		    	ComboItem comboItem = (ComboItem) objectValue;
		    	s = comboItem.getText();
			}
		}
    	return s;
	}	

   @Override
   public ComboItem fromString(String string) {
	   int length = items.size();
	   for(int i=0;i<length;i++){
		   ComboItem obj = items.get(i);
		   if(obj.getText().equals(string)){
			   return obj;
		   }
	   }
	   // No item has exactly this text, so the caller gets null.
	   return null;
   }
   
}
