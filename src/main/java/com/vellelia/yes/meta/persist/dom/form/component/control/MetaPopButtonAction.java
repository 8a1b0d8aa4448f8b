package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;

/**
 * Reads and writes a MetaPopButton through the common component attributes.
 */
public class MetaPopButtonAction extends MetaComponentAction<MetaPopButton> {
}
