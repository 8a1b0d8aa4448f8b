package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.control.MetaTimeZoneDatePicker;

/**
 * Reads and writes a MetaTimeZoneDatePicker through the common component attributes.
 */
public class MetaTimeZoneDatePickerAction extends MetaComponentAction<MetaTimeZoneDatePicker> {
}
