/*
 * Base type for property choice providers: each subclass returns the key/caption pairs offered for
 * a property of the given edited object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.ObservableList;

public abstract class IPropertyItem 
{
	public abstract ObservableList<KeyCaptionPair> getItemList(final IPropertyObject propertyObject);
}
