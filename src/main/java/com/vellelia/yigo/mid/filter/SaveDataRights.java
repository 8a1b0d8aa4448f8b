/*
 * Checks that the caller may save a document of one data object. On the first call check gets the
 * data object metadata by key, caches it and attaches it to the document, then puts the data
 * object and the document on the context. Only when the permission setting lists that data object
 * with save rights turned on does it ask a rights provider for the object's rights. A new document
 * needs the create right as well as the save right, and a missing right raises the matching
 * exception.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.permission.setting.MetaObject;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.utils.ExceptionHelpers;
import com.vellelia.yigo.mid.utils.MetaHelpers;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

public class SaveDataRights {

	/**
	 * A subclass or setMetaDataObject can set this before check; check then skips both the factory
	 * lookup and attaching the data object to the document.
	 */
	protected MetaDataObject metaDataObject = null;

	protected String dataObjectKey = null;

	protected final Document document;

	/**
	 * Stored and returned only through its accessors in this class.
	 */
	private SaveFilterMap saveFilterMap = null;

	public SaveDataRights(String dataObjectKey, Document document) {
		this.dataObjectKey = dataObjectKey;
		this.document = document;
	}

	public void check(DefaultContext context) throws Throwable {

		if (metaDataObject == null) {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			metaDataObject = metaFactory.getDataObject(dataObjectKey);

			document.setMetaDataObject(metaDataObject);
		}

		// These are set on every call, even when the metadata was already cached, so later code
		// reads this call's data object and document.
		context.setDataObject(metaDataObject);
		context.setDocument(document);

		MetaPermissionSetting permissionSetting = MetaHelpers.getMetaPermissionSetting(context);
		// A key missing from the collection, or a data object with save rights turned off, means
		// no rights are checked.
		MetaObject metaObject = permissionSetting.getDataObjectCollection().get(this.dataObjectKey);
		// 如果不需要权限过滤器
		if (metaObject == null || !metaObject.isSaveRights()) {
			return;
		}

		IRightsProvider rightprivider = RightsProviderFactory.getInstance().newRightsProvider(context.getVE());

		DataObjectRights right = rightprivider.getDataObjectRights(dataObjectKey);

		// A new document without the create right fails here even if it has the save right; an
		// existing document only needs the save right.
		if (document.isNew()) {
			if (!right.isNewOpt()) {
				throw ExceptionHelpers.newCreateDataException(context, dataObjectKey);
			}
		}

		if (!right.isSaveOpt()) {
			throw ExceptionHelpers.newSaveDataException(context, dataObjectKey);
		}

	}

	public MetaDataObject getMetaDataObject() {
		return this.metaDataObject;
	}

	public void setMetaDataObject(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}

	public String getDataObjectKey() {
		return this.dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public SaveFilterMap getSaveFilterMap() {
		return this.saveFilterMap;
	}

	public void setSaveFilterMap(SaveFilterMap saveFilterMap) {
		this.saveFilterMap = saveFilterMap;
	}

	public Document getDocument() {
		return document;
	}
}
