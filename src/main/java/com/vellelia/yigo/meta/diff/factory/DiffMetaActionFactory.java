/*
 * Returns the MetaDiffActionMap instance for the given class, exposing that lookup through the
 * IDiffMetaActionMapFactory interface.
 */
package com.vellelia.yigo.meta.diff.factory;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yigo.meta.diff.base.MetaDiffActionMap;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaActionMapFactory;

public class DiffMetaActionFactory implements IDiffMetaActionMapFactory {

	@Override
	public MetaActionMap getMetaActionInstance(Class<?> cls) {
		return MetaDiffActionMap.getInstance(cls);
	}

}
