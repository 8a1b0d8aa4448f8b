/*
 * Copies a data object's top-level settings between its XML element and a MetaDataObject. load
 * reads each attribute into a setter, and save writes each getter back as an attribute. For every
 * attribute, load and save use the same default, for example PrimaryType "Virtual", ZeroPrefix 6
 * and QueryFields "Code;Name". Enumerated settings go through the type's parse on load and its
 * static toString on save.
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

public class MetaDataObjectAction extends BaseDomAction<MetaDataObject> {

	public MetaDataObjectAction() {
	}

	@Override
	public void load(Document doc, Element element, MetaDataObject meta, int runType) {
		// The last argument of each readAttr call is the fallback for that attribute. Its type
		// (String, boolean or int) decides which overload Java calls, and so what type the setter
		// receives.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Enumerated settings are read as text and then converted by the type's parse method, here
		// DataObjectPrimaryType.parse.
		meta.setPrimaryType(DataObjectPrimaryType.parse(DomHelper.readAttr(element, "PrimaryType", "Virtual")));
		meta.setSecondaryType(DataObjectSecondaryType.parse(DomHelper.readAttr(element, "SecondaryType", "Normal")));
		// The attribute is named PrimaryTableKey but feeds the main table key, and save maps it
		// back under the same attribute name.
		meta.setMainTableKey(DomHelper.readAttr(element, "PrimaryTableKey", ""));
		meta.setNoPrefix(DomHelper.readAttr(element, "NoPrefix", ""));
		meta.setCustomNoPrefix(DomHelper.readAttr(element, "CustomNoPrefix", ""));
		// QueryFields and DisplayFields are column lists held in one string, separated by
		// semicolons. The fallback names two columns, Code and Name.
		meta.setQueryColumns(DomHelper.readAttr(element, "QueryFields", "Code;Name"));
		meta.setDisplayColumns(DomHelper.readAttr(element, "DisplayFields", "Code;Name"));
		meta.setMigrationUpdateStrategy(MigrationUpdateStrategyType.parse(DomHelper.readAttr(element, "MigrationUpdateStrategy", "InsertFast")));
		meta.setIOProvider(DomHelper.readAttr(element, "IOProvider", ""));
		meta.setMaintainDict(DomHelper.readAttr(element, "MaintainDict", true));
		meta.setRelateObjectKey(DomHelper.readAttr(element, "RelateObjectKey", ""));
		meta.setAuthenticate(DomHelper.readAttr(element, "Authenticate", true));
		// ZeroPrefix is read as an int because its fallback is the int literal 6.
		meta.setZeroPrefix(DomHelper.readAttr(element, "ZeroPrefix", 6));
		meta.setForbiddenLoad(DomHelper.readAttr(element, "ForbiddenLoad", false));
		meta.setForbiddenSave(DomHelper.readAttr(element, "ForbiddenSave", false));
		meta.setForbiddenDelete(DomHelper.readAttr(element, "ForbiddenDelete", false));
		meta.setLoadRightsType(DataObjectLoadRightsType.parse(DomHelper.readAttr(element, "LoadRightsType", "Filter")));
		meta.setCheckAfterLoad(DomHelper.readAttr(element, "CheckAfterLoad", false));
		meta.setMigrationDeltaDBName(DomHelper.readAttr(element, "MigrationDeltaDBName", ""));
		meta.setVersion(DomHelper.readAttr(element, "Version", 0));
		meta.setRollDataStrategy(RollDataStrategyType.parse(DomHelper.readAttr(element, "RollDataStrategy", "Normal")));
		meta.setGlobalRightFilter(DomHelper.readAttr(element, "GlobalRightFilter", ""));
		meta.setMaintainSchema(DomHelper.readAttr(element, "MaintainSchema", true));
		meta.setExtend(DomHelper.readAttr(element, "Extend", ""));
		// BrowserFormKey is the only attribute in load whose fallback is null rather than a
		// concrete value.
		meta.setBrowserFormKey(DomHelper.readAttr(element, "BrowserFormKey", null));
	}

	@Override
	public void save(Document doc, Element element, MetaDataObject  meta, int runType) {
		// Each writeAttr gets, as its last argument, the same default that load uses for that
		// attribute, so the two methods stay symmetric.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		// The static toString of each enumerated type is the reverse of the parse used in load.
		DomHelper.writeAttr(element, "PrimaryType", DataObjectPrimaryType.toString(meta.getPrimaryType()), "Virtual");
		DomHelper.writeAttr(element, "SecondaryType", DataObjectSecondaryType.toString(meta.getSecondaryType()), "Normal");
		DomHelper.writeAttr(element, "PrimaryTableKey", meta.getMainTableKey(), "");		
		DomHelper.writeAttr(element, "NoPrefix", meta.getNoPrefix(), "");
		DomHelper.writeAttr(element, "CustomNoPrefix", meta.getCustomNoPrefix(), "");		
		String queryColumnsStr = meta.getQueryColumnsStr();
		// A null or empty column list is replaced by the default before writing. For example, a
		// getQueryColumnsStr of "" becomes "Code;Name", so writeAttr receives a value equal to its
		// default argument.
		if(queryColumnsStr == null || queryColumnsStr.isEmpty()){
			queryColumnsStr = "Code;Name";
		}
		DomHelper.writeAttr(element, "QueryFields", queryColumnsStr, "Code;Name");
		String displayColumnsStr = meta.getDisplayColumnsStr();
		// Applies the same replacement to the display column list, so null or "" also becomes
		// "Code;Name".
		if(displayColumnsStr == null || displayColumnsStr.isEmpty()){
			displayColumnsStr = "Code;Name";
		}
		DomHelper.writeAttr(element, "DisplayFields", displayColumnsStr, "Code;Name");		
		DomHelper.writeAttr(element, "MigrationUpdateStrategy", MigrationUpdateStrategyType.toString(meta.getMigrationUpdateStrategy()), "InsertFast");
		DomHelper.writeAttr(element, "IOProvider", meta.getIOProvider(), "");
		DomHelper.writeAttr(element, "MaintainDict", meta.isMaintainDict(), true);
		DomHelper.writeAttr(element, "RelateObjectKey", meta.getRelateObjectKey(), "");
		DomHelper.writeAttr(element, "Authenticate", meta.isAuthenticate(), true);
		DomHelper.writeAttr(element, "ZeroPrefix", meta.getZeroPrefix(), 6);
		DomHelper.writeAttr(element, "Extend", meta.getExtend(), "");
		DomHelper.writeAttr(element, "ForbiddenLoad", meta.isForbiddenLoad(), false);
		DomHelper.writeAttr(element, "ForbiddenSave", meta.isForbiddenSave(), false);
		DomHelper.writeAttr(element, "ForbiddenDelete", meta.isForbiddenDelete(), false);
		DomHelper.writeAttr(element, "LoadRightsType", DataObjectLoadRightsType.toString(meta.getLoadRightsType()), "Filter");
		DomHelper.writeAttr(element, "CheckAfterLoad", meta.isCheckAfterLoad(), false);
		DomHelper.writeAttr(element, "MigrationDeltaDBName", meta.getMigrationDeltaDBName(), "");
		DomHelper.writeAttr(element, "Version", meta.getVersion(), 0);
		DomHelper.writeAttr(element, "RollDataStrategy", RollDataStrategyType.toString(meta.getRollDataStrategy()), "Normal");
		DomHelper.writeAttr(element, "GlobalRightFilter", meta.getGlobalRightFilter(), "");
		DomHelper.writeAttr(element, "MaintainSchema", meta.isMaintainSchema(), true);
		// The null default matches load, where BrowserFormKey also falls back to null.
		DomHelper.writeAttr(element, "BrowserFormKey", meta.getBrowserFormKey(), null);
	}

}
