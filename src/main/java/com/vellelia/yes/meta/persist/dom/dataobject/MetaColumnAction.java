/*
 * Converts a data object column element to a MetaColumn and back. load reads each attribute and
 * fills Length, Precision and Scale with defaults that depend on the data type; DefaultValue is
 * treated as present or absent rather than given a default. save mirrors the attributes, but
 * writes the type-related ones only when the column has no data element key. It then decides by
 * data type whether Precision and Scale are set, removed or left alone.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.ColumnRightsType;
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
    public void load(Document doc, Element domObj, MetaColumn metaColumn, int runType) {
		metaColumn.setKey(DomHelper.readAttr(domObj, "Key", ""));
		
		metaColumn.setCaption(DomHelper.readAttr(domObj, "Caption", ""));
		
		// hasAttribute separates a missing attribute from an empty one: missing gives null, while
		// DefaultValue="" is kept as an empty string. intern() returns the pooled copy, so equal
		// default values share one String.
		if ( domObj.hasAttribute("DefaultValue")) {
			metaColumn.setDefaultValue(domObj.getAttribute("DefaultValue").intern());
		} else {
			metaColumn.setDefaultValue(null);
		}
		
		metaColumn.setDefaultFormulaValue(DomHelper.readAttr(domObj, "DefaultFormulaValue", ""));
	    
		metaColumn.setDescription(DomHelper.readAttr(domObj, "Description", ""));
	    
		metaColumn.setPersist(DomHelper.readAttr(domObj, "Persist", true));
		
		metaColumn.setDBColumnName(DomHelper.readAttr(domObj, "DBColumnName", ""));
		
		// DataType must be parsed before Length, Precision and Scale, because their defaults
		// depend on it.
		metaColumn.setDataType(DataType.parse(DomHelper.readAttr(domObj, "DataType", "")));
    	
		// data type codes: 1002 string, 1005 decimal
		Integer lenDefaultValue = (metaColumn.getDataType().intValue() == 1002 ? Integer.valueOf(255) : null);
    	
		// lenDefaultValue is 255 only for type 1002 and null otherwise, so a string column without
		// Length gets 255, while any other type passes null to readInt.
		metaColumn.setLength(DomHelper.readInt(domObj, "Length", lenDefaultValue));
    	
		// Decimal columns (1005) default to precision 16 and scale 2, so a decimal column with
		// neither attribute loads as 16,2; any other type gets null for both.
		Integer precisionDefaultValue = (metaColumn.getDataType().intValue() == 1005 ? Integer.valueOf(16) : null);
    	
		metaColumn.setPrecision(DomHelper.readInt(domObj, "Precision", precisionDefaultValue));
		
		Integer scaleDefaultValue = (metaColumn.getDataType().intValue() == 1005 ? Integer.valueOf(2) : null);
	    
		metaColumn.setScale(DomHelper.readInt(domObj, "Scale", scaleDefaultValue));
	    
		metaColumn.setIsPrimary(DomHelper.readAttr(domObj, "IsPrimary", false));
	    
		metaColumn.setCache(DomHelper.readAttr(domObj, "Cache", false));
		
		metaColumn.setNeedRights(ColumnRightsType.parse(DomHelper.readAttr(domObj, "NeedRights", "Default")));
		
		metaColumn.setItemKey(DomHelper.readAttr(domObj, "ItemKey", ""));
		
		metaColumn.setExpand(DomHelper.readAttr(domObj, "Expand", false));
		
		metaColumn.setHidden(DomHelper.readAttr(domObj, "Hidden", false));
		
    	metaColumn.setGroupType(DataGroupGranularity.parse(DomHelper.readAttr(domObj, "GroupType", "")));

    	metaColumn.setSplitType(DataSplitType.parse(DomHelper.readAttr(domObj, "SplitType", "")));
    			
    	metaColumn.setAccessControl(DomHelper.readAttr(domObj, "AccessControl", false));
		metaColumn.setSort(SortType.parse(DomHelper.readAttr(domObj, "SortType", "None")));
		metaColumn.setIgnoreSave(DomHelper.readAttr(domObj, "IgnoreSave", false));
		metaColumn.setIgnoreQuery(DomHelper.readAttr(domObj, "IgnoreQuery", false));
		metaColumn.ignoreModify(DomHelper.readAttr(domObj, "IgnoreModify", false));
		
		metaColumn.setLocalTimeZone(DomHelper.readAttr(domObj, "LocalTimeZone", false));

		metaColumn.setPeriodGranularity(DMPeriodGranularityType.parse(DomHelper.readAttr(domObj, "PeriodGranularity", "")));
		metaColumn.setPeriodImpl(DomHelper.readAttr(domObj, "PeriodImpl", ""));
	    
		// user tag
		metaColumn.setUserTag(DomHelper.readAttr(domObj, "UserTag", ""));

		metaColumn.setSupportI18n(DomHelper.readAttr(domObj, "SupportI18n", false));
		metaColumn.setCodeColumnKey(DomHelper.readAttr(domObj, "CodeColumnKey", ""));
		metaColumn.setNameColumnKey(DomHelper.readAttr(domObj, "NameColumnKey", ""));

		// DataElementKey, RefCol and RefItemKeyCol default to null, not an empty string; save
		// treats a null and an empty DataElementKey alike as no data element key.
		metaColumn.setDataElementKey(DomHelper.readAttr(domObj, "DataElementKey", null));

		metaColumn.setRefCol(DomHelper.readAttr(domObj, "RefCol", null));

		metaColumn.setRefItemKeyCol(DomHelper.readAttr(domObj, "RefItemKeyCol", null));
    }

	@Override
    public void save(Document doc, Element domObj, MetaColumn metaColumn, int runType) {
		DomHelper.writeAttr(domObj, "Key", metaColumn.getKey(), "");
		DomHelper.writeAttr(domObj, "Caption", metaColumn.getCaption(), "");
		
		// Same rule as load: null removes DefaultValue from the element, while any other value,
		// including an empty string, is written as it is.
		if ( metaColumn.getDefaultValue() == null ) {
			domObj.removeAttribute("DefaultValue");			
		} else {
			domObj.setAttribute("DefaultValue", metaColumn.getDefaultValue());
		}
		
    	DomHelper.writeAttr(domObj, "DefaultFormulaValue", metaColumn.getDefaultFormulaValue(), "");
		DomHelper.writeAttr(domObj, "Description", metaColumn.getDescription(), "");
    	DomHelper.writeAttr(domObj, "Persist", metaColumn.isPersist(), true);
    	DomHelper.writeAttr(domObj, "DBColumnName", metaColumn.getDBColumnName(), "");
    	
    	// With no data element key, the column's own type attributes are written. Otherwise only
    	// DataElementKey is written, and DataType, Length, Precision and Scale are not touched by
    	// this method.
    	String dataElementKey = metaColumn.getDataElementKey();
		if ( dataElementKey == null || dataElementKey.isEmpty() == true ) {
	    	DomHelper.writeAttr(domObj, "DataType", DataType.toString(metaColumn.getDataType()), "");
	    	// data type codes: 1002 string, 1005 decimal, 1001 int, 1010 long
	    	int lenValue = (metaColumn.getDataType().intValue() == 1002 ? metaColumn.getLength().intValue() : 0);
	    	// Value and default come in pairs: for a string column of length 100, writeAttr gets
	    	// 100 and 255, while for any non-string column both are 0, because lenValue is also 0.
	    	int lenDefaultValue = (metaColumn.getDataType().intValue() == 1002 ? 255 : 0);
	    	DomHelper.writeAttr(domObj, "Length", lenValue, lenDefaultValue);
	    	// Decimal columns always get explicit Precision and Scale through setAttribute, even
	    	// when they equal the load defaults, so precision 16 and scale 2 are written out as
	    	// Precision="16" and Scale="2".
	    	if ( metaColumn.getDataType().intValue() == 1005 ) {
		    	int precisionValue = (metaColumn.getDataType().intValue() == 1005 ? metaColumn.getPrecision().intValue() : 0);
		    	domObj.setAttribute("Precision", Integer.toString(precisionValue));
		    	
		    	int scaleValue = (metaColumn.getDataType().intValue() == 1005 ? metaColumn.getScale().intValue() : 0);
		    	domObj.setAttribute("Scale", Integer.toString(scaleValue));
	    	}else if(metaColumn.getDataType().intValue() == 1001 || metaColumn.getDataType().intValue() == 1010){
	    		domObj.removeAttribute("Precision");
	    		domObj.removeAttribute("Scale");
	    	}		
		} else {
			DomHelper.writeAttr(domObj, "DataElementKey", dataElementKey, null);
		}
		
    	// The remaining attributes are written for every column, whichever branch the data element
    	// key check above took.
    	DomHelper.writeAttr(domObj, "IsPrimary", metaColumn.getIsPrimary(), false);
    	DomHelper.writeAttr(domObj, "Cache", metaColumn.getCache(), false);
    	DomHelper.writeAttr(domObj, "NeedRights", ColumnRightsType.toString(metaColumn.getNeedRights()), "Default");
    	DomHelper.writeAttr(domObj, "ItemKey", metaColumn.getItemKey(), "");
    	DomHelper.writeAttr(domObj, "Expand", metaColumn.isExpand(), false);
    	DomHelper.writeAttr(domObj, "Hidden", metaColumn.isHidden(), false);
    	DomHelper.writeAttr(domObj, "GroupType", DataGroupGranularity.toString(metaColumn.getGroupType()), "");

        DomHelper.writeAttr(domObj, "SplitType", DataSplitType.toString(metaColumn.getSplitType()), "");
    	DomHelper.writeAttr(domObj, "AccessControl", metaColumn.isAccessControl(), false);
    	DomHelper.writeAttr(domObj, "SortType", SortType.toString(metaColumn.getSort()), "None");
    	DomHelper.writeAttr(domObj, "IgnoreSave", metaColumn.isIgnoreSave(), false);
    	DomHelper.writeAttr(domObj, "IgnoreQuery", metaColumn.isIgnoreQuery(), false);
    	DomHelper.writeAttr(domObj, "IgnoreModify", metaColumn.isIgnoreModify(), false);
    	DomHelper.writeAttr(domObj, "LocalTimeZone", metaColumn.isLocalTimeZone(), false);
    	DomHelper.writeAttr(domObj, "PeriodGranularity", DMPeriodGranularityType.toString(metaColumn.getPeriodGranularity()), "");
    	DomHelper.writeAttr(domObj, "PeriodImpl", metaColumn.getPeriodImpl(), "");
    	DomHelper.writeAttr(domObj, "UserTag", metaColumn.getUserTag(), "");
    	DomHelper.writeAttr(domObj, "SupportI18n", metaColumn.isSupportI18n(), false);
    	DomHelper.writeAttr(domObj, "CodeColumnKey", metaColumn.getCodeColumnKey(), "");
    	DomHelper.writeAttr(domObj, "NameColumnKey", metaColumn.getNameColumnKey(), "");
        // RefCol and RefItemKeyCol use null as the default, matching load.
        DomHelper.writeAttr(domObj, "RefCol", metaColumn.getRefCol(), null);

		DomHelper.writeAttr(domObj, "RefItemKeyCol", metaColumn.getRefItemKeyCol(), null);
    }

}
