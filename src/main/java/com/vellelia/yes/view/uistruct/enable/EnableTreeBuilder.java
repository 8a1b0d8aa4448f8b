/*
 * Walks a form's component tree and operation collection, turns each enable expression into
 * EnableItem records in a new EnableTree, and indexes them by every key they reference. Components
 * are visited depth-first from the primary block root; list views, grids and table views also
 * yield list records grouped in EnableItemSets with position indexes. Operations follow the
 * components, and sortAffect runs last so each affect set is grouped once all items exist. One
 * Lexer instance serves the whole build.
 */
package com.vellelia.yes.view.uistruct.enable;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.Item;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.view.UIExprManager;

import java.util.Iterator;
import java.util.List;

public class EnableTreeBuilder {
	private MetaForm metaForm = null;
	private EnableTree enableTree = null;
	private UIExprManager manager = null;
	
	public EnableTreeBuilder(MetaForm metaForm, UIExprManager manager){
		this.metaForm = metaForm;
		this.manager = manager;
	}
	
	public EnableTree build() throws Throwable{
		enableTree = new EnableTree();
		
		buildItems();
		sortAffect();
		return enableTree;
	}
	
	private void buildItems() throws Throwable {
		MetaComponent root = metaForm.getPrimaryBlock().getRoot();
		// A form without a root yields an empty tree, and its operations are then not processed
		// either.
		if(root == null){
			return;
		}
		
		Lexer lexer = new Lexer();
		// The value of isLazyCompute is passed down unchanged as inPanel; when true, items also
		// get listed under their direct parent's key.
		buildItems(null, root, lexer, metaForm.getMetaBody().isLazyCompute());
		
		MetaOperationCollection operCol = metaForm.getOperationCollection();
		if(operCol != null){
			KeyPairCompositeObject obj;
			for(Iterator<KeyPairCompositeObject> itr = operCol.iterator();itr.hasNext();){
				obj = itr.next();
				buildOperation(obj,lexer);
			}
		}
	}
	
	/**
	 * Pre-order: a component's own items are built before its children's, so parents precede
	 * children in the item list.
	 */
	private void buildItems(MetaComponent parent, MetaComponent cmp, Lexer lexer, boolean inPanel) throws Throwable{
		buildComponentItems(parent, cmp, lexer, inPanel);
		
		for(int i=0, count = cmp.getComponentCount(); i<count; i++){
			buildItems(cmp, cmp.getComponent(i),lexer, inPanel);
		}
	}
	
	private void buildComponentItems(MetaComponent parent, MetaComponent cmp, Lexer lexer, boolean inPanel) throws Throwable{
		// The first group of codes gets a head item plus list-view columns, the next a head item
		// plus grid cells, the next a head item plus table rows; the no-op codes yield nothing,
		// though buildItems still visits their children; any other code gets a head item only.
		switch(cmp.getControlType()){
		case 216:
		case 256:
		case 257:
		case 258:
		case 259:
		case 263:
		case 300:
			buildHeadEnable(parent, cmp, lexer, inPanel);
			buildListViewItems(parent, (MetaListView)cmp, lexer, inPanel);
			return;
		case 217:
			buildHeadEnable(parent, cmp, lexer, inPanel);
			buildGridItems(parent, (MetaGrid)cmp, lexer, inPanel);
			return;
		case 264:
			buildHeadEnable(parent, cmp, lexer, inPanel);
			buildTableViewItems(parent, (MetaTableView)cmp, lexer, inPanel);
			// Table rows are handled twice: once for their nested components and once for each
			// row's own enable expression.
			buildTableViewRows(parent, (MetaTableView)cmp, lexer, inPanel);
			return;
		// 这些控件类型不生成enable项
		case 1:
		case 2:
		case 3:
		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 223:
		case 247:
		case 253:
		case 20000:
			break;
		default:
			buildHeadEnable(parent, cmp, lexer, inPanel);
			return;
		}
	}
	
	/**
	 * Unlike buildHeadEnable, a row with no enable expression is skipped, so no head item exists
	 * for it.
	 */
	private void buildTableViewRows(MetaComponent parent, MetaTableView tableView, Lexer lexer, boolean inPanel) {
		MetaTableRowCollection rows = tableView.getRows();
		if (rows != null) {
			for (int i = 0; i < rows.size(); i++) {
				MetaTableRow row = rows.get(i);
				String expr = row.getEnable();
				if (expr == null || expr.isEmpty() == true) {
					continue;
				}
				EnableItem item = manager.createEnableItem(row.getKey(), row.getKey(), EnableItem.Head, row.getEnable(), row.getEnableDependency());
				enableTree.add(item);
				if (inPanel && parent != null) {
					enableTree.addPanelItem(parent.getKey(), item);
				}
				if (row.getKey() != null && row.getKey().isEmpty() == false) {
					createAffectMap(item, lexer);
				}
			}
		}
	}
	
	private void buildTableViewItems(MetaComponent parent, MetaTableView tableView, Lexer lexer, boolean inPanel) throws Throwable {
		MetaTableRowCollection rows = tableView.getRows();
		if(rows == null){
			return;
		}
		
		MetaTableRow row;
		MetaTableRow neighborRow;
		// i tracks the iterator's position so neighbours can be fetched with rows.get.
		int i = 0;
		for(Iterator<MetaTableRow> itr = rows.iterator(); itr.hasNext();){
			row = itr.next();
			if(row.getRowType() == 0){
				buildItems(parent, row.getRoot(), lexer, inPanel);
			}else if (row.getRowType() == 1) {
				neighborRow = null;
				if (i + 1 < rows.size()) {
					neighborRow = rows.get(i + 1);
				}
				// 相邻的明细行(类型2)会单独处理
				if (neighborRow != null && neighborRow.getRowType() == 2) {
					
				} else {
					buildItems(parent, row.getRoot(), lexer, inPanel);
				}
			}else if (row.getRowType() == 3) {
				neighborRow = null;
				if (i - 1 >= 0) {
					neighborRow = rows.get(i - 1);
				}
				if (neighborRow != null && neighborRow.getRowType() == 2) {
					
				} else {
					buildItems(parent, row.getRoot(), lexer, inPanel);
				}
			} else if (row.getRowType() == 2) {
				// One counter serves the whole recursive walk of this row, so indices run
				// 0,1,2,... across all nested nodes.
				RefObject<Integer> counter = new RefObject<Integer>(0);
				EnableItemSet set = new EnableItemSet(row.getKey());
				enableTree.add(set);
				if (inPanel && parent != null) {
					enableTree.addPanelItem(parent.getKey(), set);
				}
				buildTableViewDetailRowColumns(row.getKey(), row.getRoot(), counter, set, lexer, inPanel);
			}
			i++;
		}
	}
	
	/**
	 * The detail row's root becomes an item too, even with an empty expression. Order is
	 * pre-order: a root with children X and Y, where X has child Z, gives root 0, X 1, Z 2, Y 3.
	 */
	private void buildTableViewDetailRowColumns(String source, MetaComponent parent, RefObject<Integer> counter, EnableItemSet set, Lexer lexer, boolean inPanel) {
		// 递归遍历节点，为每个节点创建EnableItem
		String key = parent.getKey();
		String expr = parent.getEnable();
		EnableItem item = manager.createEnableItem(key, source, EnableItem.List, expr, parent.getEnableDependency());
		ExprItemPos pos = new ExprItemPos();
		int value = counter.getValue();
		pos.setIndex(value++);
		counter.setValue(value);
		item.setPos(pos);
		set.add(item);
		if (key != null && key.isEmpty() == false) {
			createAffectMap(item, lexer);
		}
		for (int i = 0; i < parent.getComponentCount(); i++) {
			MetaComponent component = parent.getComponent(i);
			buildTableViewDetailRowColumns(source, component, counter, set, lexer, inPanel);
		}
	}
	
	/**
	 * Operation items get no panel entry or position, and createAffectMap runs here without a
	 * check that the key is non-empty.
	 */
	private void buildOperation(KeyPairCompositeObject obj, Lexer lexer){
		String expr;
    	String key;
    	String dependency;
    	
    	// Type 0 is cast to MetaOperation and any other type to MetaOperationCollection; children
    	// are visited only for type 1, after the collection's own item.
    	if(obj.getObjectType() == 0){
    		MetaOperation oper = (MetaOperation)obj;
    		expr = oper.getEnable();
    		key = oper.getKey();
    		dependency = oper.getEnableDependency();
    	}else {
    		MetaOperationCollection operCol = (MetaOperationCollection)obj;
    		expr = operCol.getEnable();
    		key = operCol.getKey();
    		dependency = operCol.getEnableDependency();
    	}
    	
		if(expr != null && expr.isEmpty() == false){
    		EnableItem item = manager.createEnableItem(key, key, EnableItem.Operation, expr, dependency);
    		enableTree.add(item);
    		createAffectMap(item,lexer);
    	}
    	
		if(obj.getObjectType() == 1){
    		MetaOperationCollection operCol = (MetaOperationCollection)obj;
    		KeyPairCompositeObject childObj;
    		for(Iterator<KeyPairCompositeObject> itr = operCol.iterator();itr.hasNext();){
    			childObj = itr.next();
    			buildOperation(childObj, lexer);
        	}
    	}
    }
    
    private void buildHeadEnable(MetaComponent parent, MetaComponent cmp, Lexer lexer, boolean inPanel) throws Throwable{
    	String key = cmp.getKey();
    	String expr = cmp.getEnable();
    	// The head item is created and listed even if expr is null or empty; only affect
    	// registration depends on the key.
    	EnableItem item = manager.createEnableItem(key, key, EnableItem.Head, expr, cmp.getEnableDependency());
    	enableTree.add(item);
    	if (inPanel && parent != null) {
    		enableTree.addPanelItem(parent.getKey(), item);
    	}
    	if(key != null && key.isEmpty() == false){
    		createAffectMap(item, lexer);
    	}
    }

    private void buildListViewItems(MetaComponent parent, MetaListView listView, Lexer lexer, boolean inPanel) throws Throwable {
    	int index = 0;
    	String key;
    	String expr;
    	EnableItemSet set = new EnableItemSet(listView.getKey());
    	enableTree.add(set);
    	if (inPanel && parent != null) {
    		enableTree.addPanelItem(parent.getKey(), set);
    	}
    	for(Iterator<MetaListViewColumn> itr = listView.getColumnCollection().iterator();itr.hasNext();){
    		MetaListViewColumn col = itr.next();
    		key = col.getKey();
    		expr = col.getEnable();
    		// Columns pass an empty dependency string rather than one read from the column.
    		EnableItem item = manager.createEnableItem(key, listView.getKey(), EnableItem.List, expr, "");
    		ExprItemPos pos = new ExprItemPos();
    		pos.setIndex(index++);
    		item.setPos(pos);
    		set.add(item);
    		if(key != null && key.isEmpty() == false){
        		createAffectMap(item, lexer);
        	}
    	}
    }
    
    private void buildGridItems(MetaComponent parent, MetaGrid grid, Lexer lexer, boolean inPanel) throws Throwable {
    	EnableItemSet set = new EnableItemSet(grid.getKey());
    	enableTree.add(set);
    	if (inPanel && parent != null) {
    		enableTree.addPanelItem(parent.getKey(), set);
    	}
    	for(Iterator<MetaGridRow> itr = grid.getRowCollection().iterator();itr.hasNext();){
    		int rowType;
    		MetaGridRow row = itr.next();	
    		rowType = row.getRowType();
    		// 行类型2为明细行，其余只处理类型0
    		if (rowType == 0 || rowType == 2) {
    			// The position index is the cell's column number, so cells in different rows can
    			// share an index.
    			for (int i = 0, size = row.size(); i < size; i++) {
    				MetaGridCell cell = row.get(i);
    				String key = cell.getKey();
    				String expr = getCellEnable(grid, cell, i);
    				EnableItem item = manager.createEnableItem(key, grid.getKey(), EnableItem.List, expr, cell.getEnableDependency());
    				ExprItemPos pos = new ExprItemPos();
    				pos.setIndex(i);
    				item.setPos(pos);
    	    		// Detail-row cells join the grid's set; cells of type-0 rows become standalone
    	    		// top-level items and may also be listed under the panel.
    	    		if (rowType == 2) {
    	    			set.add(item);
    	    		} else {
    	    			enableTree.add(item);
    	    			if (inPanel && parent != null) {
    	    				enableTree.addPanelItem(parent.getKey(), item);
    	    			}
    	    		}
    	    		if(key != null && key.isEmpty() == false){
    	        		createAffectMap(item, lexer);
    	        	}
    			}
    		}
    	}
    }
    
    /**
     * Falls back from the cell to the leaf column at the same index, then to the grid; e.g. an
     * empty cell in column 2 takes that leaf column's expression, or the grid's if that is empty
     * too.
     */
    private String getCellEnable(MetaGrid grid, MetaGridCell cell, int column) {
        String enable = cell.getEnable();
        if (enable == null || enable.isEmpty()) {
            enable = grid.getLeafColumn(column).getEnable();
            if (enable == null || enable.isEmpty()) {
                enable = grid.getEnable();
            }
        }
        return enable;
    }
    
	/**
	 * Each identifier token in each expression of the item registers the item under that
	 * identifier, creating the affect set on first sight; content A+B registers under A and B,
	 * while A+A registers once because EnableAffectItemSet.add skips duplicates.
	 */
	private void createAffectMap(EnableItem item, Lexer lexer){
		for (Item enableItem : item.getItems()) {
			String expr = enableItem.getContent();
			if (expr == null || expr.isEmpty() == true) {
				continue;
			}
			lexer.setContent(expr);
			int lex = lexer.next();
			String lexValue = null;
			// -1 表示结束，15 表示标识符
			while(lex != -1){
				if( lex == 15){
					lexValue = lexer.getLexValue();
					EnableAffectItemSet affectItem = enableTree.getAffect(lexValue);
					if(affectItem == null){
						affectItem = new EnableAffectItemSet(lexValue);
						enableTree.addAffect(lexValue, affectItem);
					}
					affectItem.add(item);
				}
				lex = lexer.next();
			}
		}
		// 把依赖关系也加进去，那么依赖项变化的时候，就可以更新依赖控件的enable表达式结果
		List<String> depends = item.getDepends();
		for (String depend : depends) {
			// Key中两边是应该没有空格的
			depend = depend.trim();
			EnableAffectItemSet affectItem = enableTree.getAffect(depend);
			if(affectItem == null){
				affectItem = new EnableAffectItemSet(depend);
				enableTree.addAffect(depend, affectItem);
			}
			affectItem.add(item);
		}
	}
	
	private void sortAffect() {
		enableTree.sortAffect();
	}
}
