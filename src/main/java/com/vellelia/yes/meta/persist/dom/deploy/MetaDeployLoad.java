/*
 * Supplies AbstractLoad with a deploy root object and the deploy action map; the run type given to
 * the constructor is passed unchanged to the base class.
 */
package com.vellelia.yes.meta.persist.dom.deploy;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.deploy.MetaDeploy;

import org.w3c.dom.Element;

public class MetaDeployLoad extends AbstractLoad {

	public MetaDeployLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		// The root element is ignored.
		return new MetaDeploy();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaDeployActionMap.getInstance();
	}
}
