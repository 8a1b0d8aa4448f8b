package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaHoverButton;

/**
 * Reads and writes a MetaHoverButton through the common component attributes.
 */
public class MetaHoverButtonAction extends MetaComponentAction<MetaHoverButton> {
}
