package com.vellelia.yigo.meta.form.component;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaVar;

import java.util.LinkedList;

/**
 * The variables an embed passes to the embedded form, in design order.
 */
public class MetaEmbedVarCollection extends GenericNoKeyCollection<MetaVar> {
	/**
	 * MetaEmbed.createChildMetaObject checks this same literal before creating this collection.
	 */
	public static final String TAG_NAME = "VarCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Only the variables are listed. The collection adds no entry of its own.
		for (MetaVar var : this) {
			list.add(var);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * A Var tag adds a variable (its key read before it is added); other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaVar.TAG_NAME.equals(tagName)) {
			MetaVar var = new MetaVar();
			var.preProcessMetaObject(env, doc, node, flag, runType);
			// The variable goes into the collection before it is returned to the caller.
			add(var);
			return var;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEmbedVarCollection();
	}
}
