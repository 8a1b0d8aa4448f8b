package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

/**
 * Reads the MetaUTCDatePickerProperties attributes of an extending form: those of a date picker
 * (unset ones stay null or untouched); writes nothing.
 */
public class MetaUTCDatePickerExtPropertiesAction extends MetaDatePickerExtPropertiesAction {
}
