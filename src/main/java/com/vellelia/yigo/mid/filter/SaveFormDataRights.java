/*
 * Runs the save check for a form. It gets the form, its data object and the data object key from
 * the form key, and puts them on the context and the document. It then runs the inherited create
 * and save check. If save rights are required, it uses the form rights and FieldRangeHelper to
 * mark bound columns as not writable. Last, it runs each save-stage data filter in the same way as
 * loading, but mapping filters also receive the document. Because metaDataObject is set before
 * super.check, the inherited check skips its own lookup by key.
 */
package com.vellelia.yigo.mid.filter;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.filter.MapFilterProcess;
import com.vellelia.yes.mid.util.FilterUtil;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.permission.filter.MetaFilter;
import com.vellelia.yigo.meta.permission.filter.MetaMappingFilter;
import com.vellelia.yigo.meta.permission.setting.MetaObject;
import com.vellelia.yigo.meta.permission.setting.MetaPermissionSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.GeneralPermission;
import com.vellelia.yigo.mid.base.IDataServiceFilter;
import com.vellelia.yigo.mid.utils.FieldRangeHelper;
import com.vellelia.yigo.mid.utils.MetaHelpers;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.List;

public class SaveFormDataRights extends SaveDataRights {

	private String formKey = null;

	private MetaForm metaForm = null;

	public SaveFormDataRights(String formKey, Document document) {
		super(null, document);
		this.formKey = formKey;
	}

	public void check(DefaultContext context) throws Throwable {
		// With a null or empty form key, metaForm stays as set by setMetaForm (null by default)
		// and the data object key stays as the constructor or setter left it.
		if (formKey != null && formKey.length() != 0) {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			metaForm = metaFactory.getMetaForm(formKey);
			context.setFormKey(formKey);
			MetaDataSource metaDataSource = metaForm.getDataSource();
			metaDataObject = metaDataSource.getDataObject();
			dataObjectKey = metaDataObject.getKey();
			context.setDataObject(metaDataObject);
			// Attached here because the inherited check skips attaching it once metaDataObject is
			// already set.
			document.setMetaDataObject(metaDataObject);
		}

		// Throws if the create or save right is missing, before any column is marked and before
		// any filter runs.
		super.check(context);
		
		MetaPermissionSetting permissionSetting = MetaHelpers.getMetaPermissionSetting(context);
		MetaObject metaObject = permissionSetting.getDataObjectCollection().get(this.dataObjectKey);
		// 如果不需要权限过滤器
		if (metaObject == null || !metaObject.isSaveRights()) {
			return;
		}

		// Without a form, columns are not marked, but the data filters below still run.
		if (metaForm != null) {
			IRightsProvider rightprivider = RightsProviderFactory.getInstance().newRightsProvider(context.getVE());

			final FormRights formRights = rightprivider.getFormRights(formKey, document, -1L);

			FieldRangeHelper fieldRangeHelper = new FieldRangeHelper(metaDataObject, metaForm, document);

			// The callback uses formRights and is called once for each column bound to a form
			// component or grid cell.
			fieldRangeHelper.range(new FieldRangeHelper.Process() {

				@Override
				public void apply(String compomentKey, MetaDataBinding dataBinding, DataTable table) {

					// When the form has all enable rights, no column changes; otherwise each
					// column whose component key passes hasEnableRights has its write right turned
					// off on the document's table metadata.
					if (!formRights.hasAllEnableRights()) {
						if (formRights.hasEnableRights(compomentKey)) {
							// 表示没有写权限
							table.getMetaData().getColumnInfo(dataBinding.getColumnKey()).setHasWriteRights(false);
						}
					}
				}
			});
		}

		// 3: save data
		List<MetaFilter> list = FilterUtil.getDataFilter(context, formKey, 3);
		// Save-stage filters run in list order, and any exception ends check.
		for (MetaFilter metaFilter : list) {
			switch (metaFilter.getStyle()) {
			case 0: { // data service filter
				if (!StringUtil.isEmptyStr(metaFilter.getImpl())) {
					// The class named by the filter is created by reflection; a missing class, a
					// failed construction or a bad cast makes check throw.
					IDataServiceFilter idoServiceFilter = (IDataServiceFilter) Class.forName(metaFilter.getImpl()).newInstance();
					List<GeneralPermission> l = idoServiceFilter.filter(context, metaFilter);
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
					// The mapping process gets the document being saved.
					if (document != null) {
						mapFilterProcess.setDocument(document);
					}
					mapFilterProcess.check(context);
				}
				break;
			}
			}
		}

	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public MetaForm getMetaForm() {
		return metaForm;
	}

	public void setMetaForm(MetaForm metaForm) {
		this.metaForm = metaForm;
	}
}
