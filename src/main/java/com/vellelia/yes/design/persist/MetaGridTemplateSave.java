/*
 * Overrides saveDocument so the built DOM is kept as XML text in a field instead of being written
 * out. getXml returns that text, which stays empty until saveDocument has run.
 */
package com.vellelia.yes.design.persist;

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

	/**
	 * 直接生成xml文本，不写文件
	 */
	@Override
	protected void saveDocument(Document document, IMetaResolver resolver, String resource) throws Exception {
		// The resolver and resource arguments are ignored.
		this.xml = DomHelper.toString(document);
	}

	public String getXml() {
		return xml;
	}
}
