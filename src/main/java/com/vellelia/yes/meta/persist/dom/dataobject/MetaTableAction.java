/*
 * Maps a MetaTable to and from twenty-one attributes of one XML element. These cover identity
 * (Key, Caption, DBTableName, ParentKey, PrimaryKey), two enum settings (TableMode, SourceType),
 * boolean flags, and text options such as OrderBy, GroupBy and Formula. Load and save handle the
 * same attributes with identical defaults, so a new property needs a matching line in each method.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.TableMode;
import com.vellelia.yigo.common.def.TableSourceType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableAction extends BaseDomAction<MetaTable> {

	@Override
	public void load(Document document, Element element, MetaTable object, int version) {

		object.setKey(DomHelper.readAttr(element, "Key", ""));
		object.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Persist and LoadInMidUse default to true; every other boolean flag read here defaults to
		// false.
		object.setPersist(DomHelper.readAttr(element, "Persist", true));
		// TableMode and SourceType are read as text and converted with their enums' parse methods.
		// Save uses the matching toString methods, so both directions go through each enum's own
		// conversions.
		object.setTableMode(TableMode.parse(DomHelper.readAttr(element, "TableMode", "Head")));
		// SourceType falls back to DataObject here, while the table-source action uses Table as
		// the default for the same enum.
		object.setSourceType(TableSourceType.parse(DomHelper.readAttr(element, "SourceType", "DataObject")));
		object.setDBTableName(DomHelper.readAttr(element, "DBTableName", ""));
		object.setParentKey(DomHelper.readAttr(element, "ParentKey", ""));
		object.setHidden(DomHelper.readAttr(element, "Hidden", false));
		object.setUniquePrimary(DomHelper.readAttr(element, "UniquePrimary", false));
		object.setOrderBy(DomHelper.readAttr(element, "OrderBy", ""));
		object.setFormula(DomHelper.readAttr(element, "Formula", ""));
		object.setImpl(DomHelper.readAttr(element, "Impl", ""));
		object.setLoadInMidUse(DomHelper.readAttr(element, "LoadInMidUse", true));
		object.setLazyLoad(DomHelper.readAttr(element, "LazyLoad", false));
		object.setIndexPrefix(DomHelper.readAttr(element, "IndexPrefix", ""));
		object.setPrimaryKey(DomHelper.readAttr(element, "PrimaryKey", ""));
		object.setGroupBy(DomHelper.readAttr(element, "GroupBy", ""));
		object.setUseCursor(DomHelper.readAttr(element, "UseCursor", false));
		object.setRefreshFilter(DomHelper.readAttr(element, "RefreshFilter", false));
		object.setHisTableName(DomHelper.readAttr(element, "HisTableName", ""));
		object.setConvertor(DomHelper.readAttr(element, "Convertor", ""));
	}

	/**
	 * Writes attributes in a different order from load, with TableMode and SourceType before
	 * Persist. Attribute order on an XML element carries no meaning, so only the names and
	 * defaults must match.
	 */
	@Override
	public void save(Document document, Element element, MetaTable object, int version) {

		DomHelper.writeAttr(element, "Key", object.getKey(), "");
		DomHelper.writeAttr(element, "Caption", object.getCaption(), "");
		DomHelper.writeAttr(element, "TableMode", TableMode.toString(object.getTableMode()), "Head");
		DomHelper.writeAttr(element, "SourceType", TableSourceType.toString(object.getSourceType()), "DataObject");
		// Boolean values are written with the same true or false default that load uses for each
		// flag.
		DomHelper.writeAttr(element, "Persist", object.isPersist(), true);
		DomHelper.writeAttr(element, "DBTableName", object.getDBTableName(), "");
		DomHelper.writeAttr(element, "ParentKey", object.getParentKey(), "");
		DomHelper.writeAttr(element, "Hidden", object.isHidden(), false);
		DomHelper.writeAttr(element, "UniquePrimary", object.isUniquePrimary(), false);
		DomHelper.writeAttr(element, "OrderBy", object.getOrderBy(), "");
		DomHelper.writeAttr(element, "Formula", object.getFormula(), "");
		DomHelper.writeAttr(element, "Impl", object.getImpl(), "");
		DomHelper.writeAttr(element, "LoadInMidUse", object.isLoadInMidUse(), true);
		DomHelper.writeAttr(element, "LazyLoad", object.isLazyLoad(), false);		
		DomHelper.writeAttr(element, "IndexPrefix", object.getIndexPrefix(), "");
		DomHelper.writeAttr(element, "PrimaryKey", object.getPrimaryKey(), "");
		DomHelper.writeAttr(element, "GroupBy", object.getGroupBy(), "");
		DomHelper.writeAttr(element, "UseCursor", object.isUseCursor(), false);
		DomHelper.writeAttr(element, "RefreshFilter", object.isRefreshFilter(), false);	
		DomHelper.writeAttr(element, "HisTableName", object.getHisTableName(), "");
		DomHelper.writeAttr(element, "Convertor", object.getConvertor(), "");
		
	}

}
