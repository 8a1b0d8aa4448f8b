/*
 * Checks that the operator may delete data of one data object. check first resolves the data
 * object metadata through getDataObject, which a subclass may override to also fill objectKey. It
 * then looks the key up in the permission setting. Only objects whose entry enables delete rights
 * are enforced, and for them the operator's rights for the key must allow deletion, or a delete
 * exception is thrown.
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

public class DeleteDataRights {

	/**
	 * Cached metadata: when it is set, getDataObject returns it instead of asking the meta
	 * factory.
	 */
	protected MetaDataObject metaDataObject = null;

	protected String objectKey = null;

	private Document document = null;

	public DeleteDataRights(String i_objectKey) {
		this.objectKey = i_objectKey;
	}

	public MetaDataObject getDataObject(DefaultContext defaultContext) throws Throwable {
		MetaDataObject tmpDataObject = null;
		if (this.metaDataObject != null) {
			tmpDataObject = this.metaDataObject;
		} else {
			IMetaFactory metaFactory = defaultContext.getVE().getMetaFactory();
			tmpDataObject = metaFactory.getDataObject(this.objectKey);
		}

		return tmpDataObject;
	}

	public void check(DefaultContext defaultContext) throws Throwable {
		// Stored before the permission lookup. In a subclass this call also sets objectKey, so it
		// must come first.
		this.metaDataObject = this.getDataObject(defaultContext);

		MetaPermissionSetting setting = MetaHelpers.getMetaPermissionSetting(defaultContext);

		MetaObject metaObject = setting.getDataObjectCollection().get(objectKey);
		// Objects with no entry, or whose entry leaves delete rights off, are not checked.
		if (metaObject != null && metaObject.isDeleteRights()) {
			IRightsProvider rightprivider = RightsProviderFactory.getInstance().newRightsProvider(defaultContext.getVE());
			DataObjectRights right = rightprivider.getDataObjectRights(objectKey);
			if (!right.isDeleteOpt()) {
				throw ExceptionHelpers.newDeleteDataException(defaultContext, this.objectKey);
			}
		}

	}

}
