/*
 * Hosts plugin editors as tabs of a TabPane, one tab per resource. addPlugin keys each tab by the
 * editor's resource string and stores it as both the tab id and the tooltip text; modifyTabInfo
 * keeps the two in step when a resource is renamed. A trailing "*" in the tab text marks unsaved
 * changes: setModifiedFlag sets it, and the close button, Close, Close Others and Close All read
 * it to decide whether to show a save dialog. These close paths fire Tab.CLOSED_EVENT so the
 * onClosed handler unloads the plugin, and selection changes update the toolbar and notify the
 * workspace.
 */
package com.vellelia.yes.dev.plugin;

import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.plugin.IPluginContainer;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.MainToolPane;
import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.runmode.RunningEnv;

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

import org.controlsfx.tools.Utils;

/**
 * 编辑器管理容器类<br>
 * 该容器将一个TabPane作为主容器，管理各编辑器所对应的TabItem。
 */
public class PluginContainer extends TabPane implements IPluginContainer{
	/**
	 * Must be a DesignWorkspace at runtime, because the selection listener casts it to reach the
	 * tool pane.
	 */
	private IWorkspace  workspace = null;
	/**
	 * 构造函数
	 * @param workspace 工作空间
	 */
	public PluginContainer(IWorkspace workspace){
		this.getStyleClass().add("plugin-container");
		this.workspace = workspace;
		this.setTabClosingPolicy(TabClosingPolicy.ALL_TABS);
		
		// Every tab's content is the IPlugin set in addPlugin, so the cast holds. When the last
		// tab goes, newTab is null: Save, Undo and Redo are disabled, and fireEditorChanged
		// receives null.
		this.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {  //监听tab标签被选择的情况
			@Override
			public void changed(ObservableValue<? extends Tab> observable, Tab oldTab, Tab newTab) {
				DesignWorkspace workSpace = (DesignWorkspace) workspace;
				MainToolPane toolPane = workSpace.getToolPane();
				IPlugin editor = null;
				if (newTab != null) {   //被选择的tab
					editor = (IPlugin)newTab.getContent();
					toolPane.getSaveButton().setDisable(false);  // 工具栏中保存按钮恢复可用
					editor.disposeToolPaneButtonDisable();
				} else {
					toolPane.getSaveButton().setDisable(true);
					toolPane.getUndoButton().setDisable(true);
					toolPane.getRedoButton().setDisable(true);
				}
				workspace.fireEditorChanged(editor);
			}
		});
		
	}
	
	/**
	 * 返回Tab对象
	 * @param key Tab索引号
	 * @return Tab
	 */
	public Tab getTab(String key){
		// Matches on the tab id, which addPlugin sets to the editor's resource. Returns the first
		// match, or null when no open tab has that key.
		for (Tab tab: this.getTabs()){
			if (tab.getId().equals(key))
				return tab;
		}
		return null;
	}
	 private EventHandler<Event> closeEventHandler = new EventHandler<Event>() {   //标签关闭请求的处理
		 public void handle(Event e) {
				// This handler checks the tab raising the close request, which need not be the
				// selected one.
				Tab selectTab =  (Tab) e.getSource();
				selectTab.getContent().requestFocus();
				// Consuming the event cancels the close. Otherwise the TabPane removes the tab and
				// fires its onClosed handler, which unloads the plugin.
				boolean closable = closeVerification(selectTab, selectTab.getText().endsWith("*"));
				if(!closable) {
					e.consume();
				}else {
					//关闭表单的时候释放拖拽控件所占的资源
					DragDropSource.release();
				}
		}
	 };
	 
	 /**
	  * Returns whether the tab may close, and an unmodified tab closes without a prompt. Save
	  * keeps the tab open if the plugin still reports itself modified afterwards. Don't Save
	  * strips the "*" and calls cancleSaveProcess, then allows the close, while Cancel keeps the
	  * tab open. An empty result leaves closable true.
	  */
	 boolean closeVerification(Tab tab, boolean isModify) {
			boolean closable = true;
			IPlugin plugin = (IPlugin) tab.getContent();
			if(isModify) {//关闭的Tab名称有带"*"的时候提示保存和不保存
    			Optional<ButtonType> result = this.showSaveDialog(StringTable.getString("General", "SaveChange"));
    			// A save that throws is printed and keeps the tab open.
    			if(result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.YES) {
    				try {
    					plugin.save();
    					boolean savable = !plugin.isModified();
        				if(!savable) {
        					closable = false;
                    	}
    				}catch (Throwable e) {
						e.printStackTrace();
						closable = false;
					}
    			}else if(result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.NO) {
    				tab.setText(tab.getText().replace("*", ""));
    				plugin.cancleSaveProcess();
                    
                }else if(result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.CANCEL_CLOSE) {
                	closable = false;
                }
			}
			return closable;
		}
			
	/**
	 * 添加编辑器（对象)  
	 * @param editor 编辑器对象实例
	 */
	@Override
	public void addPlugin(IPlugin editor) {
		//设置待添加的tab
	    String tabKey = editor.getResource();
		// If a tab for this resource already exists, its content is left unchanged and the passed
		// editor is not placed in it; the tab is only selected.
		Tab tab = this.getTab(tabKey);//查找是否已经存在tab，没有tab才添加，否则直接激活tab
		if (tab == null) {
			tab = new Tab(editor.getCaption());
			tab.setTooltip(new Tooltip(editor.getResource()));
			
			this.setTabMenu(tab);
			//增加关闭时操作的判断,没保存时提示用户进行确认是否保存
			//点击关闭按钮
			tab.setOnCloseRequest(this.closeEventHandler);
			//编辑器关闭后调用编辑器的unload方法
			tab.setOnClosed(evt -> {
				                     // The closed tab's content is its plugin. unload runs once
				                     // per CLOSED_EVENT, whether the TabPane fires it or
				                     // Event.fireEvent does in the menu and closable paths.
				                     Tab curTab = (Tab) evt.getSource();
					                 IPlugin curPlugin = (IPlugin)curTab.getContent();
					                 curPlugin.unload();   
			                        });

			tab.setContent((Node) editor);
			// The id is the lookup key for getTab, setModifiedFlag, modifyTabInfo and
			// closeDeletedTab.
			tab.setId(tabKey);   
		}
		editor.setEditorContainer(this);    //与编辑器进行关联		
		
		// An existing tab found by getTab is already in the list, so it is only added when new.
		if (!this.getTabs().contains(tab))
			this.getTabs().add(tab);
		this.getSelectionModel().select(tab);
	}
	
	/**
	 * 当前编辑器是否打开了
	 * @param key 索引号
	 * @return 有打开返回true;否则false
	 */
	@Override
	public boolean hasTabOpened(String key)
	{
		boolean tabOpened = false;
		for (Tab tab: this.getTabs())
		{
			// Matches on tooltip text rather than on the id. Both hold the resource, so the two
			// kinds of lookup agree as long as modifyTabInfo updated both. A matching tab is also
			// selected.
			if (tab.getTooltip().getText().equals(key))
			{
				tabOpened = true;
				if (tab != this.getSelectionModel().getSelectedItem())
					this.getSelectionModel().select(tab);
				break;
			}
		}
		return tabOpened;
	}
	
	/**
	 * 设置Tab菜单
	 * @param menuTab 菜单所属的Tab的对象
	 */
	private void  setTabMenu(Tab menuTab){
		ContextMenu tabMenu = new ContextMenu();
		menuTab.setContextMenu(tabMenu);
		MenuItem item = new MenuItem(StringTable.getString("General", "Close"));
		//当点击关闭菜单时去除表达对tab的引用
		item.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// Runs the same prompt as the close button. This path removes the tab directly, so
				// it fires CLOSED_EVENT itself; that unloads the plugin, and it then releases the
				// drag sources.
				boolean closable = closeVerification(menuTab, menuTab.getText().endsWith("*"));
				if(closable) {
					getTabs().remove(menuTab);
					Event.fireEvent(menuTab, new Event(Tab.CLOSED_EVENT));
					DragDropSource.release();
				}
			}
		});
		tabMenu.getItems().add(item); //先设置好Close，再设置其他，才能保证顺序是正确的
		
		item = new MenuItem(StringTable.getString("General", "CloseOthers"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				ObservableList<Tab> tabs = getTabs();
				// The other tabs are copied into a separate list, so closable can remove them from
				// getTabs without changing the list it is iterating.
				ObservableList<Tab> tabList = FXCollections.observableArrayList();
				for (Tab tab: tabs) {
					if (tab != menuTab) {
						tabList.add(tab);
					}
				}
				// Tabs closed from this menu action skip closeEventHandler, so
				// DragDropSource.release is called for them by the closing code.
				closable(tabList);
			}
		});
		tabMenu.getItems().add(item);
		
		item = new MenuItem(StringTable.getString("General", "CloseAll"));
		item.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				// Passes the live tab list itself; closable and saveTabList both cope with the
				// list shrinking while they work.
				closable(getTabs()); 
			}
		});
		tabMenu.getItems().add(item);
		
		tabMenu.setOnShowing(new EventHandler<WindowEvent>() {
			public void handle(WindowEvent event) {
				// Items 1 and 2 are Close Others and Close All, in the order they were added
				// above. With a single tab, only Close stays enabled.
				int tabCount = getTabs().size();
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
	 * 返回激活了的编辑器
	 * @return 被激活的编辑器对象实例
	 */
	public IPlugin getActiveEditor(){
		IPlugin editor = null;
		if (this.getSelectionModel().getSelectedItem() != null){
			editor = (IPlugin)this.getSelectionModel().getSelectedItem().getContent();
		}
		return editor;
	}
	/**
	 * Asks once for all tabs in tabList if any of them shows "*". Save goes through saveTabList,
	 * which closes tabs as it goes and returns false at the first failed save, leaving the rest
	 * open. Don't Save drops the mark and the pending changes of every listed tab, and Cancel
	 * closes nothing. Returns true once the tabs are closed.
	 */
	public boolean closable(ObservableList<Tab> tabList) {
		boolean hasModifiedTab = false;
		for(Tab tab: tabList) {
			if(tab.getText().endsWith("*")) {
				hasModifiedTab = true;
				break;
			}
		}
		if(hasModifiedTab) {
			Optional<ButtonType> result = showSaveDialog(StringTable.getString("General", "SaveAllChange"));
			if(result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.YES) {
				if(!saveTabList(tabList)) {
					return false;
				}
			}else if(result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.NO) {
				for(Tab childTab: tabList) {
        			childTab.setText(childTab.getText().replace("*", ""));
        			IPlugin polPlugin = (IPlugin) childTab.getContent();
        			polPlugin.cancleSaveProcess();
				}					
			}else if(result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.CANCEL_CLOSE) {
				return false;
			}
		}
		// Working on a copy matters when tabList is getTabs() itself (Close All). retainAll drops
		// the tabs saveTabList already removed, so CLOSED_EVENT, and with it unload, fires once
		// per tab. Example: with tabs A and B*, a successful Save removes both, so closedTabs is
		// empty here.
		ObservableList<Tab> closedTabs = FXCollections.observableArrayList(tabList);
		closedTabs.retainAll(getTabs());
		getTabs().removeAll(closedTabs);
		for (Tab closedTab : closedTabs) {
			Event.fireEvent(closedTab, new Event(Tab.CLOSED_EVENT));
		}
		DragDropSource.release();
		return true;
	}
	
	/**
	 * 保存所有编辑器内容方法
	 * @param tabList
	 */
	private boolean saveTabList(ObservableList<Tab> tabList) {
		//遍历所有的tab，保存编辑器的内容
		boolean allSavable = true;
		// Counts down from the last index because tabList may be getTabs() itself, and each pass
		// removes a tab from it; going down keeps the lower indices valid. Example: with three
		// tabs, index 2 is removed first, then 1, then 0.
		for (int i = tabList.size() - 1; i >= 0; i--) {
			Tab tab = tabList.get(i);
			// Tabs without "*" are not saved, but they are still removed and closed below.
			if(tab.getText().endsWith("*")) {
				try {
					IPlugin polPlugin = (IPlugin) tab.getContent();
    				polPlugin.save();
    				boolean savable = !((IPlugin) tab.getContent()).isModified();
    				if(!savable) {//如果保存失败那么取消关闭的动作，不移除tab
						allSavable = false;
						break;
					}
				}catch (Throwable e) {
					// A save that throws keeps the tab open and stops the loop, like a failed save.
					e.printStackTrace();
					allSavable = false;
					break;
				}
			}
			this.getTabs().remove(tab);
			Event.fireEvent(tab, new Event(Tab.CLOSED_EVENT));
			DragDropSource.release();
		}
		
        // Runs whether or not every save succeeded.
        RunningEnv.getInstance().plusNumber();
        return allSavable;
	}

	/**
	 * 提示用户是否保存
	 * @param showText
	 * @return  包含用户选中的数据
	 */
	private Optional<ButtonType> showSaveDialog(String showText) {
		// Each button carries ButtonData YES, NO or CANCEL_CLOSE, and closeVerification and
		// closable test that data rather than the localized labels.
		Dialog<ButtonType> dlg = new Dialog<ButtonType>();
		dlg.setTitle(StringTable.getString("General", "Prompt"));
		dlg.initOwner(Utils.getWindow(null));
        dlg.getDialogPane().setContentText(showText); 
        ButtonType yes = new ButtonType(StringTable.getString("General", "Save"), ButtonBar.ButtonData.YES);
    	 ButtonType no = new ButtonType(StringTable.getString("General", "Unsave"), ButtonBar.ButtonData.NO);
    	 ButtonType cancel = new ButtonType(StringTable.getString("General", "Cancel"), ButtonBar.ButtonData.CANCEL_CLOSE);
    	 dlg.getDialogPane().getButtonTypes().addAll(yes, no, cancel);
         
        // Blocks until the user picks a button or closes the dialog.
        Optional<ButtonType> result=dlg.showAndWait();
		return result;
	}
	
	/**
	 * 设置标签的修改标志
	 * @param editor  编辑器
	 * @param flag   true：已修改 false：未修改
	 */
	@Override
	public void setModifiedFlag(IPlugin editor,boolean flag){
		// Example: caption "Form1" becomes "Form1*" when flag is true, and the close paths test
		// this text with endsWith("*"). Nothing happens if the editor's resource has no open tab.
		String tabKey = editor.getResource();
		Tab tab = this.getTab(tabKey);
		if(tab == null) return;
		if (flag)
			tab.setText(editor.getCaption() + "*");
		else
			tab.setText(editor.getCaption());
	}
	

	/**
	 * 在已打开的标签中关闭已删除资源的标签
	 * @param key 资源标签key
	 */
	@Override
	public void closeDeletedTab(String key) {
		// If no tab has this key, getTab returns null and contains is false, so nothing is
		// removed. The tab is removed directly, so no CLOSED_EVENT is fired here.
		Tab deletedTab = getTab(key);
		if (getTabs().contains(deletedTab)) {
			this.getTabs().remove(deletedTab);
		}
	}

	@Override
	public void modifyTabInfo(String oldResource, String newResource) {
		// The tab id, the tooltip and the plugin's resource are all updated, so getTab and
		// hasTabOpened find the tab under the new name.
		Tab tab = getTab(oldResource);
		if (tab == null) {
			return;
		}
		tab.setId(newResource);
		tab.getTooltip().setText(newResource);
		((IPlugin) tab.getContent()).setResource(newResource);
	}

	/** 
	 * 删除该文件夹下所有已打开的tab
	 * @param foldItem
	 */
	private void closeFoldTab(ResourceTreeItem foldItem) {
		// Walks the folder's subtree depth first, closing the tab of each openable resource it
		// finds.
		int size = foldItem.getChildren().size();
		for (int i = 0; i< size; i++) {
			ResourceTreeItem childItem = (ResourceTreeItem)foldItem.getChildren().get(i);
			// 类型3、4为可打开的资源节点，类型2为文件夹节点
			if (childItem.getType() == 3 || childItem.getType() == 4) {
				this.closeTab(childItem);
			}
			else if (childItem.getType() == 2) {
				this.closeFoldTab(childItem);
			}
		}
	}

	/** 
	 * 删除tab
	 * @param item
	 */
	private void closeTab(ResourceTreeItem item) {
		String key = "";
		key = item.getResource();
		// Same lookup and removal as closeDeletedTab, keyed by the item's resource.
		Tab deletedTab = getTab(key);
		if (getTabs().contains(deletedTab)) {
			this.getTabs().remove(deletedTab);
		}
	}
	
	//--- 转发 ---
	/**
	 * 删除
	 * 附加删除菜单按钮动作
	 */
	public void fireDelete(){
		// Forwards to the selected tab's plugin and does nothing when no tab is selected. The
		// copy, paste, cut, undo and redo methods below follow the same pattern.
		IPlugin plugin = getActiveEditor();
		if (plugin != null) {
			plugin.delete();
		}
	}
	
	/**
	 * 复制
	 * 附加复制菜单按钮动作
	 */
	public void fireCopy(){
		IPlugin plugin = getActiveEditor();
		if (plugin != null) {
			plugin.copy();
		}
	}
	
	/**
	 * 粘贴
	 * 附加粘贴菜单按钮动作
	 */
	public void firePaste(){
		IPlugin plugin = getActiveEditor();
		if (plugin != null) {
			plugin.paste();
		}
	}
	
	/**
	 * 剪切
	 * 附加剪切菜单按钮动作
	 */
	public void fireCut(){
		IPlugin plugin = getActiveEditor();
		if (plugin != null) {
			plugin.cut();
		}
	}
	
	/**
	 * 撤销
	 * 附加撤销菜单按钮动作
	 */
	public void fireUndo(){
		IPlugin plugin = getActiveEditor();
		if (plugin != null) {
			plugin.undo();
		}
	}
	
	/**
	 * 重做
	 * 附加重做菜单按钮动作
	 */
	public void fireRedo(){
		IPlugin plugin = getActiveEditor();
		if (plugin != null) {
			plugin.redo();
		}
	}

}
