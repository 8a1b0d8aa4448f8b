package com.vellelia.yes.fxapp;

import com.vellelia.yigo.meta.form.MetaForm;

/**
 * Gives access to the MetaForm a client form is built from.
 */
public interface IFormHandler {
	public MetaForm getMetaForm();
}
