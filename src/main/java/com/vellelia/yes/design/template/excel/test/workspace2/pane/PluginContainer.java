/*
 * Hosts one editor tab per resource in a TabPane and manages its open, select, modify and close
 * cycle. Each tab's id and tooltip hold the editor's resource string, and its content is the
 * editor node, cast back to IPlugin wherever it is read. A trailing "*" in the tab text, set by
 * setModifiedFlag, is the modified marker that every close path checks before prompting to save.
 * Closing by the tab button goes through closeEventHandler and closeVerification; the context
 * menu's bulk closes go through closable and saveTabList. Selection changes update the workspace
 * tool pane and notify the workspace.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yes.design.template.excel.test.workspace2.DesignWorkspace;
import com.vellelia.yes.fxapp.ui.dialog.Utils;

import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.Tooltip;
import javafx.stage.WindowEvent;

public class PluginContainer extends TabPane implements IPluginContainer {

	/**
	 * Read by the selection listener to reach the tool pane and to report editor changes; the
	 * constructor stores it before the listener can fire.
	 */
	private DesignWorkspace workspace = null;
	public PluginContainer(DesignWorkspace workspace) {
		this.getStyleClass().add("plugin-container");
		this.workspace = workspace;
		// Every tab shows a close button, so each can raise a close request that closeEventHandler
		// vets.
		this.setTabClosingPolicy(TabClosingPolicy.ALL_TABS);    
		this.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
            @Override
            public void changed(ObservableValue<? extends Tab> observable, Tab oldTab, Tab newTab) {
            	DesignWorkspace workSpace = PluginContainer.this.workspace;
            	MainToolPane toolPane = workSpace.getToolPane();
            	IPlugin editor = null;
                if (newTab != null) {
                	// The cast holds because addPlugin sets each tab's content to its editor.
                	editor = (IPlugin)newTab.getContent();
                	// Save is enabled for any selected tab; the undo and redo buttons are left to
                	// the editor through disposeToolPaneButtonDisable.
                	toolPane.getSaveButton().setDisable(false);
                	editor.disposeToolPaneButtonDisable();
                	// The right pane moves only when switching between two tabs, so selecting the
                	// first tab opened (oldTab null) does not call addRightPane here.
                	if (oldTab != null) {
                		IPlugin oldEditor = (IPlugin)oldTab.getContent();
                		oldEditor.removeRightPane();
                		editor.addRightPane();
                		PluginContainer.this.requestLayout();
                	}
                    
                } else {
                	// With no tab selected, the save, undo and redo buttons are all disabled.
                	toolPane.getSaveButton().setDisable(true);
                	toolPane.getUndoButton().setDisable(true);
                	toolPane.getRedoButton().setDisable(true);
                }
                // Runs on every change, passing null once the last tab is gone.
                PluginContainer.this.workspace.fireEditorChanged(editor);
            }
        });
	}
	
	/**
	 * Linear scan by tab id, which addPlugin sets to the resource; returns null when no tab
	 * matches.
	 */
	public Tab getTab(String key) {
		for (Tab tab : getTabs()) {
			if (tab.getId().equals(key)) {
				return tab;
			}
		}
		return null;
	}
	
	/**
	 * Close requests are vetted against the tab that raised them, taken from the event source, so
	 * the focus request and the check act on that tab.
	 */
	private EventHandler<Event> closeEventHandler = new EventHandler<Event>() {
		@Override
		public void handle(Event e) {
			Tab selectTab = (Tab)e.getSource();
			selectTab.getContent().requestFocus();

			// The modified state is read from the trailing "*" in the tab text rather than asked
			// of the plugin.
			boolean closable = PluginContainer.this.closeVerification(selectTab, selectTab.getText().endsWith("*"));
			if (!closable) {
				// Consuming the close request keeps the tab open.
				e.consume();
			}
		}
	};
	
	/**
	 * Unmodified tabs close with no dialog. On Save, the close goes ahead only if the plugin
	 * reports itself unmodified after saving; on Unsave the marker is dropped and the plugin's
	 * save process cancelled, then the close goes ahead; on Cancel the tab stays.
	 */
	private boolean closeVerification(Tab tab, boolean isModify) {
		boolean closable = true;
		IPlugin plugin = (IPlugin)tab.getContent();
		if (isModify) {
			Optional<ButtonType> result = showSaveDialog(StringTable.getString("General", "SaveChange"));
			if (result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.YES) {
				 try{
					 // A plugin still modified after saving blocks the close; any exception is
					 // printed and the close is blocked.
					 plugin.save();
					 boolean savable = !plugin.isModified();
					 if(!savable){
						 closable = false;
					 }
				 }catch(Throwable e){
					 e.printStackTrace();
					 closable = false;
				 }
			} else if (result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.NO) {
				// Dropping the marker makes the tab count as unmodified for any later close check.
				tab.setText(tab.getText().replace("*", ""));
				plugin.cancleSaveProcess();
			}else if(result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.CANCEL_CLOSE){
				closable = false;
			}
		}
		return closable;
	}

	@Override
	public void addPlugin(IPlugin editor) {
		// The resource doubles as tab id and tooltip text; when a tab with this id already exists
		// it is reused and reselected, so one resource never gets two tabs.
		String tabKey = editor.getResource();
	    Tab tab = getTab(tabKey);
        if (tab == null) {
            tab = new Tab(editor.getCaption());
            tab.setTooltip(new Tooltip(editor.getResource()));
            setTabMenu(tab);
            tab.setOnCloseRequest(closeEventHandler);
            // Unloads the plugin once its tab is gone; closable and saveTabList fire this same
            // event by hand for tabs they remove.
            tab.setOnClosed(evt -> {
                Tab curTab = (Tab)evt.getSource();
                IPlugin curPlugin = (IPlugin)curTab.getContent();
                    curPlugin.unload();
            });
            tab.setContent((Node)editor);
            tab.setId(tabKey);
        }
        // Runs for reused tabs too, so the editor always points back at this container.
        editor.setEditorContainer(this);
        // A tab found by getTab is already in the list, so only a newly built tab is added.
        if (!getTabs().contains(tab)) {
            getTabs().add(tab);
        }
        getSelectionModel().select(tab);
	}

	@Override
	public boolean hasTabOpened(String key) {
		boolean tabOpened = false;
		for (Tab tab : getTabs()) {
			if (tab.getTooltip().getText().equals(key)) {
				tabOpened = true;
				if (tab != getSelectionModel().getSelectedItem())
					getSelectionModel().select(tab);
				break;
			}
		}
		return tabOpened;
	}

	/**
	 * Items sit at indices 0 (Close), 1 (Close Others) and 2 (Close All); the onShowing handler
	 * relies on that order.
	 */
	private void setTabMenu(Tab menuTab) {
		ContextMenu tabMenu = new ContextMenu();
		menuTab.setContextMenu(tabMenu);
		
		MenuItem item = new MenuItem(StringTable.getString("General", "Close"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
			}
		});
		tabMenu.getItems().add(item);
		
		item = new MenuItem(StringTable.getString("General", "CloseOthers"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				ObservableList<Tab> tabs = PluginContainer.this.getTabs();
				ObservableList<Tab> tabList = FXCollections.observableArrayList();
				for (Tab tab : tabs) {
					// Identity comparison leaves out only the tab whose menu was opened.
					if (tab == menuTab) continue;
					tabList.add(tab);
				}
				PluginContainer.this.closable(tabList);
			}
		});
		tabMenu.getItems().add(item);
		
		item = new MenuItem(StringTable.getString("General", "CloseAll"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				PluginContainer.this.closable(PluginContainer.this.getTabs());
			}
		});
		tabMenu.getItems().add(item);
		
		tabMenu.setOnShowing(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent event) {
				int tabCount = PluginContainer.this.getTabs().size();
				// With one tab open, Close Others and Close All are disabled; with two or more,
				// both are re-enabled each time the menu shows.
				if (tabCount == 1) {
					tabMenu.getItems().get(1).setDisable(true);
					tabMenu.getItems().get(2).setDisable(true);	
				} else {
					tabMenu.getItems().get(1).setDisable(false);
					tabMenu.getItems().get(2).setDisable(false);	
				}
			}	  
		});
	}
	
	/**
	 * Returns null when no tab is selected; the fire methods below skip their action in that case.
	 */
	public IPlugin getActiveEditor() {
		IPlugin editor = null;
		if (this.getSelectionModel().getSelectedItem() != null)
			editor = (IPlugin)this.getSelectionModel().getSelectedItem().getContent();
		return editor;
	}
	
	/**
	 * Asks once for the whole list if any tab is modified. Returns false on Cancel or when
	 * saveTabList stops on a tab; otherwise removes the listed tabs still open and returns true.
	 * On Unsave, every listed tab loses its marker and has its save process cancelled.
	 */
	public boolean closable(ObservableList<Tab> tabList) {
		boolean hasModifiedTab = false;
		for (Tab tab : tabList) {
			if (tab.getText().endsWith("*")) {
				hasModifiedTab = true;
				break;
			}
		}
        if (hasModifiedTab) {
        	Optional<ButtonType> result = showSaveDialog(StringTable.getString("General", "SaveAllChange"));
			if (result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.YES) {
				if (!saveTabList(tabList)) return false;
			}  else if (result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.NO) {
				for (Tab childTab : tabList) {
					childTab.setText(childTab.getText().replace("*", ""));
					((IPlugin)childTab.getContent()).cancleSaveProcess();
				}
			}  else if(result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.CANCEL_CLOSE){
				return false;
			}
		}
        // With "Close all" the list passed in is getTabs() itself, so the tabs still open are
        // copied first; each removed tab gets its onClosed event, which unloads its plugin.
        ObservableList<Tab> closedTabs = FXCollections.observableArrayList(tabList);
        // saveTabList has already removed and closed the tabs it handled, so retainAll keeps their
        // CLOSED event from firing twice; after a full save the copy is empty.
        closedTabs.retainAll(this.getTabs());
        this.getTabs().removeAll(closedTabs);
        for (Tab closedTab : closedTabs) {
            Event.fireEvent(closedTab, new Event(Tab.CLOSED_EVENT));
        }
        return true;
	}	
	
	/**
	 * Walks backwards because each saved tab is removed from the pane, which may be the same list
	 * as tabList. Stops at the first tab still modified after save or whose save fails, leaving
	 * that tab and the rest open.
	 */
	private boolean saveTabList(ObservableList<Tab> tabList) {
		boolean allSavable = true;
		for (int i = tabList.size() - 1; i >= 0; i--) {
			Tab tab = tabList.get(i);
			if (tab.getText().endsWith("*")) {
				 try{
					((IPlugin)tab.getContent()).save();
				 	boolean savable = !((IPlugin)tab.getContent()).isModified();
				 	if(!savable){
				 		allSavable = false; //false代表不可关闭
				 		return allSavable;
				 	}
				 }catch(Throwable e){
					e.printStackTrace();
					return false;
				 }
			} 
			// Unmodified tabs in the list are removed here too. For tabs [A*, B, C*], C is saved
			// and removed, then B removed, then A saved; if A is still modified afterwards, false
			// is returned with A open and B and C already closed.
			this.getTabs().remove(tab);
			Event.fireEvent(tab, new Event(Tab.CLOSED_EVENT));
		}
		return allSavable;
	}
	
	/**
	 * Blocks until the user answers; callers act on the chosen button's data: YES saves, NO
	 * discards, CANCEL_CLOSE keeps the tabs open.
	 */
	private Optional<ButtonType> showSaveDialog(String showText) {
		Dialog<ButtonType> dlg = new Dialog<>();
		dlg.setTitle(StringTable.getString("General", "Prompt"));
		dlg.initOwner(Utils.getWindow(null));
		
		dlg.getDialogPane().setContentText(showText);
		ButtonType yes = new ButtonType(StringTable.getString("General", "Save"), ButtonBar.ButtonData.YES);
		ButtonType no = new ButtonType(StringTable.getString("General", "Unsave"), ButtonBar.ButtonData.NO);
		ButtonType cancel = new ButtonType(StringTable.getString("General", "Cancel"),
				ButtonBar.ButtonData.CANCEL_CLOSE);
		dlg.getDialogPane().getButtonTypes().addAll(yes, no, cancel);
		
		Optional<ButtonType> result = dlg.showAndWait();
		return result;
	}
	
	@Override
	public void setModifiedFlag(IPlugin editor, boolean flag) {
		String tabKey = editor.getResource();
	    Tab tab = getTab(tabKey);
	    if (tab == null) return ;
	    if (flag) {
	    	tab.setText(editor.getCaption() + "*");
	    } else {
	    	tab.setText(editor.getCaption());
	    }
	}

	@Override
	public void closeDeletedTab(ResourceTreeItem item) {
		if (item.getType() == ResItemType.PROJECT){
			closeFoldTab(item);
		}
		else if(item.getType() == ResItemType.FOLD){
			closeFoldTab(item);
		}
		else if (item.getType() == ResItemType.XML) {
			closeTab(item);
		}
	}
	
	private void closeFoldTab(ResourceTreeItem foldItem){
		int size = foldItem.getChildren().size();
		for(int i=0; i<size; i++){
			ResourceTreeItem childItem = (ResourceTreeItem)foldItem.getChildren().get(i);
			// XML and BPM children close their tabs and nested folders recurse; any other child
			// type is skipped.
			if(childItem.getType() == ResItemType.XML || childItem.getType() == ResItemType.BPM){
				closeTab(childItem);
			}else if(childItem.getType() == ResItemType.FOLD){
				closeFoldTab(childItem);
			}
		}
	}
	
	private void closeTab(ResourceTreeItem item){
		String key = "";
			key = item.getResource();
		Tab deletedTab = getTab(key);
	    // Removes the tab without a save prompt. When no tab has this key, getTab returns null and
	    // contains(null) is false, so nothing is removed.
	    if (this.getTabs().contains(deletedTab)) this.getTabs().remove(deletedTab);
	}

	/**
	 * Each fire method forwards one edit command to the selected editor and does nothing when no
	 * tab is selected.
	 */
	public void fireDelete() {
		IPlugin plugin = this.getActiveEditor();
		if (plugin != null) {
			plugin.delete();
		}
	}

	public void fireCopy() {
		IPlugin plugin = this.getActiveEditor();
		if (plugin != null) {
			plugin.copy();
		}
	}

	public void firePaste() {
		IPlugin plugin = this.getActiveEditor();
		if (plugin != null) {
			plugin.paste();
		}
	}

	public void fireCut() {
		IPlugin plugin = this.getActiveEditor();
		if (plugin != null) {
			plugin.cut();
		}
	}

	public void fireUndo() {
		IPlugin plugin = this.getActiveEditor();
		if (plugin != null) {
			plugin.undo();
		}
	}

	public void fireRedo() {
		IPlugin plugin = this.getActiveEditor();
		if (plugin != null) {
			plugin.redo();
		}
	}
	
}
