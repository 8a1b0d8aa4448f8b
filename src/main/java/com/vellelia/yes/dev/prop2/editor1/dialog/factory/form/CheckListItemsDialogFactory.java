/*
 * Converts a MetaListBoxItemCollection to and from a flat text form for the property grid and
 * opens a CheckListItemsDialog for full editing. toString writes each item as
 * {Key:k,Caption:c,Value:v}, joined by ";". toObject parses that same layout back into a new
 * collection, so the two formats must change together.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.CheckListItemsDialog;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class CheckListItemsDialogFactory implements IPropertyDialogFactory{

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new CheckListItemsDialog();
	}
	
	private static CheckListItemsDialogFactory instance = null;
	
	public static CheckListItemsDialogFactory getInstance(){
		if(instance == null){
			instance = new CheckListItemsDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		StringBuilder showText = new StringBuilder();
		if(null != value){
			MetaListBoxItemCollection items = (MetaListBoxItemCollection)value;
			for(int i=0;i<items.size(); i++){
				MetaDefaultItem item = items.get(i);
				String key = item.getKey();
				// Empty captions and values are written as the word "null" so the field is never
				// blank; toObject turns that word back into an empty string.
				String caption = item.getCaption().isEmpty()?"null":item.getCaption();
				String valueStr = item.getValue().isEmpty()?"null":item.getValue();
				showText.append("{Key:").append(key).append(",Caption:").append(caption).append(",Value:").
				append(valueStr).
				append("};");
			}
			// Strips the final ";" left after the last item; with no items the builder is empty
			// and nothing is removed.
			if ( showText.length() > 1 ) {
				showText.deleteCharAt(showText.length() - 1);
			}
		}
		return showText.toString();
	}

	@Override
	public Object toObject(Object value, String text) {
		// Blank or whitespace-only text yields null rather than an empty collection.
		if(text.trim().isEmpty()){
			return null;
		}
		MetaListBoxItemCollection items = new MetaListBoxItemCollection();
		String[] strArray = text.split(";"); //{Key:Item1,Caption:ItemTxt1,Value:ItemVal1};{Key:Item2,Caption:ItemTxt2,Value:ItemVal2};...
		for(int i=0;i<strArray.length;i++){
			String str = strArray[i];	
			// The key runs from just after the first ":" to the first ","; for
			// "{Key:A,Caption:B,Value:C}" that gives "A".
			int keyStartIndex =  str.indexOf(":")+1;
			int keyEndIndex = str.indexOf(",");
			String key = str.substring(keyStartIndex,keyEndIndex);  //Item1
			
			int captionStartIndex = str.indexOf(":",keyEndIndex)+1;
			int captionEndIndex = str.indexOf(",",captionStartIndex);
			String caption = str.substring(captionStartIndex,captionEndIndex);   //ItemTxt1
			
			int valueStartIndex = str.indexOf(":",captionEndIndex)+1;
			// Ending one short of the length drops the closing "}", so the value in that example
			// becomes "C".
			int valueEndIndex =str.length()-1;
			String valueStr = str.substring(valueStartIndex,valueEndIndex);   //ItemVal1
			
			MetaDefaultItem item = new MetaDefaultItem();
			item.setKey(key);
			item.setCaption(caption.equals("null")?"":caption);
			item.setValue(valueStr.equals("null")?"":valueStr);
			items.add(item);
		}
		return items;
	}

	@Override
	public Object getParameter() {
		return null;
	}

}
