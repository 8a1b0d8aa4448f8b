/*
 * Reads a data object's top-level attributes into a MetaDataObject. This is the action registered
 * for the DataObject tag in MetaDataObjectExtendActionMap. It reads the same attribute names as
 * MetaDataObjectAction, except BrowserFormKey. However, the plain text attributes other than Key
 * fall back to null instead of "" or "Code;Name".
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataObjectLoadRightsType;
import com.vellelia.yigo.common.def.DataObjectPrimaryType;
import com.vellelia.yigo.common.def.DataObjectSecondaryType;
import com.vellelia.yigo.common.def.MigrationUpdateStrategyType;
import com.vellelia.yigo.common.def.RollDataStrategyType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataObjectExtAction extends BaseDomAction<MetaDataObject> {

	@Override
	public void load(Document doc, Element element, MetaDataObject meta, int runType) {
		// Key keeps the empty-string fallback, unlike every other plain text attribute read below.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", null));
		// Enumerated settings keep concrete text fallbacks here, as in MetaDataObjectAction;
		// LoadRightsType is the one exception.
		meta.setPrimaryType(DataObjectPrimaryType.parse(DomHelper.readAttr(element, "PrimaryType",
				"Virtual")));
		meta.setSecondaryType(DataObjectSecondaryType.parse(DomHelper.readAttr(element, "SecondaryType",
				"Normal")));
		meta.setMainTableKey(DomHelper.readAttr(element, "PrimaryTableKey", null));
		meta.setNoPrefix(DomHelper.readAttr(element, "NoPrefix", null));
		meta.setCustomNoPrefix(DomHelper.readAttr(element, "CustomNoPrefix", null));
		meta.setQueryColumns(DomHelper.readAttr(element, "QueryFields", null));
		meta.setDisplayColumns(DomHelper.readAttr(element, "DisplayFields", null));
		meta.setMigrationUpdateStrategy(MigrationUpdateStrategyType.parse(DomHelper.readAttr(element,
				"MigrationUpdateStrategy", "InsertFast")));
		meta.setIOProvider(DomHelper.readAttr(element, "IOProvider", null));
		meta.setMaintainDict(DomHelper.readAttr(element, "MaintainDict", true));
		meta.setRelateObjectKey(DomHelper.readAttr(element, "RelateObjectKey", null));
		// Authenticate and CheckAfterLoad use readBool with a null fallback, where
		// MetaDataObjectAction uses readAttr with the booleans true and false.
		meta.setAuthenticate(DomHelper.readBool(element, "Authenticate", null));
		// The fallback is -1, in place of the 6 used by MetaDataObjectAction.
		meta.setZeroPrefix(DomHelper.readAttr(element, "ZeroPrefix", -1));
		meta.setForbiddenLoad(DomHelper.readAttr(element, "ForbiddenLoad", false));
		meta.setForbiddenSave(DomHelper.readAttr(element, "ForbiddenSave", false));
		meta.setForbiddenDelete(DomHelper.readAttr(element, "ForbiddenDelete", false));
		// The fallback text given to parse is null here, where MetaDataObjectAction passes
		// "Filter".
		meta.setLoadRightsType(DataObjectLoadRightsType
				.parse(DomHelper.readAttr(element, "LoadRightsType", null)));
		meta.setCheckAfterLoad(DomHelper.readBool(element, "CheckAfterLoad", null));
		meta.setMigrationDeltaDBName(DomHelper.readAttr(element, "MigrationDeltaDBName", null));
		meta.setVersion(DomHelper.readAttr(element, "Version", 0));
		meta.setRollDataStrategy(RollDataStrategyType.parse(DomHelper.readAttr(element,
				"RollDataStrategy", "Normal")));
		meta.setGlobalRightFilter(DomHelper.readAttr(element, "GlobalRightFilter", null));
		meta.setMaintainSchema(DomHelper.readAttr(element, "MaintainSchema", true));
		meta.setExtend(DomHelper.readAttr(element, "Extend", null));
	}

	@Override
	public void save(Document doc, Element element, MetaDataObject meta, int runType) {
		
	}
}
