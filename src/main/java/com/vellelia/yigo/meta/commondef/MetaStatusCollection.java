package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The statuses of a data object, project or solution (element StatusCollection), keyed by status
 * key.
 */
public class MetaStatusCollection extends GenericKeyCollection<MetaStatus> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "StatusCollection";

	/** The key of the status stored as value; null for a null value or one no status has. */
	public String getKeyByIntValue(Integer value) {
		if (value == null) {
			return null;
		}
		// Statuses are searched in collection order and the first match wins, so when two statuses
		// share a value the later one is never returned.
		for (MetaStatus status : this) {
			// Compares unboxed ints, so any Integer equal in value matches, not only the same
			// instance.
			if (status.getValue() == value.intValue()) {
				return status.getKey();
			}
		}
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaStatus.TAG_NAME.equals(tagName)) {
			MetaStatus status = new MetaStatus();
			status.preProcessMetaObject(env, doc, node, flag, runType);
			add(status);
			metaObject = status;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStatusCollection();
	}
}
