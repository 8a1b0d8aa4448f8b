/*
 * Rebuilds an Excel cell's value list from combo box properties and sets data type 3. Source type
 * 3 copies value/caption pairs from the statuses the caller passes in, and source type 0 copies
 * them from the control's own item collection.
 */
package com.vellelia.yes.design.template.excel.map;

import com.vellelia.yes.design.template.base.grid.struct.BaseListItem;
import com.vellelia.yes.design.template.excel.model.ExcelCellModel;
import com.vellelia.yes.design.template.excel.model.ExcelFormatModel;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class ComboBoxPropertiesMap extends AbstractControlPropertiesMap<MetaComboBoxProperties> {
	
	public ComboBoxPropertiesMap() {
	}

	@Override
	public void mapProperties(AbstractMetaObject p, ExcelCellModel c, Object obj) {
		MetaComboBoxProperties props = (MetaComboBoxProperties) (Object) p;
		ExcelFormatModel format = (ExcelFormatModel) c.ensureFormat();
		// The list is cleared before filling, so a remapped cell holds only the current entries.
		// Other source types end with an empty list and still get data type 3.
		format.clearItems();
		if (3 == props.getSourceType()) {
			// Here obj must be a MetaStatusCollection; a null collection is skipped instead of
			// iterated.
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
		format.setDataType(3);
	}
}
