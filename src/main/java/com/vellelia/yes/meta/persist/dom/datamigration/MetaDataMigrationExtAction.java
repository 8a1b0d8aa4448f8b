/*
 * Reads the header attributes of a DataMigration root element into a MetaDataMigration. These are
 * the key, caption, description, source and target data object keys, status field and value,
 * conditions, extend text and SQL from-part. It is bound to the DataMigration tag in the extend
 * action map.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataMigrationExtAction extends BaseDomAction<MetaDataMigration>{

	@Override
	public void load(Document doc, Element domObj, MetaDataMigration metaObj, int runType) {
		// Key falls back to an empty string; every other attribute read here falls back to null.
		metaObj.setKey(DomHelper.readAttr(domObj, "Key", ""));
		metaObj.setCaption(DomHelper.readAttr(domObj, "Caption", null));
		metaObj.setDescription(DomHelper.readAttr(domObj, "Description", null));
		metaObj.setSrcDataObjectKey(DomHelper.readAttr(domObj, "SrcDataObjectKey", null));
		metaObj.setTgtDataObjectKey(DomHelper.readAttr(domObj, "TgtDataObjectKey", null));
		metaObj.setStatusFieldKey(DomHelper.readAttr(domObj, "StatusFieldKey", null));
		metaObj.setStatusValue(DomHelper.readAttr(domObj, "StatusValue", null));
		metaObj.setCondition(DomHelper.readAttr(domObj, "Condition", null));	
		metaObj.setHeadCondition(DomHelper.readAttr(domObj, "HeadCondition", null));
		metaObj.setExtend(DomHelper.readAttr(domObj, "Extend", null));
		// The XML name ReMigrationFromPartInSql is paired with setFromPartInSql, so renaming
		// either side must keep the pairing.
		metaObj.setFromPartInSql(DomHelper.readAttr(domObj, "ReMigrationFromPartInSql", null));
	}

	@Override
	public void save(Document doc, Element domObj, MetaDataMigration metaObj, int runType) {
    }

}
