/*
 * Checks that the operator may load data of one data object. check resolves the data object
 * metadata once and caches it in a field; a caller can preset it with setMetaDataObject to skip
 * the lookup. The metadata is then set on the context. The object's entry in the permission
 * setting decides whether load rights are enforced, and when they are, the operator's rights for
 * the key must allow loading or a load exception is thrown.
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

public class LoadDataRights {
	protected String dataObjectKey = "";

	protected MetaDataObject metaDataObject;

	public LoadDataRights(String i_dataObjectKey) {
		this.dataObjectKey = i_dataObjectKey;
	}

	/**
	 * Looks the metadata up by dataObjectKey through the meta factory on each call, without
	 * caching.
	 */
	protected MetaDataObject getDataObjectKey(DefaultContext defaultContext) throws Throwable {
		IMetaFactory metaFactory = defaultContext.getVE().getMetaFactory();
		MetaDataObject metaDataObject = metaFactory.getDataObject(dataObjectKey);
		return metaDataObject;
	}

	public void check(DefaultContext defaultContext) throws Throwable {
		// Once set, the metadata is reused. setDataObjectKey does not clear it, while the rights
		// lookup below always uses the current key.
		if (this.metaDataObject == null) {
			this.metaDataObject = this.getDataObjectKey(defaultContext);
		}
		// Set on the context before the rights check, so it stays set even when the check throws.
		defaultContext.setDataObject(this.metaDataObject);
		MetaPermissionSetting setting = MetaHelpers.getMetaPermissionSetting(defaultContext);
		MetaObject metaObject = setting.getDataObjectCollection().get(dataObjectKey);
		// With no entry, or with load rights turned off, no check is made.
		if (metaObject != null && metaObject.isLoadRights()) {
			IRightsProvider rightprivider = RightsProviderFactory.getInstance().newRightsProvider(defaultContext.getVE());
			DataObjectRights right = rightprivider.getDataObjectRights(dataObjectKey);
			// Rights come from a newly created provider, read for this key on each call.
			if (!right.isLoadOpt()) {
				throw ExceptionHelpers.newLoadDataException(defaultContext, this.dataObjectKey);
			}
		}
	}

	public String getDataObjectKey() {
		return dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public MetaDataObject getMetaDataObject() {
		return metaDataObject;
	}

	public void setMetaDataObject(MetaDataObject metaDataObject) {
		this.metaDataObject = metaDataObject;
	}
}
