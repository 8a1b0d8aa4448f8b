/*
 * Overlays the attributes of an extending table element onto a MetaTable. String attributes are
 * always passed to their setters, with null when absent. Table mode is applied only when its
 * attribute is non-empty, and each boolean or int attribute is applied only when hasAttribute
 * confirms it is present. As a result, an extending element that lists only some attributes
 * changes the non-string properties it names and no others.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.TableMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaTable attributes of an extending file (unset ones stay null or untouched); writes nothing.
 */
public class MetaTableExtAction extends BaseDomAction<MetaTable> {

	@Override
	public void load(Document document, Element element, MetaTable meta, int runType) {
		// String attributes use a null default instead of "", so an absent attribute passes null
		// to the setter rather than an empty string.
		meta.setKey(DomHelper.readAttr(element, "Key", (String) null));
		meta.setCaption(DomHelper.readAttr(element, "Caption", (String) null));
		// TableMode is first read as text with "" as the default. The empty check below then lets
		// an absent or empty attribute skip TableMode.parse and leave the table mode unchanged.
		String sTableMode = DomHelper.readAttr(element, "TableMode", "");
		if (!sTableMode.isEmpty()) {
			meta.setTableMode(TableMode.parse(sTableMode));
		}
		// Primitive attributes have no null to signal absence, so hasAttribute guards each one.
		// Without the guard, the default (0, false or -1) would overwrite the value already on the
		// meta. For example, with only Key="T1" and Hidden="true" present, setHidden(true) runs
		// but setSourceType and setPersist are skipped.
		if (element.hasAttribute("SourceType")) {
			meta.setSourceType(DomHelper.readAttr(element, "SourceType", 0));
		}
		if (element.hasAttribute("Persist")) {
			meta.setPersist(DomHelper.readAttr(element, "Persist", false));
		}
		meta.setDBTableName(DomHelper.readAttr(element, "DBTableName", (String) null));
		meta.setFormula(DomHelper.readAttr(element, "Formula", (String) null));
		meta.setImpl(DomHelper.readAttr(element, "Impl", (String) null));
		meta.setParentKey(DomHelper.readAttr(element, "ParentKey", (String) null));
		if (element.hasAttribute("Hidden")) {
			meta.setHidden(DomHelper.readAttr(element, "Hidden", false));
		}
		if (element.hasAttribute("UniquePrimary")) {
			meta.setUniquePrimary(DomHelper.readAttr(element, "UniquePrimary", false));
		}
		if (element.hasAttribute("LoadInMidUse")) {
			meta.setLoadInMidUse(DomHelper.readAttr(element, "LoadInMidUse", false));
		}
		if (element.hasAttribute("LazyLoad")) {
			meta.setLazyLoad(DomHelper.readAttr(element, "LazyLoad", false));
		}
		meta.setOrderBy(DomHelper.readAttr(element, "OrderBy", (String) null));
		meta.setGroupBy(DomHelper.readAttr(element, "GroupBy", (String) null));
		meta.setPrimaryKey(DomHelper.readAttr(element, "PrimaryKey", (String) null));
		if (element.hasAttribute("UseCursor")) {
			meta.setUseCursor(DomHelper.readAttr(element, "UseCursor", false));
		}
		if (element.hasAttribute("RefreshFilter")) {
			meta.setRefreshFilter(DomHelper.readAttr(element, "RefreshFilter", false));
		}
		meta.setConvertor(DomHelper.readAttr(element, "Convertor", (String) null));
		meta.setIndexPrefix(DomHelper.readAttr(element, "IndexPrefix", (String) null));
		// LevelID is applied only when present; -1 is the default passed to readAttr in that case.
		if (element.hasAttribute("LevelID")) {
			meta.setLevelID(DomHelper.readAttr(element, "LevelID", -1));
		}
		meta.setHisTableName(DomHelper.readAttr(element, "HisTableName", (String) null));
	}

	@Override
	public void save(Document document, Element element, MetaTable meta, int runType) {

	}
}
