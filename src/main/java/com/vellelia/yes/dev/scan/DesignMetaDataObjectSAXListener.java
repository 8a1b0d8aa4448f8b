/*
 * Builds the cached form of a data object from one document. The DataObject start tag creates a
 * CacheDataObject and adds it to the global list at once. Later Table, Column, StatusCollection
 * and Status tags attach their parts to that object through the fields below: each Column goes to
 * the most recently opened Table, and each Status goes to the current status list. End tags are
 * ignored.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yigo.common.def.DataObjectPrimaryType;
import com.vellelia.yigo.common.def.DataObjectSecondaryType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.TableMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

final class DesignMetaDataObjectSAXListener implements IDomSAXReaderListener {

	private DesignMetaDataObjectScanLoad load;
	
	/**
	 * Current data object, table and status list. Each is replaced when its start tag appears and
	 * never cleared, so a child element must follow its parent's start tag or it reaches a null
	 * field.
	 */
	private CacheDataObject cacheDataObject;
	private CacheTable cacheTable;
	private CacheStatusList cacheStatusList;
	
	DesignMetaDataObjectSAXListener(DesignMetaDataObjectScanLoad load){
		this.load = load;
		
		this.cacheDataObject = null;
		this.cacheTable = null;
		this.cacheStatusList = null;
	}

	@Override
	public void startElement(Object allDoc, String namespaceURI, String localName, String qName, String expName, Attributes att) {
		if("DataObject".equals(expName)) {
			this.cacheDataObject = new CacheDataObject();

			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");
			// A missing PrimaryType defaults to "Virtual" and a missing SecondaryType defaults to
			// "Normal" before both are parsed into ints.
			String strPrimaryType = DomHelper.readAttr(att, "PrimaryType", "Virtual");
			String strSecondaryType = DomHelper.readAttr(att, "SecondaryType", "Normal");
			String primaryTableKey = DomHelper.readAttr(att, "PrimaryTableKey", "");
			String queryFields = DomHelper.readAttr(att, "QueryFields", "");
			String displayFields = DomHelper.readAttr(att, "DisplayFields", "");
			
			int primaryType = DataObjectPrimaryType.parse(strPrimaryType);
			int secondaryType = DataObjectSecondaryType.parse(strSecondaryType);
			
			this.cacheDataObject.setKey(key);
			this.cacheDataObject.setCaption(caption);
			this.cacheDataObject.setPrimaryType(primaryType);
			this.cacheDataObject.setSecondaryType(secondaryType);
			this.cacheDataObject.setResource(namespaceURI);
			this.cacheDataObject.setProject(load.getMetaProject());
			this.cacheDataObject.setSolutionPath(load.solutionPath);
			// Objects read by this listener are always marked standalone.
			this.cacheDataObject.setStandalone(true);
			this.cacheDataObject.setPrimaryTableKey(primaryTableKey);
			this.cacheDataObject.setQueryColumn(queryFields);
			this.cacheDataObject.setDisplayColumns(displayFields);
			
			// Added before its tables and statuses are read; they are attached afterwards to this
			// same object.
			Cache.getInstance().getDataObjectList().add(cacheDataObject);
		} else if("StatusCollection".equals(expName)) {
			// The new status list belongs to the current data object, which must already exist.
			this.cacheStatusList = new CacheStatusList();
			this.cacheDataObject.setStatusList(cacheStatusList);
		} else if("Status".equals(expName)) {
			CacheStatus cacheStatus = new CacheStatus();

			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");
			// Status Value defaults to -1 and Standalone defaults to false.
			int value = DomHelper.readAttr(att, "Value", -1);
			boolean standalone = DomHelper.readAttr(att, "Standalone", false);

			cacheStatus.setKey(key);
			cacheStatus.setCaption(caption);
			cacheStatus.setValue(value);
			cacheStatus.setStandalone(standalone);

			this.cacheStatusList.add(cacheStatus);
		} else if("Table".equals(expName)) {
			this.cacheTable = new CacheTable();

			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");
			// TableMode defaults to "Head" and Persist defaults to true when the attributes are
			// absent.
			String strTableMode = DomHelper.readAttr(att, "TableMode", "Head");
			boolean persist = DomHelper.readAttr(att, "Persist", true);

			int tableMode = TableMode.parse(strTableMode);
			
			this.cacheTable.setKey(key);
			this.cacheTable.setCaption(caption);
			this.cacheTable.setMode(tableMode);
			this.cacheTable.setPersist(persist);
			
			// The table joins the current data object and becomes the target for the Column
			// elements that follow.
			this.cacheDataObject.add(cacheTable);
		} else if("Column".equals(expName)) {
			CacheColumn cacheColumn = new CacheColumn();

			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");
			// The default is the string "-1", which DataType.parse turns into the int stored on
			// the column.
			String strDataType = DomHelper.readAttr(att, "DataType", "-1");
			// Cache defaults to false.
			boolean cache = DomHelper.readAttr(att, "Cache", false);

			int dataType = DataType.parse(strDataType);

			cacheColumn.setKey(key);
			cacheColumn.setCaption(caption);
			cacheColumn.setDataType(dataType);
			cacheColumn.setCache(cache);
			
			// The column goes to the most recently opened table, even after that table's end tag.
			this.cacheTable.add(cacheColumn);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

	}

	@Override
	public boolean stopParse(boolean added, String allContentString) {
		return false;
	}

}
