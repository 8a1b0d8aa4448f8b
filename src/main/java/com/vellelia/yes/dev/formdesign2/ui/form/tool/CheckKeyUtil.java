/*
 * Validates the keys of a designed form and returns the first problem found as a localized
 * message, or null when there is none. CheckForm clears the shared static keys list, checks the
 * navigation bar, then walks the component tree depth first through CheckFormComponent, which
 * hands grids, sub-details, lists, wizard lists and table views to their own checks. Component
 * keys, type-2 grid cell keys and list column keys all go into keys, so each must be unique across
 * the whole form. Navigation items, grid columns and rows, wizard items and table rows are checked
 * only within their own container.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.dev.dataobject.DataObjectAspect;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBarItem2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardList2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 遍历整个单据判断是否有Key为空的组件以及组件list，grid,detail,panel内部的组件key是否为空
 *               判断整个的组件树下，key值是否重复
 *
 */
public class CheckKeyUtil {

	/**
	 * Collects every key accepted so far in the current run. Because it is static, it only starts
	 * empty when CheckForm clears it, and calling the other checks directly compares against
	 * whatever the last run left behind.
	 */
	public static ArrayList<String> keys = new ArrayList<String>();
	
	public static String Message = null;

	/**
	 * Stops at the navigation bar's first error. The root tree is checked only when the bar passes
	 * and the root exists, so an empty form with a clean bar yields null.
	 */
	public static String CheckForm(DesignForm2 page) {
		keys.clear();
		String result = null;
		result = CheckNavigationBar(page.getNavigation());
		if (result != null)
			return result;
		if (page.getRoot() != null)
			return result = CheckFormComponent(page.getRoot());
		return null;
	}

	/**
	 * Checks the left, center and right items in that order against a local list, so item keys
	 * must differ from each other but not from component keys. For left "A" and center "A", the
	 * center's repeat message is returned. A non-null argument is cast to DesignNavigationBar2.
	 */
	public static String CheckNavigationBar(BaseDesignComponent2 navigation) {
		if (navigation != null) {
			ArrayList<String> navigationKeys = new ArrayList<String>();
			DesignNavigationBar2 bar = (DesignNavigationBar2) navigation;
			DesignNavigationBarItem2 leftItem = bar.getLeftNavigationBarItem();
			if (leftItem != null) {
				if (leftItem.getKey() == null || leftItem.getKey().isEmpty()) {
					return StringTable.getString("PromptMessage", "LeftNavigationBarItemKeyIsNull");
				} else if (navigationKeys.contains(leftItem.getKey())) {
					return StringTable.getString("PromptMessage", "LeftNavigationBarItemKeyRepeate");
				} else {
					navigationKeys.add(leftItem.getKey());
				}
			}
			DesignNavigationBarItem2 centerItem = bar.getCenterNavigationBarItem();
			if (centerItem != null) {
				if (centerItem.getKey() == null || centerItem.getKey().isEmpty()) {
					return StringTable.getString("PromptMessage", "CenterNavigationBarItemKeyIsNull");
				} else if (navigationKeys.contains(centerItem.getKey())) {
					return StringTable.getString("PromptMessage", "CenterNavigationBarItemKeyRepeate");
				} else {
					navigationKeys.add(centerItem.getKey());
				}
			}
			DesignNavigationBarItem2 rightItem = bar.getRightNavigationBarItem();
			if (rightItem != null) {
				if (rightItem.getKey() == null || rightItem.getKey().isEmpty()) {
					return StringTable.getString("PromptMessage", "RightNavigationBarItemKeyIsNull");
				} else if (navigationKeys.contains(rightItem.getKey())) {
					return StringTable.getString("PromptMessage", "RightNavigationBarItemKeyRepeate");
				} else {
					navigationKeys.add(rightItem.getKey());
				}
			}
		}
		return null;
	}

	/**
	 * Checks one component before its children: first for an empty key, then for a repeat in keys,
	 * then for a table binding with no column. It records the key, then recurses into panel
	 * children and the container-specific checks, and the first non-empty message ends the whole
	 * walk. A missing key is reported with the parent's key and the control type name, or with the
	 * bill-level message for a top-level component.
	 */
	public static String CheckFormComponent(BaseDesignComponent2 component) {
		if (component == null)
			return null;
		String result = null;
		BaseDesignComponent2 parent = component.getParent();
		if (component.getKey() == null || component.getKey().isEmpty()) {
			String componentName = ControlType.toString(component.getComponentType());
			if (parent == null) {
				return StringTable.getString("PromptMessage", "BillHasComponentKeyIsNull");
			} else {
				return result = parent.getKey()
						+ StringTable.getString("PromptMessage", "ComponentHasChildComponentKeyIsNull") + "："
						+ componentName;
			}
		} else {
			if (keys.contains(component.getKey())) {
				if (parent == null)
					return result = StringTable.getString("PromptMessage", "BillExist")
							+ component.getKey() +
							StringTable.getString("PromptMessage", "KeyRepeateComponent");
				else
					return result = parent.getKey()
							+ StringTable.getString("PromptMessage", "ComponentHasChildComponentKeyRepeat")
							+ ":" + component.getKey();
			}
			// The key is recorded before the children are visited, so a child that reuses its
			// parent's key is reported as a repeat.
			keys.add(component.getKey());

			String tableKey = ((MetaComponent) component.getMetaObject()).getTableKey();
			String columnKey = ((MetaComponent) component.getMetaObject()).getColumnKey();
			// components of these types need no bound data column
			if (component.getComponentType() != 217
					&& component.getComponentType() != 216
					&& component.getComponentType() != 258
					&& component.getComponentType() != 257
					&& component.getComponentType() != 259
					&& component.getComponentType() != 256
					&& component.getComponentType() != 245
					&& tableKey != null && !tableKey.isEmpty()
					&& (columnKey == null || columnKey.isEmpty())) {
				return component.getKey() + StringTable.getString("PromptMessage", "NotBindingDataColumnKey");
			}

			// Children are checked in list order and each adds its key to keys. Of two siblings
			// with the same key, the first is accepted and the second is reported.
			if (component.isPanel()) {
				List<? extends BaseDesignComponent2> components = ((BaseDesignPanel2) component).getComponents();
				for (BaseDesignComponent2 child : components) {
					result = CheckFormComponent(child);
					if (result != null && !result.isEmpty())
						return result;
				}
				
			}
			// Type 247 is cast to DesignSubDetail2, 217 to DesignGrid2, 267 to DesignWizardList2
			// and 264 to DesignTableView2. These checks run one after another, so a component
			// matching several of them is checked by each until one returns a message.
			if (component.getComponentType() == 247) {
				result = CheckSubDetail((DesignSubDetail2) component);
				if (result != null && !result.isEmpty())
					return result;
			}

			if (component.getComponentType() == 217) {
				result = CheckGrid((DesignGrid2) component);
				if (result != null && !result.isEmpty())
					return result;
			}

			if (component instanceof BaseDesignList) {
				result = checkList((BaseDesignList) component);
				if (result != null && !result.isEmpty())
					return result;
			}
			if (component.getComponentType() == 267) {
				result = checkWizardList((DesignWizardList2) component);
				if (result != null && !result.isEmpty())
					return result;
			}

			if (component.getComponentType() == 264) {
				result = checkTableView((DesignTableView2) component);
				if (result != null && !result.isEmpty())
					return result;
			}
		}

		return null;
	}

	/**
	 * A sub-detail's root is checked like a form root and shares keys with the rest of the form,
	 * so its keys must not repeat keys outside it.
	 */
	public static String CheckSubDetail(DesignSubDetail2 subDetail) {
		String result = null;
		BaseDesignComponent2 component = subDetail.getRoot();
		if (component != null) {
			return result = CheckFormComponent(component);
		}
		return null;
	}

	/**
	 * Column keys, including nested child columns, share the local colKeys list and so need only
	 * be unique within this grid. Positions in messages are 1-based, so an empty third column
	 * shows 3.
	 */
	public static String CheckGrid(DesignGrid2 grid) {
		String result = null;
		DesignGridModel2 model = grid.getModel();

		ArrayList<String> colKeys = new ArrayList<String>();
		for (int i = 0; i < model.getColumnCount(); i++) {
			DesignGridColumn2 column = model.getColumn(i);
			String columnKey = column.getKey();
			// Only non-empty keys are ever added to colKeys, so a repeat here always means a real
			// key seen earlier in this grid.
			if (colKeys.contains(columnKey)) {
				return result = grid.getCaption() + StringTable.getString("PromptMessage", "GridCenter")+ " [ " + columnKey + " ]"+
						StringTable.getString("PromptMessage", "ColumnKeyRepeate");
			}
			if (columnKey == null || columnKey.isEmpty()) {
				return result = grid.getCaption() + 
						StringTable.getString("PromptMessage", "GridCenter")+" [　" + (i + 1) + " ]"+
						StringTable.getString("PromptMessage", "ColumnKeyIsNull");
			}
			colKeys.add(columnKey);
			result = checkGridLeafColumn(colKeys, grid.getCaption(), column);
			if (result != null && !result.isEmpty()) 
				return result;
		}

		// Row keys are likewise unique only within this grid, and a row's cells are checked right
		// after its key passes.
		ArrayList<String> rowKeys = new ArrayList<String>();
		for (int i = 0; i < model.getRowCount(); i++) {
			DesignGridRow2 row = model.getRow(i);
			if (rowKeys.contains(row.getKey())) { 
				return result = grid.getCaption()+ StringTable.getString("PromptMessage", "GridCenter")+ " [ " + row.getKey() + " ]" +
						StringTable.getString("PromptMessage", "RowKeyRepeate");
			} else if (row.getKey() == null || row.getKey().isEmpty()) {
				return result = grid.getCaption()+ StringTable.getString("PromptMessage", "GridCenter")+"[　 " + (i + 1) + " ]"
						+ StringTable.getString("PromptMessage", "RowKeyIsNull");
			} else {
				rowKeys.add(row.getKey());
			} 
			// Every cell is first compared with the form-wide keys. For rows of type 2, an empty
			// cell key is an error and a new key is added to keys. Any other row type leaves the
			// loop after its first cell.
			for (int j = 0; j < row.size(); j++) {
				DesignGridCell2 cell = row.get(j);
				if (keys.contains(cell.getKey())) {
					return result = grid.getCaption()+ StringTable.getString("PromptMessage", "GridCenter")+"[ " + cell.getKey() + " ]"
							+ StringTable.getString("PromptMessage", "CellKeyRepeate");
				} else {
					if (row.getType() == 2) {
						if (cell.getKey() == null || cell.getKey().isEmpty())
							return result = grid.getCaption() + StringTable.getString("PromptMessage", "GridDetailRow")
									+ "[　" + (j + 1) + "   ]" + StringTable.getString("PromptMessage", "CellKeyIsNull");
						else
							keys.add(cell.getKey());
					} else
						break;
				}
			}
		}
		return null;
	}

	/**
	 * Walks the child columns depth first with the caller's colKeys, so a leaf may not repeat any
	 * column key of the same grid. Messages name the parent column, and the index is the 1-based
	 * position among its siblings.
	 */
	public static String checkGridLeafColumn(ArrayList<String> colKeys, String caption,  DesignGridColumn2 column) {
		String result = null;
		for (int i = 0; i < column.getChildCount(); i++) {
			DesignGridColumn2 child = column.getChild(i);

			String columnKey = child.getKey();
			if (colKeys.contains(columnKey)) {
				return result = caption+ 
						StringTable.getString("PromptMessage", "GridCenter")+"[ " + columnKey+" ]"+
						StringTable.getString("PromptMessage", "LeafColumnKeyRepeate")+"("
						+ StringTable.getString("PromptMessage", "ThisColumnIs") + ":" + column.getKey() + ")";
			} else if (columnKey == null || columnKey.isEmpty()) {
				return result = caption+
						StringTable.getString("PromptMessage", "GridCenter")+"[ " + (i + 1) + " ]"
						+ StringTable.getString("PromptMessage", "LeafColumnKeyIsNull")+ "("
						+ StringTable.getString("PromptMessage", "ThisColumnIs") + ":" + column.getKey() + ")";
			} else {
				colKeys.add(columnKey);
				result = checkGridLeafColumn(colKeys, caption, child);
				if (result != null && !result.isEmpty()) 
					return result;
			}
		}
		return null;
	}

	/**
	 * List column keys are checked against, and added to, the form-wide keys, so a column key
	 * equal to any component key recorded earlier is reported as a repeat.
	 */
	public static String checkList(BaseDesignList component) {
		String result = null;
		DesignListViewModel2 model = component.getModel();

		for (int i = 0; i < model.size(); i++) {
			String columnKey = model.get(i).getKey();
			if (keys.contains(columnKey)) {
				return result = component.getCaption()+ StringTable.getString("PromptMessage", "ListView")+ "[ " + columnKey + " ]"+
						StringTable.getString("PromptMessage", "ColumnKeyRepeate");
			}
			if (columnKey == null || columnKey.isEmpty())
				return result = component.getCaption()+ StringTable.getString("PromptMessage", "ListView")+
						"[　" + (i + 1) + " ]"+ StringTable.getString("PromptMessage", "ColumnKeyIsNull");
			keys.add(columnKey);
		}
		return null;
	}
	/**
	 * Item keys are unique only within this list, because the local keys hides the static field.
	 * Item i is paired with component i of getComponents, and a null there means the item has no
	 * root component.
	 */
	public static String checkWizardList(DesignWizardList2 list) {
		ArrayList<String> keys = new ArrayList<String>();
		for (int i = 0; i < list.getItemCount(); i++) {
			DesignWizardItem item = list.getWizardItem(i);
			
			if (item.getKey() == null || item.getKey().isEmpty()) {
				String listStr = StringTable.getString("PromptMessage", "WizardList");
				String formOption = StringTable.getString("PromptMessage", "StartingFormLeft");
				String wizardListItem = StringTable.getString("PromptMessage", "WizardListItemKeyIsNull");
				String listKeyStr = "[ "+list.getKey()+" ]:\n\n> ";
				
				return listStr+listKeyStr+formOption + (i + 1) + wizardListItem;
			} else if (keys.contains(item.getKey())) {
				String listStr = StringTable.getString("PromptMessage", "WizardList");
				String listItem = StringTable.getString("PromptMessage", "WizardListItem");
				String repeate = StringTable.getString("PromptMessage", "KeyRepeate");
				String listKeyStr = "[ "+list.getKey()+" ]:\n\n> ";
				String itemKeyStr = "[ "+item.getKey()+"--"+item.getCaption()+" ]";

				return listStr+listKeyStr+listItem+itemKeyStr+repeate;
			} else {
				keys.add(item.getKey());
				BaseDesignComponent2  rootCom = list.getComponents().get(i);
               if (rootCom == null ) {
            	   String listStr = StringTable.getString("PromptMessage", "WizardList");
   				   String listItem = StringTable.getString("PromptMessage", "WizardListItem");
  				   String noAddRootCom = StringTable.getString("PromptMessage", "NotAddRootComponnet");
  				   String listKeyStr = "[ "+list.getKey()+" ]:\n\n> ";
  				   String itemKeyStr = "[ "+item.getKey()+"--"+item.getCaption()+" ]";

  				   return listStr+listKeyStr+listItem+itemKeyStr+noAddRootCom;
               }
			}
		}
		return null;
	}
	
	/**
	 * Row keys are unique only within this table view, and each row must have a root component.
	 * Messages give the row's 1-based position.
	 */
	public static String checkTableView(DesignTableView2 tableView) {
		ArrayList<String> keys =new ArrayList<String>();
		int rowCount = tableView.getRowCount();
		for(int i=0;i<rowCount;i++) {
			DesignTableRow2 row = tableView.getTableRow(i);
			if(row.getKey()==null||row.getKey().isEmpty()){
				 String stringTable = StringTable.getString("PromptMessage", "TableView");
				 String keyIsNull = StringTable.getString("PromptMessage", "RowKeyIsNull");
				 String key= "[ "+tableView.getKey()+" ]：";
			    return stringTable+key+(i+1)+keyIsNull;
			}else if(keys.contains(row.getKey())) {
				 String stringTable = StringTable.getString("PromptMessage", "TableView");
				 String keyIsNull = StringTable.getString("PromptMessage", "RowKeyRepeate");
				 String key= "[ "+tableView.getKey()+" ]：";
				 return stringTable+key+(i+1)+keyIsNull;
			}else {
				keys.add(row.getKey());
				if(row.getRoot()==null) {
					 String stringTable = StringTable.getString("PromptMessage", "TableView");
					 String rootIsNull = StringTable.getString("PromptMessage", "RowNotAddRootComponent");
					 String key= "[ "+tableView.getKey()+" ]：";
					 return stringTable+key+(i+1)+rootIsNull;
				}
			}
			
		}
		return null;
	}
	
	/**
	 * Always returns null, so a data object never fails this check.
	 */
	public static String CheckDataObject(DataObjectAspect dataObject) {
		return null;
	}
}
