package com.vellelia.yes.mid.web.form.component.converter;

/**
 * Converts a unit value of a list view column for the web client: the mobile tree's converter.
 */
public interface IUnitConverter extends com.vellelia.yes.mid.mobile.web.form.component.converter.IUnitConverter {
}
