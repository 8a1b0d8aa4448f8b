/*
 * Loads a permission configuration document: each load starts from a new, empty
 * MetaPermConfiguration root, whatever the root element holds, and resolves tags through a newly
 * built MetaPermConfigurationActionMap.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaPermConfiguration;

import org.w3c.dom.Element;

public class MetaPermConfigurationLoad extends AbstractLoad {

	public MetaPermConfigurationLoad(int options) {
		// The options value reaches AbstractLoad unchanged.
		super(options);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element rootNode) {
		return new MetaPermConfiguration();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return new MetaPermConfigurationActionMap();
	}

}
