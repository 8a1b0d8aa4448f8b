/*
 * Moves eleven string attributes between a DataMigration element and a MetaDataMigration. These
 * are identity fields (Key, Caption, Description), source and target data object keys, a status
 * field key and value, two condition strings, Extend and FromPartInSql. Every attribute is a plain
 * string with "" as the default. Load and save list them in the same order, so an attribute added
 * to one method should be added to the other at the same place.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DataMigration element.
 */
public class MetaDataMigrationAction extends BaseDomAction<MetaDataMigration> {

	@Override
	public void load(Document document, Element element, MetaDataMigration meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		// The source and target data object keys are stored as raw strings; no lookup of the named
		// objects happens here.
		meta.setSrcDataObjectKey(DomHelper.readAttr(element, "SrcDataObjectKey", ""));
		meta.setTgtDataObjectKey(DomHelper.readAttr(element, "TgtDataObjectKey", ""));
		meta.setStatusFieldKey(DomHelper.readAttr(element, "StatusFieldKey", ""));
		meta.setStatusValue(DomHelper.readAttr(element, "StatusValue", ""));
		// Condition and HeadCondition are two separate attributes. Each is kept as raw text and
		// not parsed at load time.
		meta.setCondition(DomHelper.readAttr(element, "Condition", ""));
		meta.setHeadCondition(DomHelper.readAttr(element, "HeadCondition", ""));
		meta.setExtend(DomHelper.readAttr(element, "Extend", ""));
		// FromPartInSql is copied verbatim. Whatever text the element carries reaches the meta
		// unchanged by this action.
		meta.setFromPartInSql(DomHelper.readAttr(element, "FromPartInSql", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDataMigration meta, int runType) {
		// Writes the attributes in the same order as load, each with the "" default load reads it
		// with.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "SrcDataObjectKey", meta.getSrcDataObjectKey(), "");
		DomHelper.writeAttr(element, "TgtDataObjectKey", meta.getTgtDataObjectKey(), "");
		DomHelper.writeAttr(element, "StatusFieldKey", meta.getStatusFieldKey(), "");
		DomHelper.writeAttr(element, "StatusValue", meta.getStatusValue(), "");
		DomHelper.writeAttr(element, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(element, "HeadCondition", meta.getHeadCondition(), "");
		DomHelper.writeAttr(element, "Extend", meta.getExtend(), "");
		DomHelper.writeAttr(element, "FromPartInSql", meta.getFromPartInSql(), "");
	}
}
