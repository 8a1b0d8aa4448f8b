/*
 * Wraps a MetaUICalcExpr as a linked element in a keyed collection, using the description of the
 * expression as its key.
 */
package com.vellelia.yigo.meta.diff.collection.form;

import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.form.MetaUICalcExpr;

public class UICalcExprElement extends AbstractKeyPairElement<MetaUICalcExpr> {

	public UICalcExprElement(MetaUICalcExpr meta, IKeyPairElement<MetaUICalcExpr> privious,
			IKeyPairElement<MetaUICalcExpr> next) {
		super(meta, privious, next);
	}

	@Override
	public String getKey() {
		return getMeta().getDescription();
	}

}
