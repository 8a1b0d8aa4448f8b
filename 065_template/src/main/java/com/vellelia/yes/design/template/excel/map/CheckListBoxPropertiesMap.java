/*
 * Fills an Excel cell's format from check list box properties, then sets data type 4. The source
 * type chooses the list that is read: value/caption pairs come either from statuses passed in by
 * the caller or from the control's own item collection.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.base.grid.struct.BaseListItem;
import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class CheckListBoxPropertiesMap extends AbstractControlPropertiesMap<MetaCheckListBoxProperties> {
	
	@Override
	public void mapProperties(AbstractMetaObject p, ExcelCellModel c, Object obj) {
		MetaCheckListBoxProperties props = (MetaCheckListBoxProperties) (Object) p;
		ExcelFormatModel format = (ExcelFormatModel) c.ensureFormat();
		// Clearing first means each call replaces the list rather than adding to it. Any source
		// type other than 3 or 0 leaves the list empty, but data type 4 is still set.
		format.clearItems();
		if (3 == props.getSourceType()) {
			// For source type 3 the caller must pass a MetaStatusCollection as obj; null gives an
			// empty list.
			MetaStatusCollection statuses = (MetaStatusCollection) obj;
			if (statuses != null) {
				for (MetaStatus status : statuses) {
					format.addItem(new BaseListItem(status.getValue(), status.getCaption()));
				}
			}
		} else if (0 == props.getSourceType()) {
			MetaListBoxItemCollection items = props.getItems();
			if (items != null) {
				for (MetaDefaultItem item : items) {
					format.addItem(new BaseListItem(item.getValue(), item.getCaption()));	
				}
			}
		}
		format.setDataType(4);
	}

}
