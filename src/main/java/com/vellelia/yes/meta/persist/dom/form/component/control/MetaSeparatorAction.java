package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaSeparator;

/**
 * Reads and writes a MetaSeparator through the common component attributes.
 */
public class MetaSeparatorAction extends MetaComponentAction<MetaSeparator> {
}
