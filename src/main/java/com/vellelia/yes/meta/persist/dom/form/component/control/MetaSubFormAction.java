package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaSubForm;

/**
 * Reads and writes a MetaSubForm through the common component attributes.
 */
public class MetaSubFormAction extends MetaComponentAction<MetaSubForm> {
}
