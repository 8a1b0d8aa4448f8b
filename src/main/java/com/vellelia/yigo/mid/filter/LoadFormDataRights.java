/*
 * Checks whether a form's data may be loaded. When a form key is set, check takes the data object
 * from the form's data source, stores it and its key in the inherited fields and records the form
 * and data object on the context. It then runs the inherited check. If the permission setting
 * marks that data object as needing load rights, it runs each load-stage data filter for the form.
 * Style 0 filters create a named IDataServiceFilter by reflection and check each permission it
 * returns, style 1 filters run a mapping process, and other styles are ignored.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.filter.MapFilterProcess;
import com.vellelia.yes.mid.util.FilterUtil;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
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

public class LoadFormDataRights extends LoadDataRights {

	/**
	 * Read by check to find the form; it can be replaced with setFormKey before check runs.
	 */
	private String formKey = null;

    // optional
    private MetaForm metaForm = null;

	/**
	 * The superclass receives a null key; check later fills dataObjectKey from the form's data
	 * source when formKey is not empty.
	 */
	public LoadFormDataRights(String formKey) {
		super(null);
		this.formKey = formKey;
	}

	public void check(DefaultContext context) throws Throwable {
		// With a null or empty key the form lookup is skipped, and the inherited check and
		// permission lookup use whatever data object key is already held.
		if (formKey != null && formKey.length() != 0) {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			metaForm = metaFactory.getMetaForm(formKey);
			// The context is filled in before super.check so that the inherited check and the
			// filters see this form and its data object.
			context.setFormKey(formKey);
			MetaDataSource metaDataSource = metaForm.getDataSource();
			metaDataObject = metaDataSource.getDataObject();
			this.dataObjectKey = metaDataObject.getKey();
			context.setDataObject(metaDataObject);
		}
		// 数据访问过滤器权限 (对象权限)
		super.check(context); // 数据过滤器，对象权限
		// 表单需要判断过滤器
		MetaPermissionSetting permissionSetting = MetaHelpers.getMetaPermissionSetting(context);
		// MetaHelpers returns a default setting when none is configured, so the lookup does not
		// fail; a data object missing from the collection gives null and skips all filters.
		MetaObject metaObject = permissionSetting.getDataObjectCollection().get(this.dataObjectKey);
		// 如果不需要权限过滤器
		if(metaObject == null || !metaObject.isLoadRights()){
			return;
		}
		// 数据过滤器，范围权限 (2: load)
		List<MetaFilter> list = FilterUtil.getDataFilter(context, formKey, 2);
		// Filters run in list order, and the first one that throws ends check, so later filters do
		// not run.
		for (MetaFilter metaFilter : list) {
			switch (metaFilter.getStyle()) {
			case 0: { // data service filter
				if (!StringUtil.isEmptyStr(metaFilter.getImpl())) {
					// The named class needs an accessible no-argument constructor and must
					// implement IDataServiceFilter; otherwise the reflection or cast exception
					// leaves check.
					IDataServiceFilter idoServiceFilter = (IDataServiceFilter) Class.forName(metaFilter.getImpl()).newInstance();
					List<GeneralPermission> l = idoServiceFilter.filter(context, metaFilter);
					// A null list means the filter has no permissions to check.
					if (l != null) {
						RightsProviderFactory.getInstance().newRightsProvider(context.getVE());
						for (GeneralPermission dg : l) {
							dg.check(context);
						}
					}
				}
				break;
			}
			case 1: { // mapping filter
				MetaMappingFilter mapFilter = metaFilter.getMapFilter();
				if (mapFilter != null) {
					MapFilterProcess mapFilterProcess = new MapFilterProcess(mapFilter);
					mapFilterProcess.check(context);
				}
                break;
			}
            // Styles other than 0 and 1 pass without any check.
            default:
                break;
			}
		}
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}
}
