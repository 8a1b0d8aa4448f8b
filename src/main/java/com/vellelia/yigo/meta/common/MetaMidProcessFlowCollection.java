package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The server process flows of a solution (element MidProcessFlowCollection).
 */
public class MetaMidProcessFlowCollection extends GenericNoKeyCollection<MetaMidProcessFlow> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MidProcessFlowCollection";

	/**
	 * The flow of that service (its Service attribute), the first one when several name it; null
	 * when none does.
	 */
	public MetaMidProcessFlow get(String service) {
		// Every flow's service must be non-null here, since equals is called on it.
		for (MetaMidProcessFlow flow : this.elementList) {
			if (flow.getService().equals(service)) {
				return flow;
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
		// Only MidProcessFlow tags make a child; it is appended in file order. Other tags give
		// null.
		MetaMidProcessFlow item = null;
		if (MetaMidProcessFlow.TAG_NAME.equals(tagName)) {
			item = new MetaMidProcessFlow();
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMidProcessFlowCollection();
	}
}
