/*
 * Stacks group titles vertically and keeps at most one of them expanded, like an accordion.
 * addGroup appends each title both to the visible children and to an index list, then binds a
 * click handler to that title. Every handler and setSelectedGroupTree share the selectedGroupTree
 * field, which holds the open title or null.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

/**
 * 
 * 分组树选择面板
 */
public class GroupTreeMenu extends VBox {
	
	private GroupTreeTitle selectedGroupTree = null;
	private ObservableList<GroupTreeTitle> groups = null;
	
	public GroupTreeMenu(){
		groups = FXCollections.observableArrayList();
		setMaxHeight(Double.MAX_VALUE);
	}
	
	public void addGroup(GroupTreeTitle group){
		ExpandEventHandler expandEvent = new ExpandEventHandler(group);
		group.setOnMouseClicked(expandEvent);
		getChildren().add(group);
		groups.add(group);
	}
	
	public GroupTreeTitle getTitle(int index){
		return groups.get(index);
	}

	public int size(){
		return groups.size();
	}
	
	public GroupTreeTitle getSelectedGroupTree() {
		return selectedGroupTree;
	}

	/**
	 * This only records the title and changes no expand state, so the next click compares against
	 * this value even if the title is still drawn collapsed.
	 */
	public void setSelectedGroupTree(GroupTreeTitle selectedGroupTree) {
		this.selectedGroupTree = selectedGroupTree;
	}

	class ExpandEventHandler implements EventHandler<MouseEvent> {
		
		private GroupTreeTitle groupTree = null;
		
		public ExpandEventHandler(GroupTreeTitle groupTree){
			this.groupTree = groupTree;
		}
		
		@Override
		public void handle(MouseEvent event) {
			// Clicking the open title closes it and leaves nothing selected. Clicking any other
			// title opens it first and then closes the previously open one, so afterwards exactly
			// that title is expanded.
			if(groupTree.equals(selectedGroupTree)){
				groupTree.collapseGrouTree();
				selectedGroupTree = null;
			}else{
				groupTree.expandGroupTree();
				if(selectedGroupTree != null){
					selectedGroupTree.collapseGrouTree();
				}
				selectedGroupTree = groupTree;
			}
		}
		
	}
}
