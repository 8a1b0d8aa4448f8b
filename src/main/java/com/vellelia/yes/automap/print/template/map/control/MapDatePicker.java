/*
 * Sets a date field's cell to the Date data type and chooses its pattern in this order: the
 * picker's own non-blank format, then date only when the picker takes only dates, else date and
 * time.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportFormat;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;

/**
 * Prints the date in the picker's own format, else as a date (and time unless the picker takes
 * only dates).
 */
public class MapDatePicker extends AbstractMapComponent {

	public MapDatePicker(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public void initNodeProperties(AbstractReportNode node) {
		ReportFormat format = ((ReportCell) node).getDisplay().getFormat();
		format.setDataType("Date");
		// This default also applies when the properties are missing or of another type.
		String pattern = "yyyy-MM-dd HH:mm:ss";
		if (getProperties() instanceof MetaDatePickerProperties) {
			MetaDatePickerProperties p = (MetaDatePickerProperties) getProperties();
			// A blank format falls through to the only-date check. Example: a blank format with
			// only-date set gives "yyyy-MM-dd".
			if (!StringUtil.isBlankOrNull(p.getDateFormat())) {
				pattern = p.getDateFormat();
			} else if (p.isOnlyDate()) {
				pattern = "yyyy-MM-dd";
			}
		}
		format.setFormatString(pattern);
	}
}
