package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaFileChooser;

/**
 * Reads and writes a MetaFileChooser through the common component attributes.
 */
public class MetaFileChooserAction extends MetaComponentAction<MetaFileChooser> {
}
