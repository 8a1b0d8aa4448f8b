/*
 * Loader for a rights definition document. It starts from a new MetaRightsDefinition, whatever the
 * root element contains, and resolves tags through the shared MetaRightsDefinitionActionMap
 * instance.
 */
package com.vellelia.yes.meta.persist.dom.rights;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;

import org.w3c.dom.Element;

/**
 * 权限定义Load
 *
 */
public class MetaRightsDefinitionLoad extends AbstractLoad {

	public MetaRightsDefinitionLoad(int options) {
		super(options);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaRightsDefinition();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaRightsDefinitionActionMap.getInstance();
	}
}
