/*
 * Registers MetaTaskProcessDeployInfoCollection with the DOM action framework; its load and save
 * bodies leave both the element and the collection object untouched.
 */
package com.vellelia.yes.meta.persist.dom.task.action.deploy;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.task.deploy.MetaTaskProcessDeployInfoCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTaskProcessDeployInfoCollectionAction extends BaseDomAction<MetaTaskProcessDeployInfoCollection> {

	@Override
	public void load(Document document, Element element, MetaTaskProcessDeployInfoCollection meta,
			int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaTaskProcessDeployInfoCollection meta,
			int runType) {

	}

}
