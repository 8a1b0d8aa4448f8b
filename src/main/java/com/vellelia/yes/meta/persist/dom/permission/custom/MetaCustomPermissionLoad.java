/*
 * Loads a custom permission by giving the base loader a new MetaCustomPermission root and the
 * shared custom-permission action map.
 */
package com.vellelia.yes.meta.persist.dom.permission.custom;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.permission.custom.MetaCustomPermission;

import org.w3c.dom.Element;

public class MetaCustomPermissionLoad extends AbstractLoad {

	public MetaCustomPermissionLoad(int permissionCustomType) {
		// The int argument is passed straight to the base constructor.
		super(permissionCustomType);
	}

	/**
	 * Ignores the element and always returns a new, empty root.
	 */
	protected AbstractMetaObject newRootMetaObject(Element metaCustomPermission) {
		return new MetaCustomPermission();
	}

	protected IMetaActionMap getActionMap() {
		return MetaCustomPermissionActionMap.getInstance();
	}

}
