package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;

/**
 * Reads and writes a MetaTabGroup through the common component attributes.
 */
public class MetaTabGroupAction extends MetaComponentAction<MetaTabGroup> {
}
