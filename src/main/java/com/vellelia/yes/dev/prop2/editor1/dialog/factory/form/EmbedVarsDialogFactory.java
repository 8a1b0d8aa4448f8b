/*
 * Converts a MetaEmbedVarCollection to and from text made of {Key:k,Value:v} items joined by ";"
 * for the property grid. It also opens an EmbedVarsDialog for full editing, through one lazily
 * created shared instance.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.EmbedVarsDialog;
import com.vellelia.yigo.meta.common.MetaVar;
import com.vellelia.yigo.meta.form.component.MetaEmbedVarCollection;

public class EmbedVarsDialogFactory implements IPropertyDialogFactory{

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new EmbedVarsDialog();
	}
	
	private static EmbedVarsDialogFactory instance = null;
	
	public static EmbedVarsDialogFactory getInstance(){
		if(instance == null){
			instance = new EmbedVarsDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		StringBuilder showText = new StringBuilder();
		if(null != value){
			MetaEmbedVarCollection items = (MetaEmbedVarCollection)value;
			for(int i=0;i<items.size(); i++){
				MetaVar item = items.get(i);
				String key = item.getKey();
				// An empty value is written as the word "null" and read back as an empty string by
				// toObject.
				String valueStr = item.getValue().isEmpty()?"null":item.getValue();
				showText.append("{Key:").append(key).append(",Value:").append(valueStr).append("};");
			}
			// Drops the ";" after the last item; an empty collection leaves nothing to remove.
			if ( showText.length() > 1 ) {
				showText.deleteCharAt(showText.length() - 1);
			}
		}
		return showText.toString();
	}

	@Override
	public Object toObject(Object value, String text) {
		if(text.trim().isEmpty()){
			return null;
		}
		MetaEmbedVarCollection items = new MetaEmbedVarCollection();
		// The lookbehind and lookahead split only at a ";" between "}" and "{Key:". So
		// "{Key:a,Value:x;y};{Key:b,Value:z}" gives two items, and the first keeps "x;y".
		String[] strArray = text.split("(?<=\\});(?=\\{Key:)"); //{Key:Item1,Value:ItemVal1};{Key:Item2,Value:ItemVal2};...
		for(int i=0;i<strArray.length;i++){
			String str = strArray[i];	
			int keyStartIndex =  str.indexOf(":")+1;
			int keyEndIndex = str.indexOf(",");
			String key = str.substring(keyStartIndex,keyEndIndex);  //Item1
			
			int valueStartIndex = str.indexOf(":",keyEndIndex)+1;
			// The value runs from the ":" after the key to one short of the end, which drops the
			// closing "}"; for "{Key:a,Value:x;y}" that is "x;y".
			int valueEndIndex =str.length()-1;
			String valueStr = str.substring(valueStartIndex,valueEndIndex);   //ItemVal1
			
			MetaVar item = new MetaVar();
			item.setKey(key);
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
