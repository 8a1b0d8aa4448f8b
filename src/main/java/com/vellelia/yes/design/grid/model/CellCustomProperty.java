/*
 * Reads and writes one named entry in a grid cell's custom data on its MetaGridCell.
 * InDesignGridCell creates one per CustomPropertyInfo in the model, using the descriptor key as
 * propertyKey.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.design.property.IPropertyEditorFactory;
import com.vellelia.yes.design.property.PropertyDescriptor;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaCustomData;
import com.vellelia.yigo.meta.common.MetaCustomDataItem;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class CellCustomProperty extends BaseCellProperty {
	private String propertyKey = "";
	public CellCustomProperty(PropertyDescriptor descriptor, IPropertyEditorFactory editorFactory, InDesignGridCell o, MetaGridCell m, String propertyKey) {
		super(descriptor, editorFactory, o, m);
		this.propertyKey = propertyKey;
	}

	@Override
	public Object getValue() {
		Object value = null;
		MetaCustomData customData = m.getCustomData();
		if (customData != null) {
			MetaCustomDataItem item = customData.get(this.propertyKey);
			if (item != null) {
				value = item.getValue();
				value = TypeConvertor.toJavaType(this.descriptor.getDataType(), value);
			}
		}
		return value;
	}

	@Override
	public Object setValue(Object value) {
		MetaCustomData customData = m.getCustomData();
		MetaCustomDataItem item = null;
		if (customData == null) {
			customData = new MetaCustomData();
			m.setCustomData(customData);
		}
		item = customData.get(this.propertyKey);
		if (item == null) {
			item = new MetaCustomDataItem();
			item.setKey(this.propertyKey);
			customData.add(item);
		}
		item.setValue(TypeConvertor.toString(value));
		return value;
	}
}
