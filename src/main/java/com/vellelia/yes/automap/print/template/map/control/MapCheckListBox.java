/*
 * Gives a check list box field's cell the MultiList data type. Its items pair each fixed item's
 * value with its caption, in the order the properties hold them.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportFormat;
import com.vellelia.yes.automap.print.template.map.bridge.ReportListItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;

/**
 * Prints the captions of the checked items of the list's fixed items.
 */
public class MapCheckListBox extends AbstractMapComponent {

	public MapCheckListBox(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public void initNodeProperties(AbstractReportNode node) {
		// The node must be a ReportCell, or the cast fails.
		ReportFormat format = ((ReportCell) node).getDisplay().getFormat();
		format.setDataType("MultiList");
		// Properties of another type, or none at all, leave the format as MultiList with no items;
		// the instanceof check also covers null.
		if (getProperties() instanceof MetaCheckListBoxProperties) {
			MetaCheckListBoxProperties p = (MetaCheckListBoxProperties) getProperties();
			for (int i = 0; i < p.getItemCount(); i++) {
				MetaDefaultItem item = p.getItem(i);
				// Example: items with value "A", caption "Red" and value "B", caption "Blue" add
				// two ListItems in that order.
				format.addItem(new ReportListItem(item.getCaption(), item.getValue()));
			}
		}
	}
}
