/*
 * Makes a label's cell a constant that prints the label's caption instead of any field's value.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * A label prints its caption as constant text.
 */
public class MapLabel extends AbstractMapComponent {

	public MapLabel(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public void initNodeProperties(AbstractReportNode node) {
		ReportCell cell = (ReportCell) node;
		cell.setSourceType("Const");
		// The table and field keys are cleared so the cell binds no data. The caption comes from
		// the component when meta is a MetaComponent, and from its Caption attribute otherwise.
		cell.setTableKey("");
		cell.setFieldKey("");
		cell.setCaption(this.meta instanceof MetaComponent ? ((MetaComponent) this.meta).getCaption() : this.meta.getAttribute("Caption"));
	}
}
