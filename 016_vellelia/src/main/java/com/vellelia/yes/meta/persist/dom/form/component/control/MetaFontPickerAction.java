package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaFontPicker;

/**
 * Reads and writes a MetaFontPicker through the common component attributes.
 */
public class MetaFontPickerAction extends MetaComponentAction<MetaFontPicker> {
}
