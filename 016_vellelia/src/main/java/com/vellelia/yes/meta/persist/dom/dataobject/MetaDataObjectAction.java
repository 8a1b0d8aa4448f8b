/*
 * Maps a data object's top-level metadata to and from the attributes of its XML element, and load
 * and save use the same attribute names and the same default for each. Several attribute names
 * differ from the property they fill: PrimaryTableKey feeds the main table key, and QueryFields
 * and DisplayFields feed the query and display columns. Save adds one normalisation step,
 * replacing an empty column list with "Code;Name" before writing.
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
    @Override
    public void load(Document doc, Element element, MetaDataObject meta, int runType) {
        meta.setKey(DomHelper.readAttr(element, "Key", ""));
        meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
        // When PrimaryType or SecondaryType is absent, the strings "Virtual" and "Normal" are
        // parsed instead, so the object receives the parsed value of those strings.
        meta.setPrimaryType(DataObjectPrimaryType.parse(DomHelper.readAttr(element, "PrimaryType", "Virtual")));
        meta.setSecondaryType(
                DataObjectSecondaryType.parse(DomHelper.readAttr(element, "SecondaryType", "Normal")));
        meta.setMainTableKey(DomHelper.readAttr(element, "PrimaryTableKey", ""));
        meta.setNoPrefix(DomHelper.readAttr(element, "NoPrefix", ""));
        meta.setCustomNoPrefix(DomHelper.readAttr(element, "CustomNoPrefix", ""));
        // Both column lists are handed over as a single string; a missing attribute yields
        // "Code;Name".
        meta.setQueryColumns(DomHelper.readAttr(element, "QueryFields", "Code;Name"));
        meta.setDisplayColumns(DomHelper.readAttr(element, "DisplayFields", "Code;Name"));
        meta.setMigrationUpdateStrategy(MigrationUpdateStrategyType
                .parse(DomHelper.readAttr(element, "MigrationUpdateStrategy", "InsertFast")));
        meta.setIOProvider(DomHelper.readAttr(element, "IOProvider", ""));
        // MaintainDict and Authenticate are the only flags here that default to true, so a missing
        // attribute turns them on.
        meta.setMaintainDict(DomHelper.readAttr(element, "MaintainDict", true));
        meta.setRelateObjectKey(DomHelper.readAttr(element, "RelateObjectKey", ""));
        meta.setAuthenticate(DomHelper.readAttr(element, "Authenticate", true));
        // ZeroPrefix defaults to 6 and Version to 0 when absent.
        meta.setZeroPrefix(DomHelper.readAttr(element, "ZeroPrefix", 6));
        meta.setForbiddenLoad(DomHelper.readAttr(element, "ForbiddenLoad", false));
        meta.setForbiddenSave(DomHelper.readAttr(element, "ForbiddenSave", false));
        meta.setForbiddenDelete(DomHelper.readAttr(element, "ForbiddenDelete", false));
        meta.setLoadRightsType(DataObjectLoadRightsType
                .parse(DomHelper.readAttr(element, "LoadRightsType", "Filter")));
        meta.setCheckAfterLoad(DomHelper.readAttr(element, "CheckAfterLoad", false));
        meta.setMigrationDeltaDBName(DomHelper.readAttr(element, "MigrationDeltaDBName", ""));
        meta.setVersion(DomHelper.readAttr(element, "Version", 0));
        // RollDataStrategy falls back to "Normal" and LoadRightsType to "Filter", and each string
        // goes through its type's parse.
        meta.setRollDataStrategy(RollDataStrategyType
                .parse(DomHelper.readAttr(element, "RollDataStrategy", "Normal")));
    }

    @Override
    public void save(Document doc, Element element, MetaDataObject meta, int runType) {
        // Each writeAttr call names the default that load uses for that attribute, so changing a
        // default means changing it in both methods.
        DomHelper.writeAttr(element, "Key", meta.getKey(), "");
        DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
        DomHelper.writeAttr(element, "PrimaryType", DataObjectPrimaryType.toString(meta.getPrimaryType()), "Virtual");
        DomHelper.writeAttr(element, "SecondaryType", DataObjectSecondaryType.toString(meta.getSecondaryType()),
                "Normal");
        DomHelper.writeAttr(element, "PrimaryTableKey", meta.getMainTableKey(), "");

        DomHelper.writeAttr(element, "NoPrefix", meta.getNoPrefix(), "");
        DomHelper.writeAttr(element, "CustomNoPrefix", meta.getCustomNoPrefix(), "");
        // Save reads the lists back through their string getters. A null or empty string is
        // replaced by "Code;Name", the same value load uses for an absent attribute, so an object
        // with no query columns saves the same way as one holding the default.
        String value = meta.getQueryColumnsStr();
        if (value == null || value.isEmpty()) {
            value = "Code;Name";
        }
        DomHelper.writeAttr(element, "QueryFields", value, "Code;Name");

        // The display columns get the same fallback, for the same reason.
        value = meta.getDisplayColumnsStr();
        if (value == null || value.isEmpty()) {
            value = "Code;Name";
        }
        DomHelper.writeAttr(element, "DisplayFields", value, "Code;Name");
        DomHelper.writeAttr(element, "MigrationUpdateStrategy",
                MigrationUpdateStrategyType.toString(meta.getMigrationUpdateStrategy()), "InsertFast");
        DomHelper.writeAttr(element, "IOProvider", meta.getIOProvider(), "");
        DomHelper.writeAttr(element, "MaintainDict", meta.isMaintainDict(), true);
        DomHelper.writeAttr(element, "RelateObjectKey", meta.getRelateObjectKey(), "");
        DomHelper.writeAttr(element, "Authenticate", meta.isAuthenticate(), true);
        DomHelper.writeAttr(element, "ZeroPrefix", meta.getZeroPrefix(), 6);
        DomHelper.writeAttr(element, "ForbiddenLoad", meta.isForbiddenLoad(), false);
        DomHelper.writeAttr(element, "ForbiddenSave", meta.isForbiddenSave(), false);
        DomHelper.writeAttr(element, "ForbiddenDelete", meta.isForbiddenDelete(), false);
        DomHelper.writeAttr(element, "LoadRightsType",
                DataObjectLoadRightsType.toString(meta.getLoadRightsType()), "Filter");
        DomHelper.writeAttr(element, "CheckAfterLoad", meta.isCheckAfterLoad(), false);
        DomHelper.writeAttr(element, "MigrationDeltaDBName", meta.getMigrationDeltaDBName(), "");
        DomHelper.writeAttr(element, "Version", meta.getVersion(), 0);
        DomHelper.writeAttr(element, "RollDataStrategy",
                RollDataStrategyType.toString(meta.getRollDataStrategy()), "Normal");
    }

}
