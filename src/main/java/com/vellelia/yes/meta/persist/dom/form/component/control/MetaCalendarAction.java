package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaCalendar;

/**
 * Reads and writes a MetaCalendar through the common component attributes.
 */
public class MetaCalendarAction extends MetaComponentAction<MetaCalendar> {
}
