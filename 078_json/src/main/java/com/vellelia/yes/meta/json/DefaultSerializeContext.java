package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Serialize context of one form: the form whose components are written, and the VE.
 */
public class DefaultSerializeContext extends AbstractSerializeContext {

	private MetaForm form;

	public DefaultSerializeContext(MetaForm form, VE ve) {
		super(ve);
		this.form = form;
	}

	public MetaForm getForm() {
		return form;
	}

	public String getFormKey() {
		return form == null ? null : form.getKey();
	}
}
