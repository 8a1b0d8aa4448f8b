/*
 * Prints a dictionary field by giving its cell the Dict data type and the item key of the
 * dictionary the control names. MapCompDict and MapDynamicDict reuse this unchanged.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

/**
 * Prints the dictionary item the field holds, looked up in the dictionary the control names.
 */
public class MapDict extends AbstractMapComponent {

	public MapDict(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public void initNodeProperties(AbstractReportNode node) {
		ReportFormat format = ((ReportCell) node).getDisplay().getFormat();
		format.setDataType("Dict");
		if (getProperties() instanceof MetaDictProperties) {
			// Without dictionary properties the item key stays empty, and attr then leaves the
			// ItemKey attribute out of the Format element.
			format.setItemKey(((MetaDictProperties) getProperties()).getItemKey());
		}
	}
}
