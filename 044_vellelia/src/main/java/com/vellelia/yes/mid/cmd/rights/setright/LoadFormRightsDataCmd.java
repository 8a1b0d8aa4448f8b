/*
 * Builds JSON describing a form's operations and fields alongside the rights an operator or role
 * holds on them. doCmd loads the form metadata, the subject's FormRights and the form-wide
 * FormRights, and computes three hasAll flags. It then fills optData through loadOpts and
 * fieldData by walking the component tree from the root panel with loadFields, which recurses into
 * containers and hands tab panels to loadTabPaneFields. In these helpers the first FormRights
 * argument, the form-wide one, decides which entries appear at all. The second argument, the
 * subject's rights, supplies the visible, enable and hasRights flags.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yigo.common.util.TypeConvertor;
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
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFormRightsDataCmd extends DefaultServiceCmd{
	
	private String formKey = "";
	
	private long operatorID = 0L;
	
	private long roleID = 0L;
	
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormRightsDataCmd();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.operatorID = TypeConvertor.toLong(args.get("operatorID"));
		this.roleID = TypeConvertor.toLong(args.get("roleID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MidRightsProvider rp = new MidRightsProvider(context.getVE());
		
		// The metadata supplies both the operation collection and the root panel walked below.
		MetaForm form = context.getVE().getMetaFactory().getMetaForm(this.formKey);
		
		FormRights formRights = null;
		if (this.operatorID > 0) {
			formRights = rp.getOperatorFormRights(this.operatorID, this.formKey);
		} else {
			formRights = rp.getRoleFormRights(this.roleID, this.formKey);
		}
		
		JSONObject result = new JSONObject();
		
		// Both helpers use this form-wide set to choose which entries to list, and the hasAll
		// flags below compare against it.
		FormRights allRights = rp.getFormRights(this.formKey, -1L, -1L);
		boolean hasAllOptRights = formRights.hasAllOptRights();
		
		// If the subject lacks the all-operations marker and the form-wide set has it, the flag
		// stays false. Otherwise the subject's operation rights must contain every form-wide one.
		if (!hasAllOptRights && !allRights.hasAllOptRights()) {
			hasAllOptRights = formRights.getOptRights().containsAll(allRights.getOptRights());
		}
		
		JSONArray jsonAry = new JSONArray();
		this.loadOpts(form.getOperationCollection(), allRights, formRights, jsonAry);
		
		result.put("hasAllOptRights", hasAllOptRights);
		result.put("optData", jsonAry);
		
		boolean hasAllVisibleRights = formRights.hasAllVisibleRights();
		// True when the subject has the marker. Otherwise, when neither side is marked, it is true
		// when the form-wide visible rights contain every visible right the subject holds; the
		// enable flag below follows the same rule.
		if (!hasAllVisibleRights && !allRights.hasAllVisibleRights()) {
			hasAllVisibleRights = allRights.getVisibleRights().containsAll(formRights.getVisibleRights());
		}
		
		boolean hasAllEnableRights = formRights.hasAllEnableRights();
		if (!hasAllEnableRights && !allRights.hasAllEnableRights()) {
			hasAllEnableRights = allRights.getEnableRights().containsAll(formRights.getEnableRights());
		}
		
		result.put("hasAllVisibleRights", hasAllVisibleRights);
		result.put("hasAllEnableRights", hasAllEnableRights);
		// Passed through from the subject's rights unchanged.
		result.put("defStatus", formRights.isDefStatus());
		
		jsonAry = new JSONArray();
		// May be null, in which case loadFields adds nothing and fieldData is an empty array.
		MetaComponent rootPanel = this.getRootPanel(form);
		this.loadFields(rootPanel, allRights, formRights, jsonAry);
		
		result.put("fieldData", jsonAry);
		
		return result;
	}
	
	/**
	 * Returns the root of the body's block only when the body holds exactly one entry and that
	 * entry is a MetaBlock. Any other shape gives null.
	 */
	private MetaComponent getRootPanel(MetaForm form) {
		MetaComponent root = null;
		MetaBody body = form.getMetaBody();
		if (body.size() == 1) {
			Object obj = body.get(0);
			if (obj instanceof MetaBlock) {
				MetaBlock block = (MetaBlock)obj;
				root = block.getRoot();
			}
		}
		
		return root;
	}
	
	/**
	 * Turns each child of the container into a JSON node keyed by control key, with the caption
	 * and a visible flag taken from the subject's rights. The enable flag is added only when the
	 * form-wide rights grant enable on that key. The control type then decides whether the node is
	 * added as is, given nested items, skipped, or replaced by its own children.
	 */
	private void loadFields(MetaComponent container, FormRights formRights, FormRights defFormRights, JSONArray jsonAry) {
		if (container == null) {
			return;
		}
		
		for (int i = 0; i < container.getComponentCount(); i++) {
			MetaComponent control = container.getComponent(i);
			String ctrlKey = control.getKey();
			String ctrlCaption = control.getCaption();
			String ctrlVisible = control.getVisible();		
			
			// Because this check precedes the type dispatch, a container without form-wide visible
			// rights prunes its whole subtree.
			if (!formRights.hasVisibleRights(ctrlKey)) {
				continue;
			}
						
			JSONObject node = new JSONObject();
			node.put("key", ctrlKey);
			node.put("caption", ctrlCaption);
			node.put("visible", defFormRights.hasVisibleRights(ctrlKey));
			
			if (formRights.hasEnableRights(ctrlKey)) {
				node.put("enable", defFormRights.hasEnableRights(ctrlKey));
			}
			
			// tool bar
			if (control.getControlType() == 223) {
				MetaToolBar toolbar = (MetaToolBar)control;
				// Default toolbars are dropped even though their node was already built.
				if (toolbar.getIsDefault() == true) {
					continue;
				}
				
				jsonAry.put(node);
			// list view: its columns become nested items
			} else if (control.getControlType() == 216) {
				MetaListView listView = (MetaListView)control;
				// A visible attribute of "false", in any letter case, drops list views, grids, tab
				// panels and plain controls. Type 247 containers and other panels are not checked
				// this way.
				if ("false".equalsIgnoreCase(ctrlVisible)) {
					continue;
				}
				
				MetaListViewColumnCollection columnCollection = listView.getColumnCollection();
				JSONArray items = new JSONArray();
				for (Iterator<MetaListViewColumn> ite = columnCollection.iterator(); ite.hasNext();) {
					MetaListViewColumn column = ite.next();
					
					String columnKey = column.getKey();
					String columnCaption = column.getCaption();
					
					// A column is skipped when the form-wide rights hide it or when its own
					// visible attribute is "false".
					if (!formRights.hasVisibleRights(columnKey) || "false".equalsIgnoreCase(column.getVisible())) {
						continue;
					}
					
					JSONObject columnNode = new JSONObject();
					columnNode.put("key", columnKey);
					columnNode.put("caption", columnCaption);
					columnNode.put("visible", defFormRights.hasVisibleRights(columnKey));
					
					if (formRights.hasEnableRights(ctrlKey)) {
						columnNode.put("enable", defFormRights.hasEnableRights(columnKey));
					}
					
					items.put(columnNode);
				}
			
				// The items key is set only when at least one column survived, and the list view
				// node is added either way.
				if (items.length() > 0) {
					node.put("items", items);
				}
				
				jsonAry.put(node);
			// grid: the detail row cells become nested items
			} else if (control.getControlType() == 217) {
				MetaGrid grid = (MetaGrid)control;
				if ("false".equalsIgnoreCase(ctrlVisible)) {
					continue;
				}
				
				// A grid with no detail row is still added, without items.
				MetaGridRow gridRow = grid.getDetailMetaRow();
				
				JSONArray items = new JSONArray();
				if (gridRow != null) {
				for (int j = 0; j < gridRow.size(); j++) {
						MetaGridCell cell = (MetaGridCell)gridRow.get(j);
						
						String columnKey = cell.getKey();
						String columnCaption = cell.getCaption();
						
						if (!formRights.hasVisibleRights(columnKey)) {
							continue;
						}
						
						JSONObject cellNode = new JSONObject();
						cellNode.put("key", columnKey);
						cellNode.put("caption", columnCaption);
						cellNode.put("visible", defFormRights.hasVisibleRights(columnKey));
						
						if (formRights.hasEnableRights(ctrlKey)) {
							cellNode.put("enable", defFormRights.hasEnableRights(columnKey));
						}
						
						items.put(cellNode);
					}
				}
				
				if (items.length() > 0) {
					node.put("items", items);
				}
				
				jsonAry.put(node);
			// tab panel
			} else if (control.getControlType() == 5) {
				if ("false".equalsIgnoreCase(ctrlVisible)) {
					continue;
				}
				
				// The tab panel gets no node of its own. Its tabs are appended straight into the
				// current array.
				this.loadTabPaneFields(control, formRights, defFormRights, jsonAry);
				
			// container whose child fields are listed as nested items
			} else if (control.getControlType() == 247) {
				JSONArray items = new JSONArray();
				// Children are collected into a separate array, and this container's node is added
				// even when that array stays empty.
				this.loadFields(control, formRights, defFormRights, items);
				
				if (items.length() > 0) {
					node.put("items", items);
				}
				
				jsonAry.put(node);
			} else if (control.isPanel()) {
				// Other panels add no node and flatten their children into the same array. For
				// example, a panel holding fields A and B yields A and B at this level.
				this.loadFields(control, formRights, defFormRights, jsonAry);
			} else {
				if ("false".equalsIgnoreCase(ctrlVisible)) {
					continue;
				}
				 
				jsonAry.put(node);
			}
		}
	}
	
	/**
	 * Each child tab becomes a node whose visible and enable flags need the subject's rights on
	 * both the tab and the enclosing tab panel's key. Visible rights on the tab but not on the
	 * panel give false. A nested tab panel (type 5) recurses here, while any other tab is walked
	 * by loadFields into its items.
	 */
	private void loadTabPaneFields(MetaComponent container, FormRights formRights, FormRights defFormRights, JSONArray jsonAry) {		
		for (int i = 0; i < container.getComponentCount(); i++) {
			MetaComponent component = container.getComponent(i);
			
			String ctrlKey = component.getKey();
			String ctrlCaption = component.getCaption();
			
			if (!formRights.hasVisibleRights(ctrlKey) || "false".equalsIgnoreCase(component.getVisible())) {
				continue;
			}
			
			JSONObject node = new JSONObject();
			node.put("key", ctrlKey);
			node.put("caption", ctrlCaption);
			node.put("visible", defFormRights.hasVisibleRights(ctrlKey) && defFormRights.hasVisibleRights(container.getKey()));
			
			if (formRights.hasEnableRights(ctrlKey)) {
				node.put("enable", defFormRights.hasEnableRights(ctrlKey) && defFormRights.hasEnableRights(container.getKey()));
			}
			
			JSONArray items = new JSONArray();
			if (component.getControlType() == 5) {
				this.loadTabPaneFields(component, formRights, defFormRights, items);
			} else {
				this.loadFields(component, formRights, defFormRights, items);
			}
			
			if (items.length() > 0) {
				node.put("items", items);
			}
			
			jsonAry.put(node);
		}
	}
	
	
	
	/**
	 * Lists an operation when the form-wide rights hold all operations or that operation's key,
	 * and hasRights comes from the subject's rights. Entries of object type 0 are single
	 * operations, listed only when their tag is null or empty. Every other entry is treated as a
	 * collection and recursed into, and its node always carries items, possibly empty. A null
	 * collection adds nothing.
	 */
	private void loadOpts(MetaOperationCollection opts, FormRights formRights, FormRights defFormRights, JSONArray jsonAry) {
		if (opts != null) {
			for (Iterator<KeyPairCompositeObject> e = opts.iterator(); e.hasNext();) {
				KeyPairCompositeObject pairObj = e.next();
				if (formRights.hasAllOptRights() || formRights.hasOptRights(pairObj.getKey())) {
					if (pairObj.getObjectType() == 0) {
						MetaOperation opt = (MetaOperation)pairObj;
						
						String optTag = opt.getTag();
						if (optTag == null || optTag.isEmpty()) {
							JSONObject node = new JSONObject();
							node.put("key", opt.getKey());
							node.put("caption", opt.getCaption());
							node.put("hasRights", defFormRights.hasOptRights(opt.getKey()));
							
							jsonAry.put(node);
						}						
					} else {
						MetaOperationCollection mc = (MetaOperationCollection)pairObj;
						
						JSONObject node = new JSONObject();
						node.put("key", pairObj.getKey());
						node.put("caption", ((MetaOperationCollection)pairObj).getCaption());
						node.put("hasRights", defFormRights.hasOptRights(pairObj.getKey()));
						
						JSONArray items = new JSONArray();
						this.loadOpts(mc, formRights, defFormRights, items);
						
						node.put("items", items);
						
						jsonAry.put(node);
					}
				}
			}
		}
	}

	@Override
	public String getCmd() {
		return "LoadFormRightsData";
	}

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
