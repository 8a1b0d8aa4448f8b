/*
 * Checks delete permission for the data object bound to a form, then applies the form's delete
 * data filters. The form key resolves to the form's data object, whose key replaces objectKey;
 * that object and the form key are also set on the context. The inherited delete-rights check runs
 * first. If the object's setting enables delete rights, each data filter is then applied:
 * class-based filters return permissions that check themselves, and mapping filters check
 * themselves.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.filter.MapFilterProcess;
import com.vellelia.yes.mid.util.FilterUtil;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;
import com.vellelia.yigo.meta.permission.filter.MetaMappingFilter;
import com.vellelia.yigo.meta.permission.setting.MetaObject;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.GeneralPermission;
import com.vellelia.yigo.mid.base.IDataServiceFilter;
import com.vellelia.yigo.mid.utils.MetaHelpers;

import java.util.List;

public class DeleteFormDataRights extends DeleteDataRights {
	
	public DeleteFormDataRights(String i_formKey) {
		// The object key starts empty; getDataObject fills it from the form before it is used.
		super("");
		this.formKey = i_formKey;
	}

	/**
	 * This initializer runs after the super constructor and before the constructor body, so the
	 * constructor's value is the one kept.
	 */
	private String formKey = "";

	@Override
	public MetaDataObject getDataObject(DefaultContext defaultContext) throws Throwable {
		MetaDataObject metaDataObject = null;
		// With no form key, the method returns null and objectKey keeps its earlier value.
		if ((this.formKey == null) || (this.formKey.length() == 0)) {
			return metaDataObject;
		} else {
			IMetaFactory metaFactory = defaultContext.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
			defaultContext.setFormKey(this.formKey);
			MetaDataSource metaDataSource = metaForm.getDataSource();
			metaDataObject = metaDataSource.getDataObject();
			// For example, form F whose data source names data object D sets objectKey to D, so
			// both check methods look up rights for D.
			this.objectKey = metaDataObject.getKey();
			defaultContext.setDataObject(metaDataObject);
			return metaDataObject;
		}
	}
	
	
	
	@Override
	public void check(DefaultContext defaultContext) throws Throwable {
		// The inherited check calls this override of getDataObject, so objectKey is resolved
		// before the lookup below.
		super.check( defaultContext);
		
		MetaPermissionSetting setting = MetaHelpers.getMetaPermissionSetting(defaultContext);

		MetaObject metaObject = setting.getDataObjectCollection().get(objectKey);
		if (metaObject != null && metaObject.isDeleteRights()) {
			List<MetaFilter> list = FilterUtil.getDataFilter(defaultContext, formKey, 4);
			for (MetaFilter metaFilter : list) {
				switch (metaFilter.getStyle()) {
				case 0:
					if (!StringUtil.isEmptyStr(metaFilter.getImpl())) {
						// The named class must implement IDataServiceFilter and have a public
						// no-argument constructor. An empty name skips the filter.
						IDataServiceFilter filter = (IDataServiceFilter) Class.forName(metaFilter.getImpl()).newInstance();
						List<GeneralPermission> l = filter.filter(defaultContext, metaFilter);
						if (l != null) {
							RightsProviderFactory.getInstance().newRightsProvider(defaultContext.getVE());
							// Every returned permission must pass; the first failure throws.
							for (GeneralPermission dg : l)
								dg.check(defaultContext);
						}
					}
					break;
				// Unlike the named-SQL checks, no arguments are set on this mapping filter
				// process.
				case 1:
					MetaMappingFilter mappingFilter = metaFilter.getMapFilter();
					if (mappingFilter != null) {
						MapFilterProcess process = new MapFilterProcess(mappingFilter);
						process.check(defaultContext);
					}
					break;
				// Style 2 and other styles add no check.
				case 2:
				default:
					break;
				}
			}
		}
	}
}
