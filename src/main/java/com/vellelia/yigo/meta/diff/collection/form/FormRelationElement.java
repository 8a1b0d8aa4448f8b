/*
 * Wraps a MetaFormRelation as a linked, keyed element whose key combines the related form key and
 * the data object key.
 */
package com.vellelia.yigo.meta.diff.collection.form;

import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.form.MetaFormRelation;

public class FormRelationElement extends AbstractKeyPairElement<MetaFormRelation> {

	public FormRelationElement(MetaFormRelation meta, IKeyPairElement<MetaFormRelation> privious,
			IKeyPairElement<MetaFormRelation> next) {
		super(meta, privious, next);
	}

	@Override
	public String getKey() {
		StringBuilder sb = new StringBuilder();
		// The two parts are joined with a bar, e.g. form key F1 and data object key D1 give F1|D1.
		sb.append(this.getMeta().getFormKey()).append("|").append(this.getMeta().getDataObjectKey());
		return sb.toString();
	}

}
