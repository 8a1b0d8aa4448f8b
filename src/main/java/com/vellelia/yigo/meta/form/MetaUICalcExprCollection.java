/*
 * Unkeyed collection of MetaUICalcExpr entries for a UICalcExprCollection node.
 * createChildMetaObject turns each UICalcExpr child tag into a new expression, which is
 * preprocessed from its node and then added here.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaUICalcExprCollection extends GenericNoKeyCollection<MetaUICalcExpr> {
	public static final String TAG_NAME = "UICalcExprCollection";

	/**
	 * Adds nothing to the list, even though expressions are stored in this collection.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	@Override
	public String getTagName() {

		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object parentNode, Object node, String tagName, Object childNodeList,
			int level) throws MetaException {

		AbstractMetaObject childMetaObject = null;
		// Other tag names are ignored and return null, leaving the collection unchanged.
		if ("UICalcExpr".equals(tagName)) {
			MetaUICalcExpr metaUICalcExpr = new MetaUICalcExpr();
			metaUICalcExpr.preProcessMetaObject(metaEnv, parentNode, node, childNodeList, level);
			this.add(metaUICalcExpr);
			childMetaObject = metaUICalcExpr;

		}
		return childMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new MetaUICalcExprCollection();
	}

}
