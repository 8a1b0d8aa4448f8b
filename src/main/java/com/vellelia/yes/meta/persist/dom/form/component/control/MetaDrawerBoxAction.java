package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaDrawerBox;

/**
 * Reads and writes a MetaDrawerBox through the common component attributes.
 */
public class MetaDrawerBoxAction extends MetaComponentAction<MetaDrawerBox> {
}
