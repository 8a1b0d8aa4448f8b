/*
 * Gathers, for one form, the rights held by a chosen operator or role next to the rights the
 * current user may grant, as JSON for a rights-editing screen. dealArguments or the setters fill
 * formKey, operatorID and roleID, which doCmd reads; an operatorID above zero picks the operator,
 * otherwise roleID is used. doCmd loads both FormRights sets and derives the "has all" flags. It
 * then walks the form's operations with loadOpts and its component tree with loadFields and
 * loadTabPaneFields. An element appears only if the granting (parent) rights cover it, and its
 * flags come from the target's rights.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFormRightsDataCmd extends DefaultServiceCmd {

	/**
	 * Read by doCmd; set by dealArguments or the setters.
	 */
	private String formKey = "";
	private long operatorID = 0;
	private long roleID = 0;

	/**
	 * A fresh instance per call keeps the argument fields from being shared.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormRightsDataCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		this.operatorID = TypeConvertor.toLong(arguments.get("operatorID"));
		this.roleID = TypeConvertor.toLong(arguments.get("roleID"));
	}

	/**
	 * Picks the operator proxy when operatorID is above zero, else the role proxy; this matches
	 * the ID chosen for loadFormRights in doCmd, and the choice depends only on operatorID.
	 */
	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy proxy;
		if (operatorID > 0) {
			proxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		}
		else {
			proxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return proxy;
	}

	/**
	 * 获取某一个表单某一个角色或操作员的所有权限数据
	 */
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IRightsProxy rightsProxy = getRightsProxy(context, operatorID, roleID);

		// 当前角色或操作员拥有的表单权限
		FormRights operatorRights = rightsProxy.loadFormRights(this.operatorID > 0 ? this.operatorID : this.roleID,
				this.formKey);

		// 上级授权的表单权限
		FormRights parentRights = RightsProviderFactory.getInstance().newRightsProvider(context)
				.getFormRights(this.formKey);

		// 决定是否有所有权限
		boolean hasAllOptRight = operatorRights.hasAllOptRights();
		// When neither side holds all operations, the target counts as holding all once its set
		// contains every parent operation: parent {Save, Delete} with target {Save, Delete, Print}
		// gives true, target {Save} gives false.
		if (!hasAllOptRight && !parentRights.hasAllOptRights()) {
			hasAllOptRight = operatorRights.getOptRights().containsAll(parentRights.getOptRights());
		}

		JSONObject retData = new JSONObject();
		// Its operation collection and body feed the two walks below.
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		JSONArray array = new JSONArray();
		loadOpts(context.getVE(), metaForm.getOperationCollection(), parentRights, operatorRights, array);
		retData.put("hasAllOptRights", hasAllOptRight);
		retData.put("optData", array);

		// 决定是否有所有可见权限
		boolean hasAllVisibleRights = operatorRights.hasAllVisibleRights();
		// Here the parent's set must contain every visible key of the target, e.g. parent {A, B}
		// with target {A} gives true.
		if (!hasAllVisibleRights && !parentRights.hasAllVisibleRights()) {
			hasAllVisibleRights = parentRights.getVisibleRights().containsAll(operatorRights.getVisibleRights());
		}

		// 决定是否有所有启用权限
		boolean hasAllDisabledRights = operatorRights.hasAllEnableRights();
		// Same containment test for enable rights, reported under "hasAllEnableRights".
		if (!hasAllDisabledRights && !parentRights.hasAllEnableRights()) {
			hasAllDisabledRights = parentRights.getEnableRights().containsAll(operatorRights.getEnableRights());
		}

		retData.put("hasAllVisibleRights", hasAllVisibleRights);
		retData.put("hasAllEnableRights", hasAllDisabledRights);

		// 决定是否是默认权限 getDefStatus
		boolean defStatus = operatorRights.isDefStatus();
		// Passed straight through from the target's rights.
		retData.put("defStatus", defStatus);

		JSONArray ary = new JSONArray();
		// When the body does not hold exactly one block, this is null and "fieldData" is an empty
		// array.
		MetaComponent rootPanel = getRootPanel(metaForm);
		loadFields(context.getVE(), rootPanel, parentRights, operatorRights, ary);
		retData.put("fieldData", ary);
		return retData;
	}

	/**
	 * Returns the root of the form's only block, or null when the body has zero or several
	 * children or its single child is not a MetaBlock.
	 */
	private MetaComponent getRootPanel(MetaForm form) {
		MetaComponent rootPanel = null;
		MetaBody metaBody = form.getMetaBody();
		if (metaBody.size() == 1) {
			AbstractMetaObject obj = metaBody.get(0);
			if (obj instanceof MetaBlock) {
				MetaBlock blk = (MetaBlock) obj;
				rootPanel = blk.getRoot();
			}
		}

		return rootPanel;
	}

	/**
	 * 加载某一控件组件下的表单字段
	 */
	private void loadFields(VE ve, MetaComponent component, FormRights parentRights, FormRights operatorRights,
			JSONArray ary) throws Throwable {
		if (component == null) {
			// 没有可加载的
			return;
		}

		// A child the parent rights cannot see is skipped together with everything beneath it.
		for (int i = 0; i < component.getComponentCount(); i++) {
			MetaComponent mComp = component.getComponent(i);
			String key = mComp.getKey();
			String compVisible = mComp.getVisible();
			if (!parentRights.hasVisibleRights(key)) {
				continue;
			}

			JSONObject data = new JSONObject();
			data.put("key", key);
			boolean result = false;
			data.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
					operatorRights.getFormKey(), "UI", key, mComp.getCaption()));

			// 当前控件的可见权限
			result = operatorRights.hasVisibleRights(key);
			// "visible" is always written from the target; "enable" is written only when the
			// parent holds enable rights on the key.
			data.put("visible", result);
			if (parentRights.hasEnableRights(key)) {
				result = operatorRights.hasEnableRights(key);
				data.put("enable", result);
			}
			// Branches are tested by control type in order, so a type 5 or 247 component that is
			// also a panel takes its own branch, not the isPanel one.
			if (mComp.getControlType() == 223) {
				MetaToolBar toolBar = (MetaToolBar) mComp;
				// Default toolbars are left out; other toolbars become one node without their
				// buttons.
				if (toolBar.getIsDefault() == true) {
					continue;
				}
				ary.put(data);
			}
			else if (mComp.getControlType() == 216) {
				MetaListView lv = (MetaListView) mComp;
				// A list view whose visible attribute is "false" in any letter case is left out.
				if ("false".equalsIgnoreCase(compVisible)) {
					continue;
				}

				MetaListViewColumnCollection columns = lv.getColumnCollection();
				Iterator<?> colIter = columns.iterator();
				JSONArray lvAry = new JSONArray();
				while (colIter.hasNext()) {
					MetaListViewColumn column = (MetaListViewColumn) colIter.next();
					String columnKey = column.getKey();
					if (!parentRights.hasVisibleRights(columnKey)) {
						continue;
					}
					if ("false".equalsIgnoreCase(column.getVisible())) {
						continue;
					}
					JSONObject colData = new JSONObject();
					colData.put("key", columnKey);

					colData.put("caption",
							MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
									operatorRights.getFormKey(), "ListViewColumn", columnKey,
									column.getCaption()));
					// 是不是有可见权限
					colData.put("visible", operatorRights.hasVisibleRights(columnKey));
					// A column's enable flag depends on the list view's key in the parent rights,
					// not the column's key.
					if (parentRights.hasEnableRights(key)) {
						// 所在控件有启用权限的话，才设置列的启用权限
						colData.put("enable", operatorRights.hasEnableRights(columnKey));
					}

					lvAry.put(colData);
				}
				// A list view with no surviving columns is still listed, just without "items".
				if (lvAry.length() > 0) {
					data.put("items", lvAry);
				}
				ary.put(data);
			}
			else if (mComp.getControlType() == 217) {
				MetaGrid grid = (MetaGrid) mComp;
				if ("false".equalsIgnoreCase(compVisible)) {
					continue;
				}

				// Only the detail row is read; its cells are filtered by parent visibility but not
				// by their own visible setting.
				MetaGridRow gridRow = grid.getDetailMetaRow();
				JSONArray gridArray = new JSONArray();
				if (gridRow != null) {
					int size = gridRow.size();
					for (int j = 0; j < size; j++) {
						MetaGridCell cell = gridRow.get(j);
						String cellKey = cell.getKey();
						if (!parentRights.hasVisibleRights(cellKey)) {
							continue;
						}
						JSONObject cellData = new JSONObject();
						cellData.put("key", cellKey);

						cellData.put("caption",
								MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
										operatorRights.getFormKey(), "Cell", cellKey, cell.getCaption()));
						// 是不是有可见权限
						cellData.put("visible", operatorRights.hasVisibleRights(cellKey));
						if (parentRights.hasEnableRights(key)) {
							// 所在控件有启用权限的话，才设置列的启用权限
							cellData.put("enable", operatorRights.hasEnableRights(cellKey));
						}
						gridArray.put(cellData);
					}
				}
				if (gridArray.length() > 0) {
					data.put("items", gridArray);
				}
				ary.put(data);
			}
			else if (mComp.getControlType() == 5) {
				if ("false".equalsIgnoreCase(compVisible)) {
					continue;
				}
				// The tab pane gets no node of its own; its pages go straight into ary.
				this.loadTabPaneFields(ve, mComp, parentRights, operatorRights, ary);
			}
			else if (mComp.getControlType() == 247) {
				// 子控件作为当前控件的子项加载
				JSONArray tabField = new JSONArray();
				// These components keep their own node and nest their children under "items",
				// unlike panels.
				this.loadFields(ve, mComp, parentRights, operatorRights, tabField);
				if (tabField.length() > 0) {
					data.put("items", tabField);
				}
				ary.put(data);
			}
			else if (mComp.isPanel()) {
				// Panels add no node; their children are flattened into the same array.
				this.loadFields(ve, mComp, parentRights, operatorRights, ary);
			}
			else {
				if ("false".equalsIgnoreCase(compVisible)) {
					continue;
				}
				// 其它类型控件。添加到数组中
				ary.put(data);
			}
		}
	}

	/**
	 * Adds one node per tab page, skipping pages the parent rights cannot see or whose visible
	 * attribute is "false". A page is visible or enabled for the target only when the target holds
	 * that right on both the page and the enclosing pane, e.g. page visible but pane not gives
	 * false.
	 */
	private void loadTabPaneFields(VE ve, MetaComponent tabPan, FormRights parentRights, FormRights operatorRights,
			JSONArray ary) throws Throwable {
		for (int i = 0; i < tabPan.getComponentCount(); i++) {
			MetaComponent tabPage = tabPan.getComponent(i);
			// 当前控件的可见权限
			String key = tabPage.getKey();
			if (!parentRights.hasVisibleRights(key)) {
				// 如果父亲可见权限都没有！那么直接跳过
				continue;
			}
			if ("false".equalsIgnoreCase(tabPage.getVisible())) {
				continue;
			}

			JSONObject data = new JSONObject();
			data.put("key", key);

			boolean result = false;
			data.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
					operatorRights.getFormKey(), "UI", key, tabPage.getCaption()));

			// 当前控件的可见权限
			result = operatorRights.hasVisibleRights(key) && operatorRights.hasVisibleRights(tabPan.getKey());
			data.put("visible", result);
			if (parentRights.hasEnableRights(key)) {
				result = operatorRights.hasEnableRights(key) && operatorRights.hasEnableRights(tabPan.getKey());
				data.put("enable", result);
			}

			JSONArray tabField = new JSONArray();
			// Nested tab panes recurse here, grids and list views contribute their cells or
			// columns, and anything else goes through loadFields.
			if (tabPage.getControlType() == 5) {
				this.loadTabPaneFields(ve, tabPage, parentRights, operatorRights, tabField);
			}
			else if (tabPage.getControlType() == 217) {
				// 如果是Grid的话，那么还需要加载列
				MetaGrid grid = (MetaGrid) tabPage;
				MetaGridRow gridRow = grid.getDetailMetaRow();
				if (gridRow != null) {
					int size = gridRow.size();
					for (int j = 0; j < size; j++) {
						MetaGridCell cell = gridRow.get(j);
						String cellKey = cell.getKey();
						if (!parentRights.hasVisibleRights(cellKey)) {
							continue;
						}
						JSONObject gridData = new JSONObject();
						gridData.put("key", cellKey);

						gridData.put("caption",
								MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
										operatorRights.getFormKey(), "Cell", cellKey, cell.getCaption()));
						// 是不是有可见权限
						gridData.put("visible", operatorRights.hasVisibleRights(cellKey));
						// As in loadFields, the cell's enable flag depends on the parent's enable
						// right for the page, not the cell.
						if (parentRights.hasEnableRights(key)) {
							// 所在控件有启用权限的话，才设置列的启用权限
							gridData.put("enable", operatorRights.hasEnableRights(cellKey));
						}
						tabField.put(gridData);
					}
				}
			}
			else if (tabPage.getControlType() == 216) {
				// 如果是ListView的话，增加列
				MetaListView listView = (MetaListView) tabPage;
				MetaListViewColumnCollection columns = listView.getColumnCollection();
				Iterator<?> iter = columns.iterator();
				while (iter.hasNext()) {
					MetaListViewColumn col = (MetaListViewColumn) iter.next();
					String colKey = col.getKey();
					if (!parentRights.hasVisibleRights(colKey)) {
						continue;
					}
					if ("false".equalsIgnoreCase(col.getVisible())) {
						continue;
					}

					JSONObject colData = new JSONObject();
					colData.put("key", colKey);

					colData.put("caption",
							MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
									operatorRights.getFormKey(), "ListViewColumn", colKey,
									col.getCaption()));
					// 是不是有可见权限
					colData.put("visible", operatorRights.hasVisibleRights(colKey));
					if (parentRights.hasEnableRights(key)) {
						// 所在控件有启用权限的话，才设置列的启用权限
						colData.put("enable", operatorRights.hasEnableRights(colKey));
					}
					tabField.put(colData);
				}

			}
			else {
				this.loadFields(ve, tabPage, parentRights, operatorRights, tabField);
			}
			// Each surviving page is added, with "items" only when something beneath it survived.
			if (tabField.length() > 0) {
				data.put("items", tabField);
			}
			ary.put(data);
		}
	}

	/**
	 * Recursively turns an operation collection into JSON, keeping entries the parent holds, or
	 * all of them when the parent holds all operations. Nested collections become nodes with their
	 * own "items"; a null collection adds nothing.
	 */
	private void loadOpts(VE ve, MetaOperationCollection operations, FormRights parentRights, FormRights operatorRights,
			JSONArray ary) throws Throwable {
		if (operations != null) {
			JSONObject operationObject;
			JSONArray optItems;
			MetaOperationCollection subOptCollection;
			String locale = ve.getEnv().getLocale();

			Iterator<?> iter = operations.iterator();
			while (iter.hasNext()) {
				KeyPairCompositeObject coItem = (KeyPairCompositeObject) iter.next();
				if (!parentRights.hasAllOptRights() && !parentRights.hasOptRights(coItem.getKey())) {
					continue;
				}
				// 0 表示单个操作，否则为操作集合
				if (coItem.getObjectType() == 0) {
					MetaOperation subOperation = (MetaOperation) coItem;
					String tag = subOperation.getTag();
					// Single operations with a non-empty tag are left out.
					if (tag == null || tag.isEmpty()) {
						operationObject = new JSONObject();
						operationObject.put("key", subOperation.getKey());
						operationObject.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), locale,
								this.formKey, "Opt", subOperation.getKey(),
								subOperation.getCaption()));
						operationObject.put("hasRights", operatorRights.hasOptRights(subOperation.getKey()));
						ary.put(operationObject);
					}
				}
				else {
					// A collection node is added even when none of its members survive, with an
					// empty "items" array.
					subOptCollection = (MetaOperationCollection) coItem;
					operationObject = new JSONObject();
					operationObject.put("key", coItem.getKey());
					operationObject.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), locale,
							this.formKey, "Opt", subOptCollection.getKey(),
							subOptCollection.getCaption()));
					operationObject.put("hasRights", operatorRights.hasOptRights(coItem.getKey()));
					optItems = new JSONArray();
					loadOpts(ve, subOptCollection, parentRights, operatorRights, optItems);
					operationObject.put("items", optItems);
					ary.put(operationObject);
				}
			}
		}
	}

	public String getCmd() {
		return "LoadFormRightsData";
	}

	/**
	 * Lets a caller fill the target without going through dealArguments.
	 */
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

}
