/*
 * Gives a combo box field's cell a list format with one item per fixed item, mapping value to
 * caption, in item order. getListType supplies the data type; overriding it changes that type but
 * not the items.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportFormat;
import com.vellelia.yes.automap.print.template.map.bridge.ReportListItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

/**
 * Prints the caption of the chosen item of the combo box's fixed items.
 */
public class MapComboBox extends AbstractMapComponent {

	public MapComboBox(AbstractMetaObject meta) {
		super(meta);
	}

	protected String getListType() {
		return "List";
	}

	@Override
	public void initNodeProperties(AbstractReportNode node) {
		ReportFormat format = ((ReportCell) node).getDisplay().getFormat();
		format.setDataType(getListType());
		// Without combo box properties the format still gets the list type, but no items.
		if (getProperties() instanceof MetaComboBoxProperties) {
			MetaComboBoxProperties p = (MetaComboBoxProperties) getProperties();
			for (int i = 0; i < p.getItemCount(); i++) {
				// Example: items with value "1", caption "Yes" and value "0", caption "No" become
				// ListItems Value 1 Text Yes and Value 0 Text No.
				MetaDefaultItem item = p.getItem(i);
				format.addItem(new ReportListItem(item.getCaption(), item.getValue()));
			}
		}
	}
}
