/*
 * Saves a form's document: save fills default-formula values, optionally runs UI checks, then
 * calls saveByForm. Unless the data object's secondary type is 8, it takes the returned document,
 * may refresh the dict cache and syncs the filter map OID. If no step throws, the operation state
 * is set to 0 and the document shown.
 */
package com.vellelia.yigo.view.doc;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.UICheckOpt;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaColumnBinding;
import com.vellelia.yigo.meta.form.MetaDataBindingCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTableBinding;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.Iterator;
import java.util.Objects;

/**
 * 保存数据
 * 
 */
public class SaveFormData {
	private IForm form = null;

	public SaveFormData(IForm form) {
		this.form = form;
	}

	/**
	 * For each bound table with a first row, evaluates each column's non-empty default formula via
	 * form.eval(0, ...) and writes it to that row; tables with no rows are skipped.
	 */
	private void processHiddenData() throws Throwable {
		// 对每个数据表第一行的绑定字段设置默认公式的值
		MetaDataBindingCollection metaDataBindings = form.getMetaForm().getDataBindingCollection();
		if (metaDataBindings == null) {
			return;
		}

		Document doc = form.getDocument();
		for (Iterator<MetaTableBinding> it = metaDataBindings.iterator(); it.hasNext();) {
			MetaTableBinding binding = it.next();
			DataTable dataTable = doc.get(binding.getKey());
			if (dataTable.first() == false)
				continue;

			// 设置每个字段的默认值
			for (Iterator<MetaColumnBinding> it2 = binding.iterator(); it2.hasNext();) {
				MetaColumnBinding cb = it2.next();
				Object defaultFormulaValue = cb.getDefaultFormulaValue();
				if (defaultFormulaValue == null || ((String) defaultFormulaValue).isEmpty())
					continue;
				Object value = form.eval(0, (String) defaultFormulaValue);

				dataTable.setObject(cb.getKey(), value);
			}
		}
	}

	public void save(boolean checkBeforeSave) throws Throwable {
		// Runs before the checks, so the checks see the filled defaults.
		processHiddenData();

		// form must also implement IImplForm, or this cast throws.
		IImplForm impl = (IImplForm)form;
		//保存前要执行的检查
		MetaForm metaForm = form.getMetaForm();
		if(checkBeforeSave) {
			// The check queue runs before the proxy save, so anything UICheckOpt throws stops the
			// save.
			form.setOptQueue(new OptQueue(new IOpt[]{new UICheckOpt(impl)})) ;
			form.doOptQueue() ;
		}

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		Document oldDoc = form.getDocument();
		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
		Document doc = proxy.saveByForm(form, metaForm.getKey(), oldDoc);
		if(dataObject.getSecondaryType() != 8) {
			form.setDocument(doc);
			//刷新字典缓存中对应OID的项
			if((metaForm.getFormType() == 2 || metaForm.getFormType() == 6) && form.getOperationState() != 1){		
				form.getVE().getDictCache().refreshItem(dataObject.getKey(), doc.getOID());
			}
			Long oldOID = form.getFilterMap().getOID();
			Long newOID = doc.getOID();
			// Objects.equals also handles a null old OID; the filter map then follows the saved
			// document's OID.
			if(!Objects.equals(oldOID, newOID)) {
				form.getFilterMap().setOID(newOID);
			}
		}
		form.setOperationState(0);
		form.showDocument();
	}
}
