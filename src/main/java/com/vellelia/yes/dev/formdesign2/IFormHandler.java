/*
 * Declares one contract: an implementer hands back a MetaForm when asked.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yigo.meta.form.MetaForm;

public interface IFormHandler {
	
	public MetaForm getMetaForm();
}
