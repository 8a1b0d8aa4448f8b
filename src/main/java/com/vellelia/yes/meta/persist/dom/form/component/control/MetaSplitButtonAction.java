package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;

/**
 * Reads and writes a MetaSplitButton through the common component attributes.
 */
public class MetaSplitButtonAction extends MetaComponentAction<MetaSplitButton> {
}
