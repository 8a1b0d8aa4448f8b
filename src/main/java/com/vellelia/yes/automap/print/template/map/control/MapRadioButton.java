/*
 * Makes a radio button's report cell print through a list format: the cell's data type becomes
 * List and, for radio button properties, one item pairs the button's caption with its selected
 * value.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportFormat;
import com.vellelia.yes.automap.print.template.map.bridge.ReportListItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaRadioButtonProperties;

/**
 * Prints the button's caption when the field holds the value the button selects.
 */
public class MapRadioButton extends AbstractMapComponent {

	public MapRadioButton(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public void initNodeProperties(AbstractReportNode node) {
		ReportFormat format = ((ReportCell) node).getDisplay().getFormat();
		format.setDataType("List");
		// With other properties the format is still List but holds no item.
		if (getProperties() instanceof MetaRadioButtonProperties) {
			// Components give their own caption; other metadata falls back to the Caption
			// attribute.
			String caption = this.meta instanceof MetaComponent ? ((MetaComponent) this.meta).getCaption() : this.meta.getAttribute("Caption");
			format.addItem(new ReportListItem(caption, ((MetaRadioButtonProperties) getProperties()).getSelectedValue()));
		}
	}
}
