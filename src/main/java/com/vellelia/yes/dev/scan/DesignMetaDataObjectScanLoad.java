/*
 * Loads a project's "DataObject" resources and builds cache entries for data objects. loadMetaData
 * parses one resource with a listener bound to this loader. loadCacheDataObjectByDocument walks a
 * DOM document, turns DataObject, StatusCollection, Status, Table and Column elements into cache
 * objects, and adds each new CacheDataObject to the shared Cache list. Three fields remember the
 * current data object, status list and table so that nested elements attach to the right parent.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.def.DataObjectPrimaryType;
import com.vellelia.yigo.common.def.DataObjectSecondaryType;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.TableMode;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javafx.application.Platform;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DesignMetaDataObjectScanLoad extends BaseMetaScanLoad {
	String solutionPath = null;
	/**
	 * The current data object, table and status list during a walk; each is replaced when its
	 * element is met and is read by the elements nested inside it. They stay set after a walk
	 * ends.
	 */
	private CacheDataObject cacheDataObject = null;
	private CacheTable cacheTable = null;
	private CacheStatusList cacheStatusList = null;

	public DesignMetaDataObjectScanLoad(IMetaResolver resolver, String solutionPath, MetaProject metaProject, Object loadContextObject) {
		super(resolver, metaProject, "DataObject", loadContextObject);
		this.solutionPath = solutionPath;
	}

	@Override
	public void loadMetaData(Object loadContext, String typeName, String resourcePath, String objectKey) throws Exception {
		DomSAXReader reader = new DomSAXReader(loadContext, new DesignMetaDataObjectSAXListener(this));
		// Parse Exceptions go to the JavaFX thread with the resource path as
		// DesignMetaDataObjectErrorTask instead of propagating, and the stream is closed in
		// finally when non-null.
		InputStream resStream = this.resolver.read(resourcePath, 0);
		try {
			reader.start(resStream, resourcePath);
		}
		catch (Exception e) {
			Platform.runLater(new DesignMetaDataObjectErrorTask(this, resourcePath, e));
		}
		finally {
			if (resStream != null) {
				resStream.close();
			}
		}
	}

	/**
	 * 初始化缓存数据对象
	 * @param document 文档
	 * @param resource 路径
	 */
	public void loadCacheDataObjectByDocument(Document document, String resource) {
		// The walk starts at the root element; that root is expected to be the DataObject, so the
		// current data object is set before nested elements use it.
		Element rootElement = document.getDocumentElement();
		loadCacheDataObject(document, rootElement, resource);
	}

	/**
	 * 初始化缓存数据对象--递归
	 * @param element 当前元素
	 * @param resource 资源路径
	 */
	private void loadCacheDataObject(Document document, Element element, String resource) throws MetaException {
		String tagName = element.getTagName();
		if ("DataObject".equals(tagName)) {
			cacheDataObject = new CacheDataObject();
			String cache_key = DomHelper.readAttr(element, "Key", "");
			String cache_caption = DomHelper.readAttr(element, "Caption", "");
			// Missing attributes fall back to defaults: PrimaryType Virtual, SecondaryType Normal,
			// and empty strings for the key, caption, primary table key, query fields and display
			// fields.
			int cache_primaryType = DataObjectPrimaryType.parse(DomHelper.readAttr(element, "PrimaryType", "Virtual"));
			int cache_secondaryType = DataObjectSecondaryType.parse(DomHelper.readAttr(element, "SecondaryType", "Normal"));
			String cache_primaryTableKey = DomHelper.readAttr(element, "PrimaryTableKey", "");
			String cache_queryColumn = DomHelper.readAttr(element, "QueryFields", "");
			String cache_displayColumns = DomHelper.readAttr(element, "DisplayFields", "");
			cacheDataObject.setKey(cache_key);
			cacheDataObject.setCaption(cache_caption);
			cacheDataObject.setPrimaryType(cache_primaryType);
			cacheDataObject.setSecondaryType(cache_secondaryType);
			cacheDataObject.setResource(resource);
			cacheDataObject.setProject(metaProject);
			cacheDataObject.setSolutionPath(solutionPath);
			// Objects built from a scanned file are flagged standalone and carry their resource
			// path, project and solution path.
			cacheDataObject.setStandalone(true);
			cacheDataObject.setPrimaryTableKey(cache_primaryTableKey);
			cacheDataObject.setQueryColumn(cache_queryColumn);
			cacheDataObject.setDisplayColumns(cache_displayColumns);
			// The object is registered in the shared cache as soon as its element is read, before
			// its tables and statuses are filled in.
			Cache.getInstance().getDataObjectList().add(cacheDataObject);
		}
		else if ("StatusCollection".equals(tagName)) {
			// A new status list replaces the current one and is attached to the current data
			// object; the Status elements that follow are added to it.
			cacheStatusList = new CacheStatusList();
			cacheDataObject.setStatusList(cacheStatusList);
		}
		else if ("Status".equals(tagName)) {
			CacheStatus cacheStatus = new CacheStatus();
			String cacheKey = DomHelper.readAttr(element, "Key", "");
			String cacheCaption = DomHelper.readAttr(element, "Caption", "");
			// Value defaults to -1 and Standalone to false when the attribute is absent.
			int cacheValue = DomHelper.readAttr(element, "Value", -1);
			boolean cacheStandalone = DomHelper.readAttr(element, "Standalone", false);
			cacheStatus.setKey(cacheKey);
			cacheStatus.setCaption(cacheCaption);
			cacheStatus.setValue(cacheValue);
			cacheStatus.setStandalone(cacheStandalone);
			cacheStatusList.add(cacheStatus);
		}
		else if ("Table".equals(tagName)) {
			cacheTable = new CacheTable();
			String cacheKey = DomHelper.readAttr(element, "Key", "");
			String cacheCaption = DomHelper.readAttr(element, "Caption", "");
			// TableMode defaults to Head and Persist to true; the table joins the current data
			// object.
			int cacheTableMode = TableMode.parse(DomHelper.readAttr(element, "TableMode", "Head"));
			boolean cacheTablePersist = DomHelper.readAttr(element, "Persist", true);
			cacheTable.setKey(cacheKey);
			cacheTable.setCaption(cacheCaption);
			cacheTable.setMode(cacheTableMode);
			cacheTable.setPersist(cacheTablePersist);
			cacheDataObject.add(cacheTable);
		}
		else if ("Column".equals(tagName)) {
			CacheColumn cacheColumn = new CacheColumn();
			String cacheKey = DomHelper.readAttr(element, "Key", "");
			String cacheCaption = DomHelper.readAttr(element, "Caption", "");
			// A missing DataType is parsed from "-1", and Cache defaults to false. The column goes
			// to the table read most recently.
			int cacheDataType = DataType.parse(DomHelper.readAttr(element, "DataType", "-1"));
			boolean cacheCache = DomHelper.readAttr(element, "Cache", false);
			cacheColumn.setKey(cacheKey);
			cacheColumn.setCaption(cacheCaption);
			cacheColumn.setDataType(cacheDataType);
			cacheColumn.setCache(cacheCache);
			cacheTable.add(cacheColumn);
		}
		// Recursion depth follows the element nesting depth.
		List<Element> childList = DomHelper.getChildList(element);
		for (Iterator<Element> iterator = childList.iterator(); iterator.hasNext();) {
			Element childElement = iterator.next();
			loadCacheDataObject(document, childElement, resource);
		}
	}
}
