/*
 * Wraps a form as a diff element keyed by the form's key, with an empty container key so each one
 * sits at the top level.
 */
package com.vellelia.yigo.meta.diff.collection.component;

import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.form.MetaForm;

public class FormElement extends AbstractKeyPairElement<MetaForm> {


	public FormElement(MetaForm meta,FormElement previous,FormElement next) {
		super(meta,previous,next);
	}

	@Override
	public String getKey() {
		return this.getMeta().getKey();
	}
	@Override
	public String getContainerKey() {
		return "";
	}
	
}
