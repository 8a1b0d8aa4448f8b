/*
 * Maps a column's metadata to and from the attributes of one XML element. Load reads each
 * attribute into the MetaColumn and falls back to a fixed default when the attribute is absent.
 * Save writes the same attributes back, passing writeAttr the same default that load uses.
 * Enum-like attributes go through the parse and toString pairs of their def types. Load must read
 * DataType before Length, Precision and Scale, because their defaults depend on its code, and save
 * also uses that code to decide which size attributes to write.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DataGroupGranularity;
import com.vellelia.yigo.common.def.DataSplitType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.SortType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.DMPeriodGranularityType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaColumnAction extends BaseDomAction<MetaColumn> {
    @Override
    public void load(Document document, Element element, MetaColumn meta, int runType) {
        // Every missing plain attribute falls back to the default given in its call; for Key and
        // Caption that default is an empty string.
        meta.setKey(DomHelper.readAttr(element, "Key", ""));
        meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
        // DefaultValue is checked for presence instead of being read with a default, so an absent
        // attribute gives null while DefaultValue="" gives an empty string.
        if (element.hasAttribute("DefaultValue"))
            meta.setDefaultValue(element.getAttribute("DefaultValue"));
        else
            meta.setDefaultValue(null);
        meta.setDefaultFormulaValue(DomHelper.readAttr(element, "DefaultFormulaValue", ""));
        meta.setDescription(DomHelper.readAttr(element, "Description", ""));
        meta.setPersist(DomHelper.readAttr(element, "Persist", true));
        meta.setDBColumnName(DomHelper.readAttr(element, "DBColumnName", ""));
        // DataType is set before the size attributes because their defaults below are derived from
        // the parsed code.
        meta.setDataType(DataType.parse(DomHelper.readAttr(element, "DataType", "")));
        // Length defaults to 255 only for data type code 1002 and to 0 for every other code; for
        // example, a code 1002 column with no Length attribute loads with length 255.
        int defaultLength = (meta.getDataType() == 1002 ? 255 : 0);
        meta.setLength(DomHelper.readAttr(element, "Length", defaultLength));
        // Precision and Scale default to 16 and 2 only for code 1005, and otherwise to 0; a code
        // 1005 element with Scale="4" and no Precision loads as precision 16, scale 4.
        int defaultPrecision = (meta.getDataType() == 1005 ? 16 : 0);
        meta.setPrecision(DomHelper.readAttr(element, "Precision", defaultPrecision));
        int defaultScale = (meta.getDataType() == 1005 ? 2 : 0);
        meta.setScale(DomHelper.readAttr(element, "Scale", defaultScale));
        meta.setIsPrimary(DomHelper.readAttr(element, "IsPrimary", false));
        meta.setCache(DomHelper.readAttr(element, "Cache", false));
        meta.setNeedRights(DomHelper.readAttr(element, "NeedRights", false));
        meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
        meta.setExpand(DomHelper.readAttr(element, "Expand", false));
        meta.setHidden(DomHelper.readAttr(element, "Hidden", false));
        meta.setGroupType(DataGroupGranularity.parse(DomHelper.readAttr(element, "GroupType", "")));
        meta.setSplitType(DataSplitType.parse(DomHelper.readAttr(element, "SplitType", "")));
        meta.setAccessControl(DomHelper.readAttr(element, "AccessControl", false));
        // Unlike the other enum attributes, SortType falls back to the string "None" rather than
        // an empty string, and save uses the same value.
        meta.setSort(SortType.parse(DomHelper.readAttr(element, "SortType", "None")));
        meta.setIgnoreSave(DomHelper.readAttr(element, "IgnoreSave", false));
        meta.setIgnoreQuery(DomHelper.readAttr(element, "IgnoreQuery", false));
        meta.ignoreModify(DomHelper.readAttr(element, "IgnoreModify", false));
        meta.setLocalTimeZone(DomHelper.readAttr(element, "LocalTimeZone", false));
        meta.setPeriodGranularity(DMPeriodGranularityType.parse(DomHelper.readAttr(element, "PeriodGranularity", "")));
        meta.setPeriodImpl(DomHelper.readAttr(element, "PeriodImpl", ""));
        meta.setUserTag(DomHelper.readAttr(element, "UserTag", ""));
        meta.setSupportI18n(DomHelper.readAttr(element, "SupportI18n", false));
    }

    @Override
    public void save(Document document, Element element, MetaColumn meta, int runType) {
        DomHelper.writeAttr(element, "Key", meta.getKey(), "");
        DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
        // A null default removes any DefaultValue attribute already on the element, while an empty
        // string is written as DefaultValue="", so a load and save round trip keeps null and empty
        // apart.
        if (meta.getDefaultValue() == null)
            element.removeAttribute("DefaultValue");
        else
            element.setAttribute("DefaultValue", meta.getDefaultValue());
        DomHelper.writeAttr(element, "DefaultFormulaValue", meta.getDefaultFormulaValue(), "");
        DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
        DomHelper.writeAttr(element, "Persist", meta.isPersist(), true);
        DomHelper.writeAttr(element, "DBColumnName", meta.getDBColumnName(), "");
        DomHelper.writeAttr(element, "DataType", DataType.toString(meta.getDataType()), "");
        // For any code other than 1002 the length is written as 0 whatever the object holds,
        // against a default of 0, which matches what load assigns when the attribute is absent.
        int length = (meta.getDataType() == 1002 ? meta.getLength(): 0);
        int defaultLength = (meta.getDataType() == 1002 ? 255 : 0);
        DomHelper.writeAttr(element, "Length", length, defaultLength);
        // Precision and Scale are written with setAttribute rather than writeAttr, so a code 1005
        // column gets both attributes even when they equal 16 and 2; for other codes save does not
        // touch either attribute.
        if (meta.getDataType() == 1005) {
            int precision = (meta.getDataType() == 1005 ? meta.getPrecision() : 0);
            element.setAttribute("Precision", Integer.toString(precision));
            int scale = (meta.getDataType() == 1005 ? meta.getScale() : 0);
            element.setAttribute("Scale", Integer.toString(scale));
        }
        DomHelper.writeAttr(element, "IsPrimary", meta.getIsPrimary(), false);
        DomHelper.writeAttr(element, "Cache", meta.getCache(), false);
        DomHelper.writeAttr(element, "NeedRights", meta.isNeedRights(), false);
        DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
        DomHelper.writeAttr(element, "Expand", meta.isExpand(), false);
        DomHelper.writeAttr(element, "Hidden", meta.isHidden(), false);
        DomHelper.writeAttr(element, "GroupType", DataGroupGranularity.toString(meta.getGroupType()), "");
        DomHelper.writeAttr(element, "SplitType", DataSplitType.toString(meta.getSplitType()), "");
        DomHelper.writeAttr(element, "AccessControl", meta.isAccessControl(), false);
        DomHelper.writeAttr(element, "SortType", SortType.toString(meta.getSort()), "None");
        DomHelper.writeAttr(element, "IgnoreSave", meta.isIgnoreSave(), false);
        DomHelper.writeAttr(element, "IgnoreQuery", meta.isIgnoreQuery(), false);
        DomHelper.writeAttr(element, "IgnoreModify", meta.isIgnoreModify(), false);
        DomHelper.writeAttr(element, "LocalTimeZone", meta.isLocalTimeZone(), false);
        DomHelper.writeAttr(element, "PeriodGranularity", DMPeriodGranularityType.toString(meta.getPeriodGranularity()), "");
        DomHelper.writeAttr(element, "PeriodImpl", meta.getPeriodImpl(), "");
        DomHelper.writeAttr(element, "UserTag", meta.getUserTag(), "");
        DomHelper.writeAttr(element, "SupportI18n", meta.isSupportI18n(), false);
    }
}
