/*
 * Maps an error info element's Key and Description attributes to and from a
 * MetaDataMigrationErrorInfo. Both attributes use an empty string as the default when loading and
 * when saving.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.error.MetaDataMigrationErrorInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataMigrationErrorInfoAction extends BaseDomAction<MetaDataMigrationErrorInfo> {
	@Override
	public void load(Document document, Element element, MetaDataMigrationErrorInfo obj, int version) {
		obj.setKey(DomHelper.readAttr(element, "Key", ""));
		obj.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDataMigrationErrorInfo obj, int version) {
		DomHelper.writeAttr(element, "Key", obj.getKey(), "");
		DomHelper.writeAttr(element, "Description", obj.getDescription(), "");
	}
}
