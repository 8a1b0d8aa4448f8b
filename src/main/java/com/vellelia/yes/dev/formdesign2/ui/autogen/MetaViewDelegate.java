/*
 * Builds a query view form from a bill form's head fields and saves it beside the bill. saveView
 * calls buildView, which finds the head tables and the head components, then either loads the view
 * already linked to the bill, or creates one from a template and links it by setting the bill's
 * view key. The selected head components are added to the view through MetaViewFormShell, with
 * each radio group head (control type 213) turned into one combo box holding its group's values.
 * saveView then writes the view and the bill XML into the bill's folder and adds or updates the
 * view's cache entry. The bill form and the isCreateView flag are the state shared between these
 * calls.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.template.TemplateUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MetaViewDelegate {
	/**
	 * Read throughout and changed by buildView through setViewKey; saveView writes it back to
	 * disk.
	 */
	private MetaForm _billMetaForm = null;
	private IMetaResolver _resolver = null;
	/**
	 * Set to true only when saveView added a new cache entry for the view.
	 */
	private boolean isCreateView = false;

	public MetaViewDelegate(MetaForm billMetaForm, IMetaResolver resolver) {
		_billMetaForm = billMetaForm;
		_resolver = resolver;
	}

	/**
	 * Builds the view form for a bill form and saves it. Saves the bill form too, because
	 * buildView may set its view key. Returns false for non-bill forms or when no view was built.
	 */
	public boolean saveView(String solutionPath, List<String> selectedFieldKeys) throws Throwable {
		if (_billMetaForm.getFormType() != 1) {
			// 非表单不生成视图
			return false;
		}
		MetaForm viewMetaForm = buildView(solutionPath, selectedFieldKeys);
		if (viewMetaForm == null) {
			return false;
		}
		// The bill must already be in the cache list: its entry gives the project and the path of
		// the bill XML.
		CacheFormList cacheFormList = Cache.getInstance().getFormList();
		CacheForm cacheForm = cacheFormList.getBy(_billMetaForm.getKey());
		MetaProject project = cacheForm.getProject();
		String formxmlPath = cacheForm.getResource();
		// Keeps the folder part of the bill's path with its trailing separator; the view file goes
		// in the same folder, named by the view key.
		int m = formxmlPath.lastIndexOf(File.separator) + 1;
		// E.g. for dir/Bill.xml with separator '/', m is 4 and left is "dir/".
		String left = StringUtil.left(formxmlPath, m);
		String viewxmlPath = left + viewMetaForm.getKey() + ".xml";
		// Every link in both chains is null-checked, so a view or bill without a data object is
		// saved without the relate key.
		if ((viewMetaForm.getDataSource() != null) && (viewMetaForm.getDataSource().getDataObject() != null) && (_billMetaForm.getDataSource() != null) && (_billMetaForm.getDataSource().getDataObject() != null)) {
			viewMetaForm.getDataSource().getDataObject().setRelateObjectKey(_billMetaForm.getDataSource().getDataObject().getKey());
		}
		new MetaFormSave(viewMetaForm).save(_resolver, viewxmlPath);
		new MetaFormSave(_billMetaForm).save(_resolver, formxmlPath);
		//Cache视图节点
		if (cacheFormList.contains(viewMetaForm.getKey())) {
			CacheForm internalCacheForm = cacheFormList.getBy(viewMetaForm.getKey());
			internalCacheForm.setKey(viewMetaForm.getKey());
			internalCacheForm.setCaption(viewMetaForm.getCaption());
			internalCacheForm.setType(viewMetaForm.getFormType());
			internalCacheForm.setProject(project);
			internalCacheForm.setSolutionPath(solutionPath);
			internalCacheForm.setResource(viewxmlPath);
		} else {
			CacheForm internalCacheForm = new CacheForm();
			internalCacheForm.setKey(viewMetaForm.getKey());
			internalCacheForm.setCaption(viewMetaForm.getCaption());
			internalCacheForm.setType(viewMetaForm.getFormType());
			internalCacheForm.setProject(project);
			internalCacheForm.setSolutionPath(solutionPath);
			internalCacheForm.setResource(viewxmlPath);
			cacheFormList.add(internalCacheForm);
			isCreateView = true;
		}
		CacheManager.updateCacheFormByXmlFile(_resolver, viewxmlPath, viewMetaForm.getKey(), project, solutionPath);
		return true;
	}

	/**
	 * Returns null if there is no head table, or if a default-named view exists without being
	 * linked. Also returns null if no head field is marked for query and no view exists yet.
	 */
	public MetaForm buildView(String solutionPath, List<String> selectedFieldKeys) throws Throwable {

		// Read before any change, so when a new view is created below this local still holds the
		// previous key.
		String viewKey = _billMetaForm.getViewKey();
		//构造模板Form
		List<String> headTables = getHeadTable(solutionPath);
		if ((headTables == null) || (headTables.size() == 0)) {
			return null;
		}

		// getHeadCompList calls getHeadTable again, so the data object is resolved a second time.
		List<MetaComponent> headCompList = getHeadCompList(solutionPath);
		boolean asQuery = false;
		// asQuery only decides whether a new view may be created; an already linked view is used
		// whatever its value.
		for (MetaComponent comp : headCompList) {
			if (comp.isAsQuery()) {
				asQuery = true;
				break;
			}
		}
		
		MetaForm form = null;
		CacheFormList cacheFormList = Cache.getInstance().getFormList();
		// Only the first head table becomes the view's table.
		MetaTable newTable = getMetaTable(solutionPath, headTables.get(0));
		// A linked view in the cache wins; otherwise a cache entry under the default key stops the
		// build, and only then is a new view created.
		if (cacheFormList.contains(viewKey)) {
			form = ResMetaReader.getForm(viewKey);
		} else if (cacheFormList.contains(getDefaultViewKey())) {
			return null;
		} else if (asQuery) {
			form = createViewMetaForm(solutionPath, _billMetaForm.getKey(), _billMetaForm.getCaption(), newTable.getKey());
			// Links the new view to the bill; saveView then writes the bill to keep this link.
			_billMetaForm.setViewKey(form.getKey());
		} else {
			return null;
		}

		// The shell gets the first head table's key and database name before any component is
		// added.
		MetaViewFormShell formShell = new MetaViewFormShell(form);
		formShell.setTableKey(newTable.getKey());
		formShell.setTableName(newTable.getDBTableName());

		for (MetaComponent comp : headCompList) {
			// Components not in selectedFieldKeys are skipped, so an empty selection adds no
			// components through the shell.
			if (!selectedFieldKeys.contains(comp.getKey())) {
				continue;
			}
			// The column key doubles as the data field; a component is skipped if its binding
			// table or column is blank or that table lacks the column.
			String fieldKey = comp.getColumnKey();
			String headTableKey = comp.ensureDataBinding().getTableKey();
			String dataField = fieldKey;

			if (StringUtil.isBlankOrNull(headTableKey)) {
				continue;
			}
			if (StringUtil.isBlankOrNull(dataField)) {
				continue;
			}
			// This is the component's own binding table, which can differ from the first head
			// table given to the shell.
			MetaTable table = getMetaTable(solutionPath, headTableKey);
			if (!table.containsKey(dataField)) {
				continue;
			}
			// 单选按钮按分组合并为下拉框
			if (comp.getControlType() == 213) {
				MetaRadioButton radioButton = (MetaRadioButton) comp;
				if (radioButton.isGroupHead()) {
					MetaComboBox comboBox = createComboBoxFromRadio(headCompList, radioButton.getGroupKey(), headTableKey, fieldKey, radioButton.isAsQuery());
					formShell.addViewComponentByBillComponent(comboBox, table.get(dataField));
				}
			} else {
				formShell.addViewComponentByBillComponent(comp, table.get(dataField));
			}
		}
		// Either the cached view read by key or the new template form, now holding the added
		// fields.
		return form;
	}

	/**
	 * The combo box gets an empty "All" entry first, then one entry per radio whose group key
	 * matches, ignoring case, in form order.
	 */
	private MetaComboBox createComboBoxFromRadio(List<MetaComponent> headCompList, String groupName, String headTableKey, String dataField, boolean asQuery) {
		MetaComboBox comboBox = new MetaComboBox();
		MetaDataBinding dataBinding = comboBox.ensureDataBinding();
		dataBinding.setTableKey(headTableKey);
		dataBinding.setColumnKey(dataField);
		comboBox.setKey(groupName);
		comboBox.setCaption(groupName);
		comboBox.setSourceType(0);
		MetaListBoxItemCollection items = new MetaListBoxItemCollection();

		// The item is added before its fields are set; the collection holds the same object, so
		// the values set next are what it contains.
		MetaDefaultItem defaultItem = new MetaDefaultItem();
		items.add(defaultItem);
		defaultItem.setKey("");
		defaultItem.setCaption(StringTable.getString("Form", "All"));
		defaultItem.setValue("");

		// The whole head list is scanned, so radios from any table with a matching group key are
		// merged, the group head included.
		for (MetaComponent comp : headCompList) {
			if (comp.getControlType() != 213) {
				continue;
			}
			MetaRadioButton subComp = (MetaRadioButton) comp;
			if (groupName.equalsIgnoreCase(subComp.getGroupKey())) {
				defaultItem = new MetaDefaultItem();
				defaultItem.setKey(subComp.getSelectedValue());
				defaultItem.setCaption(subComp.getCaption());
				defaultItem.setValue(subComp.getSelectedValue());
				items.add(defaultItem);
			}
		}

		comboBox.setItems(items);
		// The flag comes from the group head only, not from the other radios.
		comboBox.setAsQuery(asQuery);
		return comboBox;
	}

	private MetaForm createViewMetaForm(String solutionPath, String billformKey, String caption, String tablekey) throws Exception {
		// The form's key is chosen by the template; buildView reads it back with getKey to link
		// the bill.
		MetaForm form = TemplateUtil.createTemplateForm(solutionPath, billformKey, caption, tablekey, 3, "", false);
		return form;
	}

	private String getDefaultViewKey() {
		// E.g. bill key "Order" gives "OrderView".
		return _billMetaForm.getKey() + "View";
	}

	/**
	 * 找到单据的表头
	 */
	private List<String> getHeadTable(String solutionPath) throws Throwable {
		// With no tables marked as head (mode 0), the first table is used, so a non-null result is
		// never empty.
		MetaDataSource dataSource = _billMetaForm.getDataSource();
		if (dataSource == null) {
			return null;
		}
		MetaDataObject dataObject = null;
		// A referenced data object is looked up by its key; otherwise the one embedded in the data
		// source is used.
		if (dataSource.isRefObject()) {
			dataObject = DataObjectDesignerUtil.getDataObject(dataSource.getRefObjectKey());
		} else if (dataSource.getDataObject() != null) {
			dataObject = dataSource.getDataObject();
		}
		if ((dataObject == null) || (dataObject.getTableCollection() == null) || (dataObject.getTableCollection().size() == 0)) {
			return null;
		}
		List<String> headTableKey = new ArrayList<String>();
		// Every mode-0 table is collected in collection order; buildView uses only the first for
		// the shell.
		for(MetaTable table: dataObject.getTableCollection()) {
			if(table.getTableMode() == 0) {
				headTableKey.add(table.getKey());
			}
		}
		if(headTableKey.size() == 0) {
			headTableKey.add(dataObject.getTableCollection().get(0).getKey());
		}
		return headTableKey;
	}
	/**
	 * Resolves the data object as getHeadTable does, returns null when there is none, and
	 * otherwise returns the data object's lookup of tableKey.
	 */
	private MetaTable getMetaTable(String solutionPath, String tableKey) throws Throwable {
		MetaDataSource dataSource = _billMetaForm.getDataSource();
		if (dataSource == null) {
			return null;
		}
		MetaDataObject dataObject = null;
		if (dataSource.isRefObject()) {
			dataObject = DataObjectDesignerUtil.getDataObject(dataSource.getRefObjectKey());
		} else if (dataSource.getDataObject() != null) {
			dataObject = dataSource.getDataObject();
		}
		if ((dataObject == null) || (dataObject.getTableCollection() == null) || (dataObject.getTableCollection().size() == 0)) {
			return null;
		}
		return dataObject.getMetaTable(tableKey);
	}
	/**
	 * 找到单据表头的所有控件
	 */
	private List<MetaComponent> getHeadCompList(String solutionPath) throws Throwable {
		// An empty Vector rather than null is returned, so buildView can loop over the result
		// without a null check.
		List<String> headTables = getHeadTable(solutionPath);
		Vector<MetaComponent> newComponents = new Vector<MetaComponent>();
		if ((headTables == null) || (headTables.size() == 0)) {
			return newComponents;
		}
		if (_billMetaForm.getMetaBody() != null) {
			// Only blocks among the body's top-level components are searched, each starting at its
			// root.
			for(MetaComponent component : _billMetaForm.getMetaBody()) {
				if ((component instanceof MetaBlock)) {
					MetaBlock block = (MetaBlock) component;
					if (block.getRoot() != null) {
						getHeadCompnent(newComponents, block.getRoot(), headTables);
					}
				}
			}
		}
		return newComponents;
	}
	
	/**
	 * Adds the component when it matches, then descends into panel children, so the list is in
	 * depth-first form order with parents before children, which fixes the combo box item order.
	 */
	private void getHeadCompnent(Vector<MetaComponent> newComponents, MetaComponent component, List<String> headTables) {
		// Radio buttons are always collected, whatever their table, because
		// createComboBoxFromRadio needs every member of a group.
		if (((!StringUtil.isBlankOrNull(component.getTableKey())) && (headTables.contains(component.getTableKey()))) || (component.getControlType() == 213)) {
			newComponents.add(component);
		}
		if (component.isPanel()) {
			MetaPanel panel = (MetaPanel) component;
			for (MetaComponent comp : panel.getComponentArray()) {
				getHeadCompnent(newComponents, comp, headTables);
			}
		}
	}

	/**
	 * Once true after a saveView on this delegate, it stays true, because nothing resets it.
	 */
	public boolean isCreateViewTreeItem() {
		return isCreateView;
	}
}
