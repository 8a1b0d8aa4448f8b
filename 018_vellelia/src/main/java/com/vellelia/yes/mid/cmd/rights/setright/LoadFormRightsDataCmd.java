/*
 * Builds a JSON description of one form's operation and control rights for an operator or a role,
 * for a rights-setting screen. doCmd loads two FormRights objects: one from the rights proxy for
 * the given ID, and one from the rights provider for the current context. The proxy-loaded rights
 * decide which operations and controls are listed at all. The provider rights supply each listed
 * entry's hasRights, visible and enable flags. Operations come from the form's operation
 * collection, walked by loadOpts, and controls come from each block's component tree, walked by
 * loadFields, addField and loadTabPaneFields, which recurse into one another.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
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
import com.vellelia.yigo.meta.rights.MetaFormRightsCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.rights.FormRights;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service command named "LoadFormRightsData". Its three fields hold per-call input, so the
 * framework gets a fresh object per call through newInstance.
 */
public class LoadFormRightsDataCmd extends DefaultServiceCmd {

	/**
	 * Key of the form whose metadata and rights are read. It defaults to empty until dealArguments
	 * or setFormKey fills it.
	 */
	private String formKey = "";

	/**
	 * A value above zero selects the operator rights proxy, and this ID is then used to load
	 * rights instead of roleID.
	 */
	private long operatorID = 0;

	/**
	 * Used only when operatorID is zero or negative.
	 */
	private long roleID = 0;

	/**
	 * Returns a new instance rather than this, so argument state set by dealArguments is never
	 * shared between calls.
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormRightsDataCmd();
	}

	/**
	 * Copies the three call arguments into fields, converting them through TypeConvertor. doCmd
	 * depends on these values being set first.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> tempArgs) throws Throwable {
		this.formKey = TypeConvertor.toString(tempArgs.get("formKey"));
		this.operatorID = TypeConvertor.toLong(tempArgs.get("operatorID"));
		this.roleID = TypeConvertor.toLong(tempArgs.get("roleID"));
	}

	/**
	 * Picks the proxy only from the sign of operatorID. For example, operatorID 7 gives the
	 * operator proxy and operatorID 0 gives the role proxy. The roleID parameter is not read here.
	 */
	private IRightsProxy getRightsProxy(DefaultContext context, long operatorID, long roleID) {
		IRightsProxy rightsProxy = null;
		if (operatorID > 0) {
			rightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(context);
		} else {
			rightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(context);
		}
		return rightsProxy;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IRightsProxy proxy = this.getRightsProxy(context, this.operatorID, this.roleID);
		// These rights belong to the operator or role being edited and act as the filter for every
		// listed entry.
		FormRights operatorRights = proxy.loadFormRights(this.operatorID > 0 ? this.operatorID : this.roleID,
				this.formKey);
		// Rights taken from the context's own rights provider. Every hasRights, visible and enable
		// value in the output is read from these.
		FormRights rights = RightsProviderFactory.getInstance().newRightsProvider(context).getFormRights(this.formKey);

		// 操作权限
		boolean hasOptAllRights = operatorRights.hasAllOptRights();
		// When the edited rights lack the all-operations flag, they still count as complete if
		// their operation set covers the provider's set. For example, {A,B,C} covering {A,B} gives
		// true, while {A,B} against {A,D} stays false. If only the provider has the all flag, the
		// result stays false.
		if (!hasOptAllRights) {
			if (!rights.hasAllOptRights()) {
				hasOptAllRights = operatorRights.getOptRights().containsAll(rights.getOptRights());
			}
		}

		JSONObject jsonData = new JSONObject();
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaForm f = factory.getMetaForm(this.formKey);
		JSONArray optData = new JSONArray();
		// Fills optData in the order of the form's operation collection, nesting any
		// sub-collections.
		this.loadOpts(context.getVE(), f.getOperationCollection(), operatorRights, rights, optData);
		jsonData.put("hasAllOptRights", hasOptAllRights);
		jsonData.put("optData", optData);

		// 控件权限
		boolean hasControlVisibleAllRights = operatorRights.hasAllVisibleRights();
		// The direction here is the reverse of the operation check: the provider's visible set
		// must contain the edited rights' set. For example, a provider set of {x,y,z} and an
		// edited set of {x,y} gives true.
		if (!hasControlVisibleAllRights) {
			if (!rights.hasAllVisibleRights()) {
				hasControlVisibleAllRights = rights.getVisibleRights().containsAll(operatorRights.getVisibleRights());
			}
		}
		// Same containment direction as the visible check, applied to enable rights.
		boolean hasControlEnableAllRights = operatorRights.hasAllEnableRights();
		if (!hasControlEnableAllRights) {
			if (!rights.hasAllEnableRights()) {
				hasControlEnableAllRights = rights.getEnableRights().containsAll(operatorRights.getEnableRights());
			}
		}
		jsonData.put("hasAllVisibleRights", hasControlVisibleAllRights);
		jsonData.put("hasAllEnableRights", hasControlEnableAllRights);
		// defStatus is copied straight from the edited rights, with no combination.
		jsonData.put("defStatus", operatorRights.isDefStatus());

		JSONArray ctrlData = new JSONArray();
		MetaBody body = f.getMetaBody();
		// Only MetaBlock entries of the body are walked. Each block's root is treated as a
		// MetaComponent, and every control found is appended to the single flat ctrlData array.
		for (int i = 0; i < body.size(); i++) {
			AbstractMetaObject c = body.get(i);
			if (c instanceof MetaBlock) {
				MetaBlock block = (MetaBlock) c;
				this.loadFields(context.getVE(), (MetaComponent) block.getRoot(), operatorRights, rights, ctrlData);
			}
		}
		jsonData.put("fieldData", ctrlData);

		// 检查表单有没有自定义权限
		MetaFormRightsCollection collection = factory.getRightsDefinition().getFormRightsCollection();
		// True only when the rights definition has at least one form collection and it contains
		// this form key. An empty collection gives false.
		if (collection.size() > 0 && collection.contains(this.formKey)) {
			jsonData.put("hasFormDefinition", true);
		} else {
			jsonData.put("hasFormDefinition", false);
		}
		return jsonData;
	}

	/**
	 * Entry point for a component subtree. A null component adds nothing. A tab panel is delegated
	 * to loadTabPaneFields. Any other panel adds each direct child through addField, and a
	 * non-panel component is added itself.
	 */
	private void loadFields(VE ve, MetaComponent comp, FormRights operatorRights, FormRights factRights,
			JSONArray array) throws Throwable {
		if (comp == null) {
			return;
		}
		if (comp.isPanel()) {
			if (comp instanceof MetaTabPanel) {
				this.loadTabPaneFields(ve, comp, operatorRights, factRights, array);
				return;
			}
			for (int i = 0; i < comp.getComponentCount(); i++) {
				this.addField(ve, (MetaComponent) comp.getComponent(i), operatorRights, factRights, array);
			}
			return;
		}
		this.addField(ve, comp, operatorRights, factRights, array);
	}

	/**
	 * Builds the JSON entry for one component. It returns null when the edited rights cannot see
	 * the key or the component is a buddy. Depending on the control type, it may append the entry
	 * to array, attach nested "items", or append only the component's children. The entry is
	 * returned in every non-null case, even when it was not appended, so callers such as
	 * loadTabPaneFields can place it themselves.
	 */
	private JSONObject addField(VE ve, MetaComponent comp, FormRights operatorRights, FormRights factRights,
			JSONArray array) throws Throwable {
		String key = comp.getKey();
		String visible = comp.getVisible();
		// Components the edited rights cannot see are left out entirely, including all their
		// descendants.
		if (!operatorRights.hasVisibleRights(key)) {
			return null;
		}
		if (comp.isBuddy()) { // 伙伴控件不添加到列表
			return null;
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("key", key);
		jsonObj.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
				factRights.getFormKey(), "UI", key, comp.getCaption()));
		jsonObj.put("visible", factRights.hasVisibleRights(key));
		// The "enable" key is present only when the edited rights hold enable rights on this key.
		// Otherwise consumers see no enable value at all.
		if (operatorRights.hasEnableRights(key)) {
			jsonObj.put("enable", factRights.hasEnableRights(key));
		}
		// A component whose metadata visibility is the literal "false" (any case) is built but
		// neither appended nor expanded into children.
		if ("false".equalsIgnoreCase(visible)) {
			return jsonObj;
		}

		// Toolbars are listed only when they are not the default toolbar. No items are built for
		// them.
		if (comp.getControlType() == 223) { // 针对工具栏
			if (!((MetaToolBar) comp).getIsDefault()) {
				array.put(jsonObj);
			}

		} else if (comp.getControlType() == 216) { // 针对列表视图
			MetaListView lv = (MetaListView) comp;
			MetaListViewColumnCollection clc = lv.getColumnCollection();
			JSONArray colData = new JSONArray();
			Iterator<MetaListViewColumn> it = clc.iterator();
			while (it.hasNext()) {
				MetaListViewColumn c = it.next();
				String cKey = c.getKey();
				// Columns are dropped when the edited rights cannot see them or their metadata
				// visibility is "false". An "items" array is attached only when at least one
				// column survives.
				if (!operatorRights.hasVisibleRights(cKey) || "false".equalsIgnoreCase(c.getVisible())) {
					continue;
				}
				JSONObject cJson = new JSONObject();
				cJson.put("key", cKey);
				cJson.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						factRights.getFormKey(), "ListViewColumn", cKey, c.getCaption()));
				cJson.put("visible", factRights.hasVisibleRights(cKey));
				// The enable gate tests the list view's own key, while the enable value is read
				// for the column key.
				if (operatorRights.hasEnableRights(key)) {
					cJson.put("enable", factRights.hasEnableRights(cKey));
				}
				colData.put(cJson);
			}
			if (colData.length() > 0) {
				jsonObj.put("items", colData);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 305 || comp.getControlType() == 263 || comp.getControlType() == 258
				|| comp.getControlType() == 256 || comp.getControlType() == 257 || comp.getControlType() == 259) { // 针对编辑视图类控件
			// Each of these six control types is cast to MetaEditView and its columns are handled
			// like list-view columns, with caption group "EdittViewColumn".
			MetaEditView ev = (MetaEditView) comp;
			MetaEditViewColumnCollection clc = ev.getColumnCollection();
			JSONArray colData = new JSONArray();
			Iterator<MetaEditViewColumn> it = clc.iterator();
			while (it.hasNext()) {
				MetaEditViewColumn c = it.next();
				String cKey = c.getKey();
				if (!operatorRights.hasVisibleRights(cKey) || "false".equalsIgnoreCase(c.getVisible())) {
					continue;
				}
				JSONObject cJson = new JSONObject();
				cJson.put("key", cKey);
				cJson.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						factRights.getFormKey(), "EdittViewColumn", cKey, c.getCaption()));
				cJson.put("visible", factRights.hasVisibleRights(cKey));
				if (operatorRights.hasEnableRights(key)) {
					cJson.put("enable", factRights.hasEnableRights(cKey));
				}
				colData.put(cJson);
			}
			if (colData.length() > 0) {
				jsonObj.put("items", colData);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 217) { // 针对表格
			// Only the grid's detail row is read. Its cells are filtered by visibility rights
			// alone, since there is no metadata visibility check here. A null detail row gives an
			// entry with no items.
			MetaGrid grid = (MetaGrid) comp;
			MetaGridRow row = grid.getDetailMetaRow();
			JSONArray colData = new JSONArray();
			if (row != null) {
				int size = row.size();
				for (int i = 0; i < size; i++) {
					MetaGridCell cell = row.get(i);
					String cKey = cell.getKey();
					if (!operatorRights.hasVisibleRights(cKey)) {
						continue;
					}
					JSONObject cJson = new JSONObject();
					cJson.put("key", cKey);
					cJson.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
							factRights.getFormKey(), "Cell", cKey, cell.getCaption()));
					cJson.put("visible", factRights.hasVisibleRights(cKey));
					if (operatorRights.hasEnableRights(key)) {
						cJson.put("enable", factRights.hasEnableRights(cKey));
					}
					colData.put(cJson);
				}
			}
			if (colData.length() > 0) {
				jsonObj.put("items", colData);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 228) { // 针对带TabGroup的容器
			// The tab group is built into a throwaway array. Only its "items" are copied onto the
			// container's entry, and putOpt adds nothing when the tab group has no items.
			MetaContainer container = (MetaContainer) comp;
			if (container.getTabGroup() != null) {
				JSONArray tgArray = new JSONArray();
				JSONObject tgJson = this.addField(ve, container.getTabGroup(), operatorRights, factRights, tgArray);
				if (tgJson != null) {
					jsonObj.putOpt("items", tgJson.opt("items"));
				}
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 262) {
			// Tab items use their text as the fallback caption and are filtered by the edited
			// rights' visibility. Enable is again gated on the tab group's key.
			MetaTabGroup tabGroup = (MetaTabGroup) comp;
			JSONArray tabItemArray = new JSONArray();
			for (int i = 0; i < tabGroup.getItemCollection().size(); i++) {
				MetaTabItem item = tabGroup.getItemCollection().get(i);
				String cKey = item.getKey();
				if (!operatorRights.hasVisibleRights(cKey)) {
					continue;
				}
				JSONObject cJson = new JSONObject();
				cJson.put("key", cKey);
				cJson.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						factRights.getFormKey(), "Cell", cKey, item.getText()));
				cJson.put("visible", factRights.hasVisibleRights(cKey));
				if (operatorRights.hasEnableRights(key)) {
					cJson.put("enable", factRights.hasEnableRights(cKey));
				}
				tabItemArray.put(cJson);
			}
			if (tabItemArray.length() > 0) {
				jsonObj.put("items", tabItemArray);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 276) {
			// Pop button, pop view, refresh control and combo view all follow the same pattern.
			// The single root subtree is collected into a private array, attached as "items" only
			// if it is non-empty, and the control's entry is appended.
			MetaPopButton mpb = (MetaPopButton) comp;
			JSONArray popbutton = new JSONArray();
			this.addField(ve, mpb.getRoot(), operatorRights, factRights, popbutton);
			if (popbutton.length() > 0) {
				jsonObj.put("items", popbutton);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 266) { // 针对PopupView
			MetaPopView pop = (MetaPopView) comp;
			JSONArray popArray = new JSONArray();
			this.addField(ve, pop.getRoot(), operatorRights, factRights, popArray);
			if (popArray.length() > 0) {
				jsonObj.put("items", popArray);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 268) { // 针对RefreshControl
			MetaRefreshControl mr = (MetaRefreshControl) comp;
			JSONArray rcArray = new JSONArray();
			this.addField(ve, mr.getRootComp(), operatorRights, factRights, rcArray);
			if (rcArray.length() > 0) {
				jsonObj.put("items", rcArray);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 280) {
			// All five sub-roots of the shrink view are collected into one shared array, in this
			// order, so their entries become siblings under one "items" list.
			MetaShrinkView msv = (MetaShrinkView) comp;
			JSONArray svArray = new JSONArray();
			this.addField(ve, msv.getRoot(), operatorRights, factRights, svArray);
			this.addField(ve, msv.getCollapseView().getRoot(), operatorRights, factRights, svArray);
			this.addField(ve, msv.getToolBarCollapse().getRoot(), operatorRights, factRights, svArray);
			this.addField(ve, msv.getToolBarExpand().getRoot(), operatorRights, factRights, svArray);
			this.addField(ve, msv.getOperationBar().getRoot(), operatorRights, factRights, svArray);
			if (svArray.length() > 0) {
				jsonObj.put("items", svArray);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 302) {
			MetaComboView mav = (MetaComboView) comp;
			JSONArray comboArray = new JSONArray();
			this.addField(ve, mav.getRoot(), operatorRights, factRights, comboArray);
			if (comboArray.length() > 0) {
				jsonObj.put("items", comboArray);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 306) {
			// Each row root of the collection view, and of the table view below, is added into one
			// array, so row boundaries are not kept in the output.
			MetaCollectionView collect = (MetaCollectionView) comp;
			JSONArray ccArray = new JSONArray();
			for (int i = 0; i < collect.getRows().size(); i++) {
				MetaCollectionViewRow mcv = collect.getRows().get(i);
				this.addField(ve, mcv.getRoot(), operatorRights, factRights, ccArray);
			}
			if (ccArray.length() > 0) {
				jsonObj.put("items", ccArray);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 264) {
			MetaTableView mt = (MetaTableView) comp;
			JSONArray arry = new JSONArray();
			for (int i = 0; i < mt.getRows().size(); i++) {
				MetaTableRow tr = mt.getRows().get(i);
				this.addField(ve, tr.getRoot(), operatorRights, factRights, arry);
			}
			if (arry.length() > 0) {
				jsonObj.put("items", arry);
			}
			array.put(jsonObj);

		} else if (comp.getControlType() == 5) {
			// For this type the component's own entry is not appended. Its children are listed
			// directly through loadTabPaneFields.
			this.loadTabPaneFields(ve, comp, operatorRights, factRights, array);
		} else if (comp.getControlType() == 247) {
			// A sub-detail contributes only the controls of its root, flattened into the caller's
			// array without an entry of its own.
			this.loadFields(ve, ((MetaSubDetail) comp).getRoot(), operatorRights, factRights, array);
		} else if (comp.isPanel()) {
			// Other panels are also flattened: their children go into array, and the panel's own
			// entry is only returned.
			this.loadFields(ve, comp, operatorRights, factRights, array);
		} else {
			// Leaf controls of any other type are appended as plain entries without items.
			array.put(jsonObj);
		}
		return jsonObj;
	}

	/**
	 * Produces one entry per direct child of a tab panel. A sub-detail child is replaced by its
	 * root first.
	 */
	private void loadTabPaneFields(VE ve, MetaComponent comp, FormRights operatorRights, FormRights factRights,
			JSONArray array) throws Throwable {
		for (int i = 0; i < comp.getComponentCount(); i++) {
			MetaComponent child = (MetaComponent) comp.getComponent(i);
			if (child.getControlType() == 247) {
				child = ((MetaSubDetail) child).getRoot();
			}
			JSONArray arr = new JSONArray();
			JSONObject fieldJson = this.addField(ve, child, operatorRights, factRights, arr);
			// Only a panel's collected children become its "items". For a leaf, arr may hold the
			// leaf's own entry, and attaching it would nest the entry inside itself.
			if (child.isPanel() && arr.length() > 0) {
				fieldJson.put("items", arr);
			}
			// The returned entry is appended here, not by addField, so tab pages stay in child
			// order.
			array.put(fieldJson);
		}
	}

	/**
	 * Walks an operation collection recursively, appending one JSON entry per permitted operation
	 * or sub-collection. A null collection adds nothing.
	 */
	private void loadOpts(VE ve, MetaOperationCollection opColl, FormRights operatorRights, FormRights factRights,
			JSONArray array) throws Throwable {
		if (opColl == null) {
			return;
		}
		String locale = ve.getEnv().getLocale();
		Iterator<KeyPairCompositeObject> it = opColl.iterator();
		while (it.hasNext()) {
			KeyPairCompositeObject op = it.next();
			// An entry is skipped unless the edited rights hold every operation or this key. A
			// skipped sub-collection also hides all of its children.
			if (!operatorRights.hasAllOptRights() && !operatorRights.hasOptRights(op.getKey())) {
				continue;
			}
			// Type 0 entries are cast to single operations, and all other types are treated as
			// nested operation collections.
			if (op.getObjectType() == 0) {
				MetaOperation opt = (MetaOperation) op;
				String tag = opt.getTag();
				// operation的tag不为空时跳过
				if (tag != null && !tag.isEmpty()) {
					continue;
				}

				JSONObject optJson = new JSONObject();
				optJson.put("key", opt.getKey());
				optJson.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), locale, this.formKey, "Opt",
						opt.getKey(), opt.getCaption()));
				optJson.put("hasRights", factRights.hasOptRights(opt.getKey()));
				array.put(optJson);

			} else {
				// A sub-collection always gets an "items" array, even when every child was
				// filtered out and the array is empty.
				MetaOperationCollection subColl = (MetaOperationCollection) op;
				JSONObject optJson = new JSONObject();
				optJson.put("key", op.getKey());
				optJson.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), locale, this.formKey, "Opt",
						subColl.getKey(), subColl.getCaption()));
				optJson.put("hasRights", factRights.hasOptRights(op.getKey()));

				JSONArray fieldJson = new JSONArray();
				this.loadOpts(ve, subColl, operatorRights, factRights, fieldJson);
				optJson.put("items", fieldJson);
				array.put(optJson);
			}
		}
	}

	@Override
	public String getCmd() {
		// Command name under which this service command is registered and called.
		return "LoadFormRightsData";
	}

	/**
	 * The three setters let a caller fill the arguments directly instead of going through
	 * dealArguments.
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

	/**
	 * Running this command requires a service right check.
	 */
	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
