/*
 * Turns a number editor's grouping and scale settings into a Number display format on a report
 * cell.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

public class MapNumberEditor extends AbstractMapComponent {

	public MapNumberEditor(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public void initNodeProperties(AbstractReportNode node) {
		MetaNumberEditorProperties p = (MetaNumberEditorProperties) (Object) getProperties();

		// One 0 per decimal place follows the point, e.g. grouping on with scale 2 gives
		// "##,###.00", and grouping off with scale 0 gives "###" with no point.
		String ms = p.isUseGroupingSeparator() ? "##,###" : "###";

		if (p.getScale() > 0) {
			ms += ".";
		}
		for (int i = 0; i < p.getScale(); i++) {
			ms += "0";
		}

		ReportCell cell = (ReportCell) node;
		ReportFormat rf = cell.getDisplay().getFormat();
		rf.setFormatString(ms);
		rf.setDataType("Number");
	}

}
