/*
 * Runs the inherited MetaFormSave process but captures the resulting DOM as an XML string instead
 * of writing a resource; getXml returns "" until saveDocument has run.
 */
package com.vellelia.yes.design.template.excel.persist;

import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;

import org.w3c.dom.Document;

public class MetaGridTemplateSave extends MetaFormSave {
	
	private String xml = "";

	public MetaGridTemplateSave(AbstractMetaObject rootMetaObject) {
		super(rootMetaObject);
	}

	@Override
	protected void saveDocument(Document document, IMetaResolver resolver, String resource) throws Exception {
		xml = DomHelper.toString(document);
	}

	public String getXml() {
		return xml;
	}
	
}
