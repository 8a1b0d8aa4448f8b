/*
 * Supplies the icon positions Left, Top, Right and Bottom as key/caption pairs. They are built
 * once in the constructor and returned unchanged whatever object is edited.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class IconLocationItem extends IPropertyItem
{

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public IconLocationItem() 
	{
    	// The captions reuse the tab-position strings of the Form table, so the labels shown match
    	// the tab position labels.
    	items.add(new KeyCaptionPair("Left", StringTable.getString("Form", "TabPositionLeft")));
    	items.add(new KeyCaptionPair("Top", StringTable.getString("Form", "TabPositionTop")));
        items.add(new KeyCaptionPair("Right", StringTable.getString("Form", "TabPositionRight")));  
        items.add(new KeyCaptionPair("Bottom", StringTable.getString("Form", "TabPositionBottom")));        
    }

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) 
	{
		return items;
	}

	private static IconLocationItem instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static IconLocationItem getInstance() 
	{
		if (instance == null) 
		{
			instance = new IconLocationItem();
		}
		return instance;
	}	
	
}
