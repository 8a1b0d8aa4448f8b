/*
 * Converts a MetaDropdownItemCollection to and from a text form for the property grid and opens a
 * DropdownItemDialog for full editing. toString writes each item as
 * {Key:..,Text:..,Separator:..,OnClick:..}, joined by "#", with OnClick either null or a nested
 * {Type,RunType,Content} block. toObject reads that layout back into a new collection and creates
 * a fresh MetaBaseScript for each non-null OnClick. The writer and the parser share this format,
 * so they must change together.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.DropdownItemDialog;
import com.vellelia.yigo.common.def.ScriptRunType;
import com.vellelia.yigo.common.def.ScriptType;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

public class DropdownItemDialogFactory implements IPropertyDialogFactory{

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new DropdownItemDialog();
	}
	
	private static DropdownItemDialogFactory instance = null;
	
	public static DropdownItemDialogFactory getInstance(){
		if(instance == null){
			instance = new DropdownItemDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		StringBuilder showText = new StringBuilder();
		if(null != value){
			MetaDropdownItemCollection items = (MetaDropdownItemCollection)value;
			for(int i=0;i<items.size(); i++){
				MetaDropdownItem item = items.get(i);
				String key = item.getKey();
				// Empty text is written as the word "null" so toObject can map it back to an empty
				// string.
				String text = item.getText().isEmpty()?"null":item.getText();
				String separator = item.getSeparator().toString();
				showText.append("{Key:").append(key).append(",Text:").append(text).append(",Separator:").
				append(separator);
				MetaBaseScript onClick = item.getOnClick();
				if(null == onClick){
					showText.append(",OnClick:null");
				}
				else{
					// Type and run type go out through the enums' toString helpers and come back
					// through their parse methods, so both sides must agree on the names.
					String sriptType = ScriptType.toString(onClick.getType());
					String scriptRunType = ScriptRunType.toString(onClick.getRunType());
					String scriptContent = onClick.getContent().isEmpty()? "null":onClick.getContent();
					showText.append(",OnClick:{Type:").append(sriptType).append(",RunType:").append(scriptRunType).append(",Content:").
					append(scriptContent).append("}");
				}
				showText.append("}#");
			}
			// Removes the "#" left after the last item; an empty collection leaves an empty
			// builder and nothing is removed.
			if ( showText.length() > 1 ) {
				showText.deleteCharAt(showText.length() - 1);
			}
		}
		return showText.toString();
	}

	@Override
	public Object toObject(Object value, String text) {
		// Blank text gives null, not an empty collection.
		if(text.trim().isEmpty()){
			return null;
		}
		MetaDropdownItemCollection items = new MetaDropdownItemCollection();
		// Any field containing "#", or a key containing "," or ":", shifts these indexes and breaks
		// parsing; the text runs up to ",Separator:".
		String[] strArray = text.split("#"); //{Key:Item1,Text:ItemTxt1,Separator:false,OnClick:null}#{Key:Item2,Text:ItemTxt2,Separator:true,OnClick:{Type:...,RunType:...,Content:...}}#...
		for(int i=0;i<strArray.length;i++){
			String str = strArray[i];	
			int keyStartIndex =  str.indexOf(":")+1;
			int keyEndIndex = str.indexOf(",");
			String key = str.substring(keyStartIndex,keyEndIndex);  //Item1
			
			int textStartIndex = str.indexOf(":",keyEndIndex)+1;
			// Searching for ",Separator:" rather than a bare "," lets item text contain commas.
			int textEndIndex = str.indexOf(",Separator:",textStartIndex);
			String textStr = str.substring(textStartIndex,textEndIndex);   //ItemTxt1
			
			int separatorStartIndex = str.indexOf(":",textEndIndex)+1;
			int separatorEndIndex = str.indexOf(",",separatorStartIndex);
			String separator = str.substring(separatorStartIndex,separatorEndIndex);   //true or false
			
			MetaDropdownItem item = new MetaDropdownItem();
			item.setKey(key);
			item.setText(textStr.equals("null")?"":textStr);
			// Boolean.parseBoolean treats any word other than "true", in any letter case, as
			// false.
			item.setSeparator(Boolean.parseBoolean(separator));
			items.add(item);
			
			// For "{Key:A,Text:B,Separator:false,OnClick:null}", the OnClick part starts after the
			// ":" that follows the separator. Ending one short of the length drops the item's
			// closing "}", which gives "null".
			int clickStartIndex = str.indexOf(":",separatorEndIndex)+1;
			int clickEndIndex =str.length()-1;
			String clickStr = str.substring(clickStartIndex,clickEndIndex);   
			if(clickStr.equals("null")){
				item.setOnClick(null);
			}
			else{
				// For a nested block such as "{Type:T,RunType:R,Content:C}", the same ":" and ","
				// scan reads T and R. The content runs to one short of the block's end, which
				// drops its "}".
				MetaBaseScript onClick = new MetaBaseScript("OnClick");
				item.setOnClick(onClick);
				
				int typeStartIndex =  clickStr.indexOf(":")+1;
				int typeEndIndex = clickStr.indexOf(",");
				String type = clickStr.substring(typeStartIndex,typeEndIndex);  //Formula
				
				int runTypeStartIndex = clickStr.indexOf(":",typeEndIndex)+1;
				int runTypeEndIndex = clickStr.indexOf(",",runTypeStartIndex);
				String runType= clickStr.substring(runTypeStartIndex,runTypeEndIndex);   //Localfunction
				
				int contentStartIndex = clickStr.indexOf(":",runTypeEndIndex)+1;
				int contentEndIndex =clickStr.length()-1;
				String content = clickStr.substring(contentStartIndex,contentEndIndex);   //content
				
				onClick.setType(ScriptType.parse(type));						
				onClick.setRunType(ScriptRunType.parse(runType));
				onClick.setContent(content.equals("null")?"":content);
			}
		}
		return items;
	}

	@Override
	public Object getParameter() {
		return null;
	}

}
