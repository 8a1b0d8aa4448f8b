package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaColorPicker;

/**
 * Reads and writes a MetaColorPicker through the common component attributes.
 */
public class MetaColorPickerAction extends MetaComponentAction<MetaColorPicker> {
}
