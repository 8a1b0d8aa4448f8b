/*
 * Left-pane view that stacks a LayoutTitle over a TreeView of ComponentTreeItems built from a
 * design component hierarchy. Selecting a tree row or clicking the title points the DesignLayout2
 * at that row's component (or at none), puts the matching property object into the shared objects
 * list, and fires a layout-item-selected event carrying that list. Right-clicking a selected row
 * builds a context menu whose delete-view and add-overrides actions are handed to the layout
 * site's listener. The component and overrides maps must be set before loadTree, because
 * travelTree looks each key up in them.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout.leftpane;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.overrides.BaseComponentOverrides;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import java.util.HashMap;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;

public class ComponentTreePane extends BorderPane {
	private LayoutTitle title = null;
	private TreeView<String> componentTree = null;
	private ContextMenu contextMenu = null;
	
	/**
	 * Keyed by component key; travelTree attaches the entry with the same key to each item, and a
	 * missing key leaves the item's component null. The constructor starts both maps empty.
	 */
	private HashMap<String, BaseDesignComponent2> layoutComponentMap = null;		
	private HashMap<String, BaseComponentOverrides> overriedesMap = null;
	
	/**
	 * Holds at most one object, replaced by selectedTreeItem. The same list instance goes out with
	 * every fireLayoutItemSelected, so a listener keeping it sees later selections.
	 */
	private ObservableList<IPropertyObject> objects = null;	
	
	public ComponentTreePane(DesignLayout2 layout) {		
		componentTree = new TreeView<String>();
		layoutComponentMap = new HashMap<String, BaseDesignComponent2>();
		overriedesMap = new HashMap<String, BaseComponentOverrides>();
		objects = FXCollections.observableArrayList();
		
		title = new LayoutTitle();	
		title.getStyleClass().add("design-form-title-label");
		
		this.setTop(title);
		this.setCenter(componentTree);
	
		// Fires synchronously whenever the selection changes, including to null when it is
		// cleared. Then only the focus request and the title un-highlighting happen.
		componentTree.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<String>>()
		{
			@Override
			public void changed(ObservableValue<? extends TreeItem<String>> observable, TreeItem<String> oldValue, TreeItem<String> newValue) 
			{
				requestFocus();
				title.markSelect(false, false);
				ComponentTreeItem item = (ComponentTreeItem)newValue;
				if( item != null) {
					// Made visible before the check below so that a panel selected after a hidden
					// item shows again. travelTree always passes isList as false, so for trees
					// built there only panels keep the layout visible.
					layout.setVisible(true);

					// hide the layout for items that are neither panels nor lists
					if (! item.isPanel() && ! item.isList()) {
						layout.setVisible(false);
					}

					layout.setRoot(item.getComponent());	
					// After this, objects holds only the item's overrides, or nothing when it has
					// none, and that list is what the event carries.
					layout.getSelectionModel().clear();
					selectedTreeItem(item.getOverrieds());
					layout.getSite().getListener().fireLayoutItemSelected(layout, objects);
				}
			}
		});
		
		// title for listening mouse event 
		title.setOnMouseClicked(new EventHandler<MouseEvent>()
		{
		    @Override
		    public void handle(MouseEvent event) {
		    	// Clearing the selection runs the tree listener with a null item, which
		    	// un-highlights the title. The title is marked only after that, so its highlight
		    	// survives.
		    	componentTree.getSelectionModel().clearSelection();
				
				title.markSelect(true, false);
				layout.setRoot(null);
				layout.setVisible(false);						
		    	
				selectedTreeItem(title);
				layout.getSite().getListener().fireLayoutItemSelected(layout, objects);
		    }
		});
		
		contextMenu = new ContextMenu();		
		// Acts on the currently selected row, not on the clicked cell. A primary click only hides
		// any open menu.
		componentTree.setOnMouseClicked(new EventHandler<MouseEvent>()
		{
			@Override
			public void handle(MouseEvent e) {				
				contextMenu.hide();
				TreeView<String> tree = (TreeView<String>)e.getSource();	
				final ComponentTreeItem treeItem = (ComponentTreeItem)tree.getSelectionModel().getSelectedItem();	
				
				if (treeItem == null) {
					return;
				}
				 
				if (e.getButton() == MouseButton.SECONDARY) {
					// The menu is rebuilt on every right-click. An item with both a component and
					// overrides shows only the delete entry. An item with neither shows only the
					// add entry.
					contextMenu.getItems().clear();
					MenuItem menuItem = null;
					
					//delete view
					if (treeItem.getOverrieds() != null || treeItem.getComponent() != null) {
						menuItem = new MenuItem(StringTable.getString("Form", "DeleteComponentView"));		
						menuItem.setOnAction(new EventHandler<ActionEvent>() 
						{
							@Override
							public void handle(ActionEvent event) 
							{								
								layout.getSite().getListener().fireDeleteComponentView(ComponentTreePane.this, treeItem, layout);
							}
						});
						contextMenu.getItems().add(menuItem);	
					}
	
					//add overrides
					if (treeItem.getOverrieds() == null) {
						menuItem = new MenuItem(StringTable.getString("Form", "AddPropretyOveried"));			
						menuItem.setOnAction(new EventHandler<ActionEvent>() 
						{
							@Override
							public void handle(ActionEvent event) 
							{	
								layout.getSelectionModel().clear();
								layout.markSelect(true, false);
								
								layout.getSite().getListener().fireAddComponentOverries(ComponentTreePane.this, treeItem, layout);
							}
						});
						contextMenu.getItems().add(menuItem);	
					}
							
					contextMenu.show(tree, e.getScreenX(), e.getScreenY());
				}
			}	

		});
	}
	
	
	/**
	 * A null object leaves the list empty, as when a tree item has no overrides.
	 */
	public void selectedTreeItem(IPropertyObject object) {
		objects.clear();
		if(object != null) {
			this.objects.add(object);
		}	
	}
	
	/**
	 * Selecting index 0 selects the root row, which runs the selection listener, so the layout
	 * immediately shows the root's component.
	 */
	public void loadTree(BaseDesignComponent2 comp, MetaView mv) {	
		componentTree.setRoot(travelTree(comp, mv));
		componentTree.getSelectionModel().select(0);
	}	
	
	/**
	 * Recursive depth-first build: one item per component, children appended in the panel's order,
	 * each looked up by key in both maps.
	 */
	public ComponentTreeItem travelTree(BaseDesignComponent2 comp, MetaView mv) {	
		String key = comp.getKey();
		String caption = comp.getCaption();
		boolean isPanel = comp.isPanel();
		boolean isList = false;
		
		@SuppressWarnings("unused")
		List<Object> keys = null;
		
		ComponentTreeItem leaf = new ComponentTreeItem(key, caption, isPanel, isList);
		leaf.setComponent(this.layoutComponentMap.get(key));
		leaf.setOverrieds(this.overriedesMap.get(key));
		
		if (comp.isPanel()) {
			BaseDesignPanel2 panel = (BaseDesignPanel2)comp;
			
			for( int i = 0; i < panel.getComponents().size(); i++ ) {
				BaseDesignComponent2 child = panel.getComponents().get(i);
				ComponentTreeItem childLeaf = travelTree(child, mv);
				leaf.getChildren().add(childLeaf);
				leaf.getKeys().add(child.getKey());
			}
		}
		
		return leaf;
	}
	
	public ComponentTreeItem getSelectedItem() {
		return  (ComponentTreeItem)componentTree.getSelectionModel().getSelectedItem();  
	}
	
	public TreeView<String> getComponentTree() {
		return componentTree;
	}	

	public void setLayoutComponentMap(HashMap<String, BaseDesignComponent2> layoutComponentMap) {
		this.layoutComponentMap = layoutComponentMap;
	}

	public HashMap<String, BaseDesignComponent2> getLayoutComponentMap() {
		return layoutComponentMap;
	}

	public void setOverriedesMap(HashMap<String, BaseComponentOverrides> overriedesMap) {
		this.overriedesMap = overriedesMap;
	}

	public HashMap<String, BaseComponentOverrides> getOverriedesMap() {
		return overriedesMap;
	}

	public ObservableList<IPropertyObject> getObjects() {
		return objects;
	}
	
	public void setTitleMetaObject(AbstractMetaObject mo) {
		title.setMetaObject(mo);
	}
	
	public void setTitle(String titleString) {
		title.setTitle(titleString);
	}
}
