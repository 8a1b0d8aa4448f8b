/*
 * Builds JSON trees of a form's operations and controls for one role, each node carrying rights
 * flags, and flattens such trees back into DataTable rows. loadOptRights walks a
 * MetaOperationCollection through buildOptRightsTree and buildRightObject. loadFields, addField
 * and loadTabPaneFields recurse through the component tree by control type, marking a field hidden
 * or disabled when its key is in the given sets. setOptRightsDatable and setFieldRightsDatable
 * read the JSON keys these builders write and append one row per node. getSet gathers keys from
 * changed rows whose flag column is 0.
 */
package com.vellelia.erp.rights;

import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaComboView;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls need no set-up and share no state.
 */
public class SetFormTreeUtil {

	/**
	 * Appends one row per node to dt, depth first: a node's row comes before its children's rows.
	 * Each child row stores its parent's optKey as OptParentKey, while top-level rows get
	 * parentKey. Every row gets a fresh OID from context, and POID, FormKey and RoleID are copied
	 * unchanged. hasRights, name and optKey must be present, because JSONObject.get throws when a
	 * key is absent.
	 */
	public static void setOptRightsDatable(DefaultContext context, JSONArray array, DataTable dt, Object parentKey,
			Long poid, String formKey, Long roleID) throws Throwable {
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = (JSONObject) array.get(i);
			Boolean hasRights = (Boolean) object.get("hasRights");
			Object name = object.get("name");
			Object optKey = object.get("optKey");
			int rowIndex = dt.append();
			dt.setObject(rowIndex, "OID", context.applyNewOID());
			dt.setObject(rowIndex, "POID", poid);
			dt.setObject(rowIndex, "HasRights", hasRights ? "1" : "0");
			dt.setObject(rowIndex, "Name", name);
			dt.setObject(rowIndex, "OptKey", optKey);
			dt.setObject(rowIndex, "FormKey", formKey);
			dt.setObject(rowIndex, "RoleID", roleID);
			dt.setObject(rowIndex, "OptParentKey", parentKey);
			// This is a flag, not a count. A node holding an empty children array still gets "1",
			// as every collection built by buildOptRightsTree does even when it has no items.
			dt.setObject(rowIndex, "ChildrenCount", object.has("children") ? "1" : "0");
			if (object.has("children")) {
				setOptRightsDatable(context, (JSONArray) object.get("children"), dt, optKey, poid, formKey, roleID);
			}
		}
	}

	/**
	 * Flattens the field tree the same depth-first way as setOptRightsDatable. visible and enable
	 * become "1"/"0" columns, and each child row stores its parent's FieldKey in FieldParentKey. A
	 * missing visible, enable, name or FieldKey makes get throw.
	 */
	public static void setFieldRightsDatable(DefaultContext context, JSONArray array, DataTable dt, Object parentKey,
			Long poid, String formKey, Long roleID) throws Throwable {
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = (JSONObject) array.get(i);
			Boolean visible = (Boolean) object.get("visible");
			Boolean enable = (Boolean) object.get("enable");
			Object name = object.get("name");
			Object FieldKey = object.get("FieldKey");
			int rowIndex = dt.append();
			dt.setObject(rowIndex, "OID", context.applyNewOID());
			dt.setObject(rowIndex, "POID", poid);
			dt.setObject(rowIndex, "Visible", visible ? "1" : "0");
			dt.setObject(rowIndex, "Enable", enable ? "1" : "0");
			dt.setObject(rowIndex, "Name", name);
			dt.setObject(rowIndex, "FieldKey", FieldKey);
			dt.setObject(rowIndex, "FormKey", formKey);
			dt.setObject(rowIndex, "RoleID", roleID);
			dt.setObject(rowIndex, "FieldParentKey", parentKey);
			dt.setObject(rowIndex, "ChildrenCount", object.has("children") ? "1" : "0");
			if (object.has("children")) {
				setFieldRightsDatable(context, (JSONArray) object.get("children"), dt, FieldKey, poid, formKey, roleID);
			}
		}

	}
	

	/**
	 * The name joins caption and key with two spaces, so caption "Save" and key "BtnSave" give
	 * "Save  BtnSave". No children key is set here; callers attach it.
	 */
	private static JSONObject buildRightObject(Long roleOID, String formKey, String optKey, String caption, boolean hasRights) {
		JSONObject object = new JSONObject();
		object.put("optKey", optKey);
		object.put("name", caption + "  " + optKey);
		object.put("roleOID", roleOID);
		object.put("formKey", formKey);
		object.put("hasRights", hasRights);
		return object;
	}

	/**
	 * Returns the node for operationCollection itself, but puts its items' nodes into the caller's
	 * children array, so the caller must attach that array afterwards. Nested collections recurse
	 * the same way and get their own array attached before they are added. A "*" entry in
	 * operationSet grants hasRights to every node. Items that are neither kind are skipped.
	 */
	private static JSONObject buildOptRightsTree(VE ve, MetaOperationCollection operationCollection, String formKey, long roleOID, HashSet<String> operationSet, JSONArray children) throws Throwable {
		String optKey = operationCollection.getKey();
		String optCaption = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "UI", optKey, operationCollection.getCaption());
		boolean hasRights = operationSet.contains(optKey) || operationSet.contains("*");
		JSONObject cobject = buildRightObject(roleOID, formKey, optKey, optCaption, hasRights);
		for (KeyPairCompositeObject mop : operationCollection) {
			if (mop instanceof MetaOperationCollection) {
				JSONArray children2 = new JSONArray();
				JSONObject object = buildOptRightsTree(ve, (MetaOperationCollection) mop, formKey, roleOID, operationSet, children2);
				object.put("children", children2);
				children.put(object);
			} else if (mop instanceof MetaOperation) {
				MetaOperation mo = (MetaOperation) mop;
				String optKey2 = mo.getKey();
				String optCaption2 = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "UI", optKey2, mo.getCaption());
				boolean hasRights2 = operationSet.contains(optKey2) || operationSet.contains("*");
				JSONObject object = buildRightObject(roleOID, formKey, optKey2, optCaption2, hasRights2);
				children.put(object);
			}
		}
		return cobject;
	}

	/**
	 * A null or empty collection leaves dataArray unchanged. Plain operations become leaves with
	 * no children key. Collections always get a children array, even an empty one.
	 */
	public static void loadOptRights(VE ve, MetaOperationCollection operationCollection, JSONArray dataArray, String formKey, long roleOID, HashSet<String> operationSet) 
			throws Throwable {
		if (operationCollection == null || operationCollection.size() == 0) {
			return;
		}
		for (KeyPairCompositeObject mop : operationCollection) {
			if (mop instanceof MetaOperationCollection) {
				JSONArray children = new JSONArray();
				JSONObject object = buildOptRightsTree(ve, (MetaOperationCollection) mop, formKey, roleOID, operationSet, children);
				object.put("children", children);
				dataArray.put(object);
			} else if (mop instanceof MetaOperation) {
				MetaOperation mo = (MetaOperation) mop;
				String optKey = mo.getKey();
				String optCaption = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "UI", optKey, mo.getCaption());
				boolean hasRights = operationSet.contains(optKey) || operationSet.contains("*");
				JSONObject object = buildRightObject(roleOID, formKey, optKey, optCaption, hasRights);
				dataArray.put(object);
			}
		}
	}
	
	/**
	 * dirtyList holds bookmarks that are turned into row indices, so only those rows are read, and
	 * an empty list gives an empty set. A row is taken when its state is not 3 and its flagKey
	 * column is 0. For example, two dirty rows with flags 0 and 1 yield only the first row's
	 * extractKey value. Duplicate values collapse.
	 */
	public static HashSet<String> getSet(DataTable dt, String flagKey, String extractKey, ArrayList<Integer> dirtyList) {
		HashSet<String> operationSet = new HashSet<String>();
		if (dt.size() > 0) {
			for (int j = 0; j < dirtyList.size(); j++) {
				int rowIndex = dt.getRowIndexByBookmark(dirtyList.get(j));
				if ((dt.getState(rowIndex) != 3) && String.valueOf(dt.getInt(rowIndex, flagKey)).equals("0")) {
					operationSet.add(dt.getString(rowIndex, extractKey));
				}
			}
		}
		return operationSet;
	}
	
	//加载节点下的控件
	public static void loadFields(VE ve, MetaComponent component, JSONArray dataArray, String formKey, long roleOID, HashSet<String> visibleSet,
			HashSet<String> enableSet) throws Throwable {
		// A null component adds nothing. Tab panels go through loadTabPaneFields, so each tab
		// becomes a node. Other panels add their direct children flat, with no node for the panel
		// itself.
		if (component == null) {
			return;
		}
		if (component.isPanel()) {
			if (component instanceof MetaTabPanel) {
				loadTabPaneFields(ve, component, dataArray, formKey, roleOID, visibleSet, enableSet);
			} else {
				for (int i = 0; i < component.getComponentCount(); i++) {
					addField(ve, component.getComponent(i), dataArray, formKey, roleOID, visibleSet, enableSet);
				}
			}
		} else {
			addField(ve, component, dataArray, formKey, roleOID, visibleSet, enableSet);
		}
	}


	/**
	 * Builds the node for component, appends it and its sub-nodes to dataArray as its control type
	 * requires, and returns it; some branches return it without appending. The enable and visible
	 * flags are inverted membership: a key in enableSet or visibleSet, or a "*" entry there, makes
	 * that flag false. Many branches recurse, so the whole sub-tree is visited.
	 */
	public static JSONObject addField(VE ve, MetaComponent component, JSONArray dataArray, String formKey, long roleOID, HashSet<String> visibleSet,
			HashSet<String> enableSet) throws Throwable {
		String key = component.getKey();
		String visible = component.getVisible();
		JSONObject object = new JSONObject();
		String caption = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "UI", key,component.getCaption());
		object.put("name", caption + "  " + key);
		object.put("roleOID", roleOID);
		object.put("enable", !(enableSet.contains(key) || enableSet.contains("*")));
		object.put("visible", !(visibleSet.contains(key) || visibleSet.contains("*")));
		object.put("FieldKey", key);
		// A component whose visible attribute is "false", in any case, is returned unappended and
		// its sub-tree is not visited.
		if ("false".equalsIgnoreCase(visible)) {
			return object;
		}
		// Only a toolbar whose getIsDefault is false is appended, and it gets no children.
		if (component.getControlType() == 223) {
			if (!((MetaToolBar) (Object) component).getIsDefault()) {
				dataArray.put(object);
			}
		} else if (component.getControlType() == 216
				|| component.getControlType() == 263
				|| component.getControlType() == 258
		        || component.getControlType() == 256
		        || component.getControlType() == 257
		        || component.getControlType() == 259) {
			// list view: one child per visible column
			MetaListViewColumnCollection cc = ((MetaListView) (Object) component).getColumnCollection();
			JSONArray childarray = new JSONArray();
			// Columns whose visible attribute is "false" are left out. The children key is set
			// only when a column remains, so this node never carries an empty list.
			for (Iterator<MetaListViewColumn> iterator = cc.iterator(); iterator.hasNext();) {
				MetaListViewColumn column = iterator.next();
				String ckey = column.getKey();
				if ("false".equalsIgnoreCase(column.getVisible())) {
					continue;
				}
				JSONObject cobject = new JSONObject();
				String ccaption = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "ListViewColumn", ckey, column.getCaption());
				cobject.put("name", ccaption + "  " + ckey);
				cobject.put("roleOID", roleOID);
				cobject.put("enable", !(enableSet.contains(ckey) || enableSet.contains("*")));
				cobject.put("visible", !(visibleSet.contains(ckey) || visibleSet.contains("*")));
				cobject.put("FieldKey", ckey);
				childarray.put(cobject);
			}
			if (childarray.length() > 0) {
				object.put("children", childarray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 305) {
			// Handles columns as the list-view branch does, but looks captions up under the
			// "EdittViewColumn" group.
			MetaEditViewColumnCollection cc = ((MetaEditView) component).getColumnCollection();
			JSONArray childarray = new JSONArray();
			for (Iterator<MetaEditViewColumn> iterator = cc.iterator(); iterator.hasNext();) {
				MetaEditViewColumn column = iterator.next();
				String ckey = column.getKey();
				if ("false".equalsIgnoreCase(column.getVisible())) {
					continue;
				}
				JSONObject cobject = new JSONObject();
				String ccaption = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "EdittViewColumn", ckey, column.getCaption());
				cobject.put("name", ccaption + "  " + ckey);
				cobject.put("roleOID", roleOID);
				cobject.put("enable", !(enableSet.contains(ckey) || enableSet.contains("*")));
				cobject.put("visible", !(visibleSet.contains(ckey) || visibleSet.contains("*")));
				cobject.put("FieldKey", ckey);
				childarray.put(cobject);
			}
			if (childarray.length() > 0) {
				object.put("children", childarray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 217) {
			// Only cells of the detail row become children, with no visibility filter. A grid with
			// no detail row is still appended, without children.
			MetaGridRow detailRow = ((MetaGrid) component).getDetailMetaRow();
			JSONArray childarray = new JSONArray();
			if (detailRow != null) {
				int cellCount = detailRow.size();
				for (int index = 0; index < cellCount; index++) {
					MetaGridCell detailCell = detailRow.get(index);
					String ckey = detailCell.getKey();
					JSONObject cobject = new JSONObject();
					String ccaption = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "Cell", ckey, detailCell.getCaption());
					cobject.put("name", ccaption + "  " + ckey);
					cobject.put("enable", !(enableSet.contains(ckey) || enableSet.contains("*")));
					cobject.put("visible", !(visibleSet.contains(ckey) || visibleSet.contains("*")));
					cobject.put("roleOID", roleOID);
					cobject.put("FieldKey", ckey);
					childarray.put(cobject);
				}
			}
			if (childarray.length() > 0) {
				object.put("children", childarray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 228) {
			//特殊的panel,可以控制所有
			MetaContainer container = (MetaContainer) (Object) component;
			if (container.getTabGroup() != null) {
				JSONArray childArray = new JSONArray();
				// The tab group's own node goes into a throwaway array and only its children are
				// kept, so tab items sit directly under the container.
				Object fieldObject = addField(ve, container.getTabGroup(), childArray, formKey, roleOID, visibleSet, enableSet).opt("children");
				object.put("children", fieldObject);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 262) {
			MetaTabGroup tabGroup = (MetaTabGroup) component;
			JSONArray childarray = new JSONArray();
			for (int j = 0; j < tabGroup.getItemCollection().size(); j++) {
				MetaTabItem item = (MetaTabItem) (Object) tabGroup.getItemCollection().get(j);
				String ckey = item.getKey();
				JSONObject cobject = new JSONObject();
				// Each tab item becomes a leaf whose caption comes from the "Cell" group and the
				// item's text.
				String ccaption = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), formKey, "Cell", ckey, item.getText());
				cobject.put("name", ccaption + "  " + ckey);
				cobject.put("enable", !(enableSet.contains(ckey) || enableSet.contains("*")));
				cobject.put("visible", !(visibleSet.contains(ckey) || visibleSet.contains("*")));
				cobject.put("roleOID", roleOID);
				cobject.put("FieldKey", ckey);
				childarray.put(cobject);
			}
			if (childarray.length() > 0) {
				object.put("children", childarray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 276) {
			MetaPopButton button = (MetaPopButton) (Object) component;
			JSONArray childArray = new JSONArray();
			// The popup root is visited into a separate array so that its nodes nest under this
			// button. The next three branches do the same for their roots.
			addField(ve, button.getRoot(), childArray, formKey, roleOID, visibleSet, enableSet);
			if (childArray.length() > 0) {
				object.put("children", childArray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 266) {
			MetaPopView popView = (MetaPopView) (Object) component;
			JSONArray childArray = new JSONArray();
			addField(ve, popView.getRoot(), childArray, formKey, roleOID, visibleSet, enableSet);
			if (childArray.length() > 0) {
				object.put("children", childArray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 268) {
			MetaRefreshControl metaRefreshControl = (MetaRefreshControl) (Object) component;
			JSONArray childArray = new JSONArray();
			addField(ve, metaRefreshControl.getRootComp(), childArray, formKey, roleOID, visibleSet, enableSet);
			if (childArray.length() > 0) {
				object.put("children", childArray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 280) {
			MetaShrinkView metaShrinkview = (MetaShrinkView) (Object) component;
			JSONArray childArray = new JSONArray();
			addField(ve, metaShrinkview.getRoot(), childArray, formKey, roleOID, visibleSet, enableSet);
			// All five roots feed one childArray, so their nodes sit side by side under this node.
			addField(ve, metaShrinkview.getCollapseView().getRoot(), childArray, formKey, roleOID, visibleSet, enableSet);
			addField(ve, metaShrinkview.getToolBarCollapse().getRoot(), childArray, formKey, roleOID, visibleSet, enableSet);
			addField(ve, metaShrinkview.getToolBarExpand().getRoot(), childArray, formKey, roleOID, visibleSet, enableSet);
			addField(ve, metaShrinkview.getOperationBar().getRoot(), childArray, formKey, roleOID, visibleSet, enableSet);
			if (childArray.length() > 0) {
				object.put("children", childArray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 302) {
			MetaComboView metaComboView = (MetaComboView) component;
			JSONArray childArray = new JSONArray();
			addField(ve, metaComboView.getRoot(), childArray, formKey, roleOID, visibleSet, enableSet);
			if (childArray.length() > 0) {
				object.put("children", childArray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 306) {
			MetaCollectionView cView = (MetaCollectionView) (Object) component;
			JSONArray childarray = new JSONArray();
			// Every row's root is visited into the same array, so the nodes of all rows form one
			// level, in row order.
			for (int j = 0; j < cView.getRows().size(); j++) {
				MetaComponent rootcom = (MetaComponent) (Object) ((MetaCollectionViewRow) (Object) cView.getRows().get(j)).getRoot();
				addField(ve, rootcom, childarray, formKey, roleOID, visibleSet, enableSet);
			}
			if (childarray.length() > 0) {
				object.put("children", childarray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 264) {
			MetaTableView tView = (MetaTableView) component;
			JSONArray childarray = new JSONArray();
			for (int j = 0; j < tView.getRows().size(); j++) {
				MetaComponent rootcom = (MetaComponent) (Object) ((MetaTableRow) (Object) tView.getRows().get(j)).getRoot();
				addField(ve, rootcom, childarray, formKey, roleOID, visibleSet, enableSet);
			}
			if (childarray.length() > 0) {
				object.put("children", childarray);
			}
			dataArray.put(object);
		} else if (component.getControlType() == 5) {
			// The component's tabs go straight into dataArray. Its own node is returned but not
			// appended.
			loadTabPaneFields(ve, component, dataArray, formKey, roleOID, visibleSet, enableSet);
		} else if (component.getControlType() == 247) {
			MetaSubDetail metaSubDetail = (MetaSubDetail) (Object) component;
			JSONArray childarray = new JSONArray();
			// loadFields rather than addField is used, so a root panel contributes its contents
			// rather than a node of its own.
			loadFields(ve, metaSubDetail.getRoot(), childarray, formKey, roleOID, visibleSet, enableSet);
			if (childarray.length() > 0) {
				object.put("children", childarray);
			}
			dataArray.put(object);
		} else if (component.isPanel()) {
			// Other panels add their contents flat to dataArray and contribute no node of their
			// own.
			loadFields(ve, component, dataArray, formKey, roleOID, visibleSet, enableSet);
		} else {
			dataArray.put(object);
		}
		return object;
	}
	
	/**
	 * Adds one node per direct sub-component. addField writes into a per-tab childArray. For a
	 * panel, that array holds the panel's contents and becomes the node's children. For other
	 * components the array is dropped, and the returned node is appended here instead. The node is
	 * appended even when addField skipped it, for example for a hidden component, which then has
	 * no children.
	 */
	public static void loadTabPaneFields(VE ve, MetaComponent tabPanel, JSONArray dataArray, String formKey, long roleOID, HashSet<String> visibleSet,
			HashSet<String> enableSet) throws Throwable {
		for (int i = 0; i < tabPanel.getComponentCount(); i++) {
			MetaComponent sub = tabPanel.getComponent(i);
			JSONArray childArray = new JSONArray();
			JSONObject fieldObject = addField(ve, sub, childArray, formKey, roleOID, visibleSet, enableSet);
			if (sub.isPanel() && childArray.length() > 0) {
				fieldObject.put("children", childArray);
			}
			dataArray.put(fieldObject);
		}
	}
}
