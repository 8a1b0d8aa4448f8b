/*
 * Offers the layout media ANDROID, IOS, PC and WEB as fixed choices whose key and caption are
 * identical, so these labels are not localized.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class LayoutMediaItem extends IPropertyItem
{
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	/**
	 * The entries are added once per instance, and the same list is returned for every edited
	 * object.
	 */
	public LayoutMediaItem()
	{
		items.add(new KeyCaptionPair("ANDROID", "ANDROID"));
		items.add(new KeyCaptionPair("IOS", "IOS"));	
		items.add(new KeyCaptionPair("PC", "PC"));	
		items.add(new KeyCaptionPair("WEB", "WEB"));		
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) 
	{
		return items;
	}
}
