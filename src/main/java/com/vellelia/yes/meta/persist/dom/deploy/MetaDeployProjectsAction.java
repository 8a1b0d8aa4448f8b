/*
 * Handles the "Projects" key of MetaDeployActionMap; load and save have empty bodies, so neither
 * reads nor changes the element or the MetaDeployProjects object.
 */
package com.vellelia.yes.meta.persist.dom.deploy;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.deploy.MetaDeployProjects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDeployProjectsAction extends BaseDomAction<MetaDeployProjects> {

	@Override
	public void load(Document doc, Element element, MetaDeployProjects metaObject, int runType) {

	}

	@Override
	public void save(Document document, Element element, MetaDeployProjects metaObject, int runType) {

	}

}
