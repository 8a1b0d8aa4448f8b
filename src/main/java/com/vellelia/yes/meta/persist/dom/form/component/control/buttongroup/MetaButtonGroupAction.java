package com.vellelia.yes.meta.persist.dom.form.component.control.buttongroup;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;

/**
 * Reads and writes a MetaButtonGroup through the common component attributes.
 */
public class MetaButtonGroupAction extends MetaComponentAction<MetaButtonGroup> {
}
