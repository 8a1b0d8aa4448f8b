package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The parameters of a charging rule group, in file order (they stand directly in the group's
 * element, so the collection has no element of its own).
 */
public class MetaChargingParaCollection extends GenericNoKeyCollection<MetaChargingPara> {
	private static final long serialVersionUID = 1L;

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	/**
	 * Empty tag name: the parameters stand directly in the group's element, with no element of
	 * their own.
	 */
	@Override
	public String getTagName() {
		return "";
	}

	/**
	 * Only ChargingPara creates an item, appended in file order; any other tag yields null and
	 * adds nothing.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaChargingPara.TAG_NAME.equals(tagName)) {
			return add(new MetaChargingPara());
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingParaCollection();
	}
}
