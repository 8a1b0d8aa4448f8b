/*
 * Walks all components of a form and builds a CheckRuleTree from them. Plain components become
 * head items; list views, grid detail rows and table view detail rows become list items inside a
 * CheckRuleItemSet, with a position index. Each keyed item is also entered into the affect map
 * under every identifier in its rule text, every named dependency and, when none of those is its
 * own target, the target itself. build then adds the form-wide rules as global items and sorts
 * every affect set; each call to build starts a new tree held in a field the private methods
 * share.
 */
package com.vellelia.yes.view.uistruct.checkrule;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.Item;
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

public class CheckRuleTreeBuilder {

	private MetaForm metaForm = null;
	private UIExprManager manager = null;
	/**
	 * Created in build and filled by every private method below.
	 */
	private CheckRuleTree checkRuleTree = null;
	
	public CheckRuleTreeBuilder(MetaForm metaForm, UIExprManager manager){
		this.metaForm = metaForm;
		this.manager = manager;
	}
	
	/**
	 * Order matters: items and affect entries come first, global items are added without entering
	 * the affect map, and sorting runs last so it sees every affect entry.
	 */
	public CheckRuleTree build() throws Throwable{
		this.checkRuleTree = new CheckRuleTree();
		
		this.buildItems();
		
		// The form key is passed as both target and source for form-wide rules.
		List<CheckRuleItem> globalItems = manager.createCheckRuleItems(metaForm.getKey(), metaForm.getKey(), metaForm.getUICheckRuleCollection());
		checkRuleTree.setGlobalItems(globalItems);
		
		this.sortAffect();
		
		return this.checkRuleTree;
	}
	
	private void buildItems() throws Throwable{
		// One lexer is reused for every rule; createAffectMap gives it new content before each
		// scan.
		Lexer lexer = new Lexer();
    	
		Iterator<MetaComponent> itr = metaForm.getAllComponents().iterator();
    	while(itr.hasNext()){
	    	MetaComponent component = itr.next();
	    	
	    	// The control types in the first group yield no check rule items; any type not listed
	    	// becomes a head item.
	    	switch(component.getControlType()) {
	        case 1: 
	        case 2: 
	        case 3: 
	        case 5: 
	        case 7: 
	        case 8: 
	        case 9: 
	        case 10: 
	        case 11: 
	        case 200: 
	        case 262:
	        case 203: 
	        case 207: 
	        case 209: 
	        case 223: 
	        case 226: 
	        case 227: 
	        case 228: 
	        case 239: 
	        case 244: 
	        case 245: 
	        case 247: 
	        case 251: 
	        case 253:
	        case 20000:{          
	        	break;
	        }
	        case 216: 
	        case 256: 
	        case 257: 
	        case 258: 
	        case 259:
	        case 263:{
		    	// The cast relies on these control types being list views.
		    	MetaListView listView = (MetaListView)component;		    	
                this.buildListItems(listView, lexer);
	        	break;
	        }
	        case 217:{
	        	MetaGrid grid = (MetaGrid)component;
		    	this.buildGridItems(grid, lexer);	            	
	        	break;
	        }
	        case 264:{
	        	MetaTableView tableView = (MetaTableView)component;
	        	this.buildTableViewItems(tableView, lexer);
	        	break;
	        }        	 
	        default:{
	        	this.buildHeadItem(component, lexer);
	        	break;
	        }
	    	}
    	}
	}
	
	
    /**
     * Fixed rows become head items over their whole component tree, and each detail row becomes
     * its own set keyed by the row key. Head and foot rows count as fixed only when no detail row
     * sits next to them: rows [1,2,3] build only the detail row, while rows [1,0] build the head
     * row as fixed.
     */
    private void buildTableViewItems(MetaTableView tableView,Lexer lexer)throws Throwable {
		MetaTableRowCollection rowCollection = tableView.getRows();
		
		if(rowCollection != null){
			Iterator<MetaTableRow> rowItr = rowCollection.iterator();
			
			// row types: 0 fixed, 1 detail head, 2 detail, 3 detail foot
			for(int i= 0; rowItr.hasNext(); ++i){
				MetaTableRow tableRow = rowItr.next();
				
				if(tableRow.getRowType() == 0){
					this.buildTableViewFixRowItems(tableRow.getRoot(), lexer);
				}else if(tableRow.getRowType() == 1){
					MetaTableRow childRow = null;
					// The last row has no next row, so childRow stays null and the head row is
					// built as fixed.
					if(i+1 < rowCollection.size()){
						childRow = rowCollection.get(i+1);
					}
					
					if(childRow == null || childRow.getRowType() != 2){
						this.buildTableViewFixRowItems(tableRow.getRoot(), lexer);
					}
				}else if(tableRow.getRowType() == 3){
					MetaTableRow childRow = null;
					if(i-1 >= 0){
						childRow = rowCollection.get(i-1);
					}
					
					if(childRow == null || childRow.getRowType() != 2){
						this.buildTableViewFixRowItems(tableRow.getRoot(), lexer);
					}
				}else if(tableRow.getRowType() == 2){
					String rowKey = tableRow.getKey();
					
					CheckRuleItemSet checkRuleItemSet = new CheckRuleItemSet(tableRow.getKey());
					checkRuleTree.add(checkRuleItemSet);
					
					// Shared across the recursion so positions run depth-first over the whole row
					// tree: root 0, its first child 1, that child's first child 2.
					RefObject<Integer> index = new RefObject<Integer>(0); 
					this.buildTableViewDetailRowItems(rowKey, tableRow.getRoot(), checkRuleItemSet, index, lexer);
				}
			}
		}
    }
    
    /**
     * Every component in the row's tree gets an item in the set, keyless ones included; only keyed
     * ones enter the affect map.
     */
    private void buildTableViewDetailRowItems(String rowKey, MetaComponent component, CheckRuleItemSet checkRuleItemSet, RefObject<Integer> refIndex, Lexer lexer){
    	String key = component.getKey();
    	
    	// Target is the component key, source the row key, so all items of a row group under that
    	// row.
    	CheckRuleItem item = manager.createCheckRuleItem(component.getKey(), rowKey, CheckRuleItem.List, 
    			component.getCheckRule(), component.getErrorInfo(), component.isRequired(),  component.getCheckDependency());
    	
    	ExprItemPos pos = new ExprItemPos();
    	int index = refIndex.getValue();
    	// Post-increment gives this item the current value and stores the next one for the
    	// following component.
    	pos.setIndex(index++);
    	refIndex.setValue(index);
    	
    	item.setPos(pos);
    	
    	checkRuleItemSet.add(item);
    	
    	if(key != null && !key.isEmpty()){
	        this.createAffectMap(item, lexer);
    	}
    	
    	for(int i=0; i<component.getComponentCount(); i++){
    		MetaComponent component1 = component.getComponent(i);
    		this.buildTableViewDetailRowItems(rowKey, component1, checkRuleItemSet, refIndex, lexer);
    	}
    }
    
    /**
     * Makes a head item for the root and, recursively, each descendant; a null root yields
     * nothing.
     */
    private void buildTableViewFixRowItems(MetaComponent rootComponent, Lexer lexer) throws Throwable{
    	if(rootComponent != null){
    		this.buildHeadItem(rootComponent, lexer);    		
    	}
    	
    	if(rootComponent != null && rootComponent.getComponentCount() > 0){
    		for(int i=0; i<rootComponent.getComponentCount(); i++){
    			MetaComponent component = rootComponent.getComponent(i);
    			this.buildTableViewFixRowItems(component, lexer);
    		}
    	}
    }
    
    /**
     * Target and source are both the component key, type 0 is Head, and no position is set.
     */
    private void buildHeadItem(MetaComponent component, Lexer lexer) throws Throwable{
    	String key = component.getKey();
    	
    	CheckRuleItem item = manager.createCheckRuleItem(key, key, 0, 
    			component.getCheckRule(), component.getErrorInfo(), component.isRequired(), component.getCheckDependency());
    	checkRuleTree.add(item);
    	
    	// Keyless components still get an item in the tree but no affect entry.
    	if(key != null && !key.isEmpty()){
			this.createAffectMap(item, lexer);
    	}
    }

	/**
	 * The grid's set is added before its rows are read, so a grid with no detail row leaves an
	 * empty set in the tree. Fixed-row cells become head items at top level, and detail-row cells
	 * become list items in the set; both use the grid key as source.
	 */
	private void buildGridItems(MetaGrid grid, Lexer lexer) throws Throwable{		
		CheckRuleItemSet checkRuleItemSet = new CheckRuleItemSet(grid.getKey());
		checkRuleTree.add(checkRuleItemSet);
		
		Iterator<MetaGridRow> rowItr = grid.getRowCollection().iterator();
		while(rowItr.hasNext()){
			MetaGridRow gridRow = rowItr.next();
			 
			// Reset for each row, so the index is the cell's column within its row.
			int index = 0;
			// row types: 0 fixed, 2 detail
			int gridRowType = gridRow.getRowType();
			// Rows of any other type yield no items.
			if(gridRowType != 2 & gridRowType != 0){
				continue;
			}
			
 	        Iterator<MetaGridCell> cellItr = gridRow.iterator();
 	        while(cellItr.hasNext()){	        	
 		        MetaGridCell gridCell = cellItr.next();
 		        String key = gridCell.getKey();

 		        CheckRuleItem item = manager.createCheckRuleItem(key, grid.getKey(), (gridRowType == 2 ? CheckRuleItem.List : CheckRuleItem.Head), 
 		        		gridCell.getCheckRule(), gridCell.getErrorInfo(), gridCell.isRequired(),  gridCell.getCheckDependency());
 		        
 		        ExprItemPos pos = new ExprItemPos();
 		        pos.setIndex(index++);
 		        
 		        item.setPos(pos);
 		        
 		        if(gridRowType == 2){
 		        	checkRuleItemSet.add(item);		        	
 		        }else{
 		        	checkRuleTree.add(item);
 		        }
 		        
 		        if(key != null && !key.isEmpty()){
        			this.createAffectMap(item, lexer);
 		        }
 	        }
 	        
 	       // Row-wide rules exist only for detail rows; a null result is skipped, so getRowItems
 	       // for that row stays null.
 	       if(gridRowType == 2){  
		        List<CheckRuleItem> rowItems = manager.createCheckRuleItems(gridRow.getKey(), grid.getKey(), gridRow.getCheckRuleCollection());
		        if(rowItems != null){
		        	checkRuleTree.setRowItems(gridRow.getKey(), rowItems);
		        }
 	       }
		}
	}

    /**
     * One set per list view, with one list item per column; positions follow column order from 0.
     */
    private void buildListItems(MetaListView listView, Lexer lexer) throws Throwable{		
		CheckRuleItemSet checkRuleItemSet = new CheckRuleItemSet(listView.getKey());
		checkRuleTree.add(checkRuleItemSet);
		
		int index = 0;
		
        Iterator<MetaListViewColumn> itr1 = listView.getColumnCollection().iterator();
        while(itr1.hasNext()){	
	        MetaListViewColumn listViewColumn = itr1.next();
	        
	        String key = listViewColumn.getKey();
	        
	        CheckRuleItem item = manager.createCheckRuleItem(listViewColumn.getKey(), listView.getKey(), CheckRuleItem.List, 
	        		listViewColumn.getCheckRule(), listViewColumn.getErrorInfo(), listViewColumn.isRequired(),  listViewColumn.getCheckDependency());
	        
	        ExprItemPos pos = new ExprItemPos();
	        pos.setIndex(index++);
	        
	        item.setPos(pos);
	        
	       	checkRuleItemSet.add(item);

	        if(key != null && !key.isEmpty()){
	        	this.createAffectMap(item, lexer);
	        }
        }
	}
	
	/**
	 * Registers item in the affect map under each source that should retrigger it. Example: target
	 * "Total" with rule "Price*Qty" lands in the sets for Price, Qty and Total. Lookup ignores
	 * case but the self check does not: with rule "total>0" selfTrigger stays false,
	 * getAffect("Total") finds the same set and add keeps the item once.
	 */
	private void createAffectMap(CheckRuleItem item, Lexer lexer){
		boolean selfTrigger = false;
		String target = item.getTarget();

		//处理内置依赖
		Iterator<Item> itr = item.getItems().iterator();
		while(itr.hasNext()){
			Item it = itr.next();
			String content = it.getContent();
			
			if(content != null && !content.isEmpty()){
				// Each part is lexed on its own, so identifiers are never joined across parts.
				lexer.setContent(content);
				
				// -1 marks the end of input, 15 an identifier token
				int lexType = lexer.next();
				while(lexType != -1){
					if(lexType == 15){
						String source = lexer.getLexValue();
						CheckRuleAffectItemSet checkRuleAffectItemSet = checkRuleTree.getAffect(source);
						if(checkRuleAffectItemSet == null){
							checkRuleAffectItemSet = new CheckRuleAffectItemSet(source);
							checkRuleTree.addAffect(source, checkRuleAffectItemSet);
						}
						// Add skips repeats, so an identifier used twice in one rule still adds
						// the item once.
						checkRuleAffectItemSet.add(item);
						if(source.equals(target)){
							selfTrigger = true;
						}		
					}
					lexType = lexer.next();
				}	
			}
		}
		
		//处理指定依赖
		List<String> depends = item.getDepends();
		Iterator<String> itr1 = depends.iterator();
		while(itr1.hasNext()){
			// A dependency that trims to empty makes a set that addAffect does not store, so it
			// has no effect.
			String source = itr1.next().trim();
			CheckRuleAffectItemSet checkRuleAffectItemSet = checkRuleTree.getAffect(source);
			if(checkRuleAffectItemSet == null){
				checkRuleAffectItemSet = new CheckRuleAffectItemSet(source);
				checkRuleTree.addAffect(source, checkRuleAffectItemSet);
			}
			checkRuleAffectItemSet.add(item);
			if(source.equals(target)){
				selfTrigger = true;
			}			
		}
		
		// Ensures a change to the checked value itself reruns its rule even when the rule text
		// never names it.
		if(!selfTrigger){
			CheckRuleAffectItemSet checkRuleAffectItemSet = checkRuleTree.getAffect(target);
			if(checkRuleAffectItemSet == null){
				checkRuleAffectItemSet = new CheckRuleAffectItemSet(target);
				checkRuleTree.addAffect(target, checkRuleAffectItemSet);
			}
			checkRuleAffectItemSet.add(item);	
		}
	}

	/**
	 * Called once from build after every item and affect entry exists.
	 */
	private void sortAffect(){
		checkRuleTree.sortAffect();
	}
}
