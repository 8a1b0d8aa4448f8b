package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.gantt.MetaGantt;

/**
 * Reads and writes a MetaGantt through the common component attributes.
 */
public class MetaGanttAction extends MetaComponentAction<MetaGantt> {
}
