/*
 * Wraps a MetaFormPara as a linked element in a keyed collection, identifying each form parameter
 * by its own key.
 */
package com.vellelia.yigo.meta.diff.collection.form;

import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.form.MetaFormPara;

public class FormParaElement extends AbstractKeyPairElement<MetaFormPara> {

	public FormParaElement(MetaFormPara meta, IKeyPairElement<MetaFormPara> privious,
			IKeyPairElement<MetaFormPara> next) {
		super(meta, privious, next);
	}

	@Override
	public String getKey() {
		
		return getMeta().getKey();
	}

}
