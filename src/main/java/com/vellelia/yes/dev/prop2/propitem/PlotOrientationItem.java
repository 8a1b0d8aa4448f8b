/*
 * Offers the plot orientations Portrait and Landscape, with captions from the Report string table,
 * built once per instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class PlotOrientationItem extends IPropertyItem
{
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	/**
	 * The list is fixed after construction, and getItemList ignores the edited object.
	 */
	public PlotOrientationItem()
	{
		items.add(new KeyCaptionPair("Portrait", StringTable.getString("Report", "Portrait")));
		items.add(new KeyCaptionPair("Landscape", StringTable.getString("Report", "Landscape")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) 
	{
		return items;
	}

}
