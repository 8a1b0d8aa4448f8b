package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;

/**
 * Reads and writes a MetaDropdownButton through the common component attributes.
 */
public class MetaDropdownButtonAction extends MetaComponentAction<MetaDropdownButton> {
}
