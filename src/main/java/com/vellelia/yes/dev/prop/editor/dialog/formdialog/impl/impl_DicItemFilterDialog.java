/*
 * Edits a collection of dictionary item filters in a dialog with a tree on the left and an
 * ItemFilterPane on the right. showContent clones the incoming MetaItemFilterCollection into
 * tempItems and builds a three-level tree: a root row, one parent row per item key (tracked in
 * itemKeyRowMap), and one leaf row per MetaFilter condition. Selecting a leaf saves the pane's
 * pending edits and loads that leaf's MetaFilter into the pane. The buttons and each cell's
 * context menu add, delete and reorder leaves through doContextMenuEcent. getContent saves the
 * pane once more and rebuilds the collection from the tree's current order, so the tree, not
 * tempItems, decides what is returned.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.dev.prop.editor.dialog.util.DictFilterTreeItem;
import com.vellelia.yes.dev.prop.editor.dialog.util.IDictFilterCallBack;
import com.vellelia.yes.dev.prop.editor.dialog.util.ItemFilterPane;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;

import org.controlsfx.tools.Utils;

/**
 * Implements IDictFilterCallBack so the right pane, which receives this dialog in its constructor,
 * can ask for the selected condition to be moved under another item key.
 */
public class impl_DicItemFilterDialog extends Dialog<ButtonType> implements IDictFilterCallBack {

	private VBox content = null;
	/**
	 * Action codes shared by the buttons and the context menu and dispatched in
	 * doContextMenuEcent.
	 */
	private final static int NEW_ITEM = 1;
	private final static int DELETE_ITEM = 2;
	private final static int UP_ITEM = 3;
	private final static int DOWN_ITEM = 4;
	/**
	 * Set by showContent from the component type. When true, getContent writes each parent row's
	 * key into its MetaItemFilter, and the flag is passed to the pane on every load.
	 */
	boolean isDynamic = false;				// 判定条件是否动态加载
	private HBox buttonBox = null;					// 按钮容器
	ItemFilterPane rightBox = null;			// 右侧内容展示
	TreeView<DictFilterTreeItem> itemFilterTree = null;	// 检索项及其条件
	/**
	 * Stays empty unless the edited object is a grid cell; it is handed to the right pane on
	 * construction and on every load.
	 */
	String gridKey = "";
	/**
	 * Item key used for filters that carry no key of their own, and for the parent row created
	 * when New is used on the root.
	 */
	private String currItemKey = null;
	
	private ILiteForm liteForm = null;
	private Button newBtn = null;
	Button delBtn = null;
	Button upBtn = null;
	Button downBtn = null;
	/**
	 * Working collection: filled with clones in showContent, extended by New, pruned by Delete,
	 * and cleared and rebuilt from the tree in getContent.
	 */
	private MetaItemFilterCollection tempItems = null;
	/**
	 * One parent row per item key, so several filters with the same key share a single row.
	 */
	private HashMap<String, TreeItem<DictFilterTreeItem>> itemKeyRowMap = new HashMap<String, TreeItem<DictFilterTreeItem>>();
	/**
	 * Naming counter for applyNewName, reset to 0 by each showContent.
	 */
	private int index = 0;
	private String style = "-fx-border-width:1;-fx-border-color:#adadad;-fx-background-color:#eaeaea;";
	private IPropertyObject object = null;

	/**
	 * The object, its lite form and the grid key must be set before layoutContent runs, because
	 * the right pane is created there from liteForm and gridKey.
	 */
	public impl_DicItemFilterDialog(IPropertyObject object) {
		this.object = object;
		this.liteForm = LiteFormUtil.getLiteForm(object);
		
		if (object instanceof PropDesignGridCell2) {
			PropDesignGridCell2 cell = (PropDesignGridCell2) object;
			this.gridKey = cell.getGrid().getKey();
		}
		
		initDialog();	
		this.content = new VBox();
		this.content.setSpacing(10);
		this.content.setPrefSize(1000, 500);
		layoutContent();
		getDialogPane().setContent(content);
		this.setResizable(true);
	}

	// 左侧树 + 右侧面板
	private void layoutContent() {		
		VBox leftBox = getLeftBox();
		rightBox = getRightBox();
		HBox hbox = new HBox();
		hbox.setStyle(style);
		hbox.setSpacing(5);
		hbox.setPadding(new Insets(5));
		hbox.getChildren().addAll(leftBox, rightBox);
		// The right pane takes the extra width; the tree keeps its preferred width of 190.
		HBox.setHgrow(rightBox, Priority.ALWAYS);
		content.getChildren().addAll(hbox);
		VBox.setVgrow(hbox, Priority.ALWAYS);
		// Stays disabled until the tree selects a leaf.
		rightBox.setDisable(true);
	}

	// 包括左侧的树和按钮栏
	private VBox getLeftBox() {
		itemFilterTree = getItemFilterListView();
		itemFilterTree.setPrefWidth(190);
		buttonBox = getButtonPane();
		
		VBox vbox = new VBox();
		vbox.setSpacing(5);
		vbox.getChildren().addAll(itemFilterTree, buttonBox);
		VBox.setVgrow(itemFilterTree, Priority.ALWAYS);
		return vbox;
	}
	
	// 展开的右侧内容
	private ItemFilterPane getRightBox() {
		// Created once. Later changes of form or grid reach the pane through updateRightBoxContent
		// instead of a new pane.
		if (rightBox == null) {
			rightBox = new ItemFilterPane(this.liteForm, this, gridKey);
		}
		return rightBox;
	}
	
	private TreeView<DictFilterTreeItem> getItemFilterListView() {
		itemFilterTree = new TreeView<DictFilterTreeItem>();

		itemFilterTree.setCellFactory(new Callback<TreeView<DictFilterTreeItem>, TreeCell<DictFilterTreeItem>>() {
			@Override
			public TreeCell<DictFilterTreeItem> call(TreeView<DictFilterTreeItem> param) {
				DictFilterTreeCell treeCell = new DictFilterTreeCell();
				return treeCell;
			}
		});
		
		// 监听选项变化
		itemFilterTree.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<DictFilterTreeItem>>() {
			@Override
			public void changed(ObservableValue<? extends TreeItem<DictFilterTreeItem>> observable,
					TreeItem<DictFilterTreeItem> oldValue, TreeItem<DictFilterTreeItem> newValue) {
				// Save runs on every selection change, even when the new value is null, so edits
				// to the previously shown leaf are written back before the pane is reloaded.
				rightBox.requestFocus();
				// 保存原数据，加载新的内容
				rightBox.save();

				if (newValue != null) {
					DictFilterTreeItem item = newValue.getValue();
					if (item.isLeaf()) {
						rightBox.setDisable(false);
						// The parent row's text serves as the item key for the selected leaf.
						String itemKey = newValue.getParent().getValue().toString();
						rightBox.loadData(isDynamic, itemKey, (MetaFilter)item.getMetaObject(), gridKey);
						delBtn.setDisable(false);
						upBtn.setDisable(false);
						downBtn.setDisable(false);
					} else {
						rightBox.setDisable(true);
						delBtn.setDisable(true);
						upBtn.setDisable(true);
						downBtn.setDisable(true);
					}
				}
			}
		});
		return itemFilterTree;
	}

	private HBox getButtonPane() {
		// Each button runs its action code against the current tree selection. Only New starts
		// enabled, because nothing is selected yet.
		newBtn = new ItemFilterTreeButton(StringTable.getString("Common", "New"), NEW_ITEM);
		delBtn = new ItemFilterTreeButton(StringTable.getString("Common", "Delete"), DELETE_ITEM);
		upBtn = new ItemFilterTreeButton(StringTable.getString("Common", "Up"), UP_ITEM);
		downBtn = new ItemFilterTreeButton(StringTable.getString("Common", "Down"), DOWN_ITEM);
		buttonBox = new HBox();
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		buttonBox.setSpacing(5);
		buttonBox.setPadding(new Insets(4, 4, 4, 4));
		buttonBox.getChildren().addAll(newBtn, delBtn, upBtn, downBtn);
		newBtn.setDisable(false);
		delBtn.setDisable(true);
		upBtn.setDisable(true);
		downBtn.setDisable(true);
		return buttonBox;
	}

	// 对话框基本属性及事件
	private void initDialog() {
		// The owner window comes from ControlsFX Utils.getWindow called without a node.
		Window window = Utils.getWindow(null);
		initOwner(window);
		// 设置基本信息
		setTitle(StringTable.getString("General", "Set"));
		// 绑定按键事件
		Scene scene = this.getDialogPane().getScene();
		Window sceneWin = scene.getWindow();
		// The filter sits on the dialog's own window, so it sees Escape before the dialog's
		// default handling. Consuming the event keeps Escape from closing the dialog.
		sceneWin.addEventFilter(KeyEvent.ANY, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ESCAPE) {
					if (denyEscapeClose()) {
						event.consume(); // 事件交给ide处理，过滤调系统自己对Esc的处理
					}
				}
			}
		});
		// 设置字体大小，设置按钮
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		// OK and CLOSE are the only results; the caller reads the chosen ButtonType.
		final ButtonType buttonTypeOK = ButtonType.OK;
		final ButtonType buttonTypeCancel = ButtonType.CLOSE;
		getDialogPane().getButtonTypes().addAll(buttonTypeOK, buttonTypeCancel);
	}

	/**
	 * Always returns true, so every Escape is consumed. Before that, a focused node that
	 * implements IDevEscEventHandler is handed the key through fireEscPressed.
	 */
	protected boolean denyEscapeClose() {
		Scene scene = this.getDialogPane().getScene();
		Node node = scene.getFocusOwner();
		if (node instanceof IDevEscEventHandler) {
			// 焦点在其它编辑器上，派发Esc事件
			IDevEscEventHandler handler = (IDevEscEventHandler) node;
			handler.fireEscPressed();
		}
		return true;
	}
	
	/**
	 * Resets the pane, the counter, tempItems and the row map before rebuilding, so the same
	 * dialog can be filled again with a new value.
	 */
	public void showContent(Object value) {
		rightBox.clearItemFilterInfoPane();
		this.index = 0;
		this.tempItems = new MetaItemFilterCollection();
		itemKeyRowMap.clear();
		// type stays -1 unless the object is a design component or a grid cell. The codes checked
		// below choose isDynamic and currItemKey; any other code leaves both as they were.
		int type = -1;
		String dictItemKey = "";
		if (this.object instanceof BaseDesignComponent2) {
			BaseDesignComponent2 component = (BaseDesignComponent2) this.object;
			type = component.getComponentType();
			// 字典控件
			if (type == 206) {
				dictItemKey = ((MetaDict) component.getMetaObject()).getItemKey();
			}
		}
		
		if (this.object instanceof PropDesignGridCell2) {
			PropDesignGridCell2 cell = (PropDesignGridCell2) this.object;
			MetaGridCell metaGridCell = (MetaGridCell) cell.getMetaObject();
			type = metaGridCell.getCellType();
			// For a grid cell, the dictionary item key is read from the cell properties viewed as
			// MetaDictProperties.
			dictItemKey = ((MetaDictProperties) (Object) metaGridCell.getProperties()).getItemKey();
		}
		
		// 241 turns dynamic mode on, and 244 and 206 turn it off. 241 and 244 use the fixed key
		// "DictItemFilter", while 206 uses the dictionary's own item key.
		if (type == 241) {
			isDynamic = true;
			currItemKey = "DictItemFilter";
		} else if (type == 244) {
			isDynamic = false;
			currItemKey = "DictItemFilter";
		} else if (type == 206) {
			isDynamic = false;
			currItemKey = dictItemKey;
		}
		
		String filterTitle = StringTable.getString("Form", "Filter");
		DictFilterTreeItem dictFilterTreeItem = new DictFilterTreeItem(filterTitle);
		dictFilterTreeItem.setIsRoot(true);
		TreeItem<DictFilterTreeItem> root = new TreeItem<DictFilterTreeItem>(dictFilterTreeItem);
		root.setExpanded(true);
		// A null value leaves a tree with only the root row.
		if (value != null) {
			MetaItemFilterCollection items = (MetaItemFilterCollection) value;

			for (int i = 0; i < items.size(); i++) {
				MetaItemFilter item = items.get(i);
				// Rows are built from the clones collected in tempItems, not from the filters of
				// the passed collection.
				MetaItemFilter tempItem = (MetaItemFilter) item.clone();
				tempItems.add(tempItem);
			}

			MetaItemFilter itemFilter = null;
			Iterator<MetaItemFilter> it = tempItems.iterator();
			TreeItem<DictFilterTreeItem> itemKeyRow = null;
			while (it.hasNext()) {
				itemFilter = it.next();

				String filterItemKey = itemFilter.getItemKey();
				// Filters without a key are grouped under currItemKey. With currItemKey
				// "DictItemFilter", an unkeyed filter and one keyed "DictItemFilter" share a row.
				if (filterItemKey == null || filterItemKey.isEmpty()) {
					filterItemKey = this.currItemKey;
				}

				// 先添加检索项
				if (!itemKeyRowMap.containsKey(filterItemKey)) {
					dictFilterTreeItem = new DictFilterTreeItem(filterItemKey);
					dictFilterTreeItem.setMetaObject(itemFilter);
					dictFilterTreeItem.setIsParent(true);
					itemKeyRow = new TreeItem<DictFilterTreeItem>(dictFilterTreeItem);
					itemKeyRow.setExpanded(true);

					root.getChildren().add(itemKeyRow);
					itemKeyRowMap.put(filterItemKey, itemKeyRow);
				}

				itemKeyRow = itemKeyRowMap.get(filterItemKey);
				// 添加值
				TreeItem<DictFilterTreeItem> treeRow = null;
				MetaFilter metaFilter = null;
				Iterator<MetaFilter> itMetaFilter = itemFilter.iterator();
				while (itMetaFilter.hasNext()) {
					metaFilter = itMetaFilter.next();
					// Leaf labels are numbered across the whole tree, not per parent, so the third
					// leaf loaded gets the base label followed by 2.
					dictFilterTreeItem = new DictFilterTreeItem(applyNewName());
					dictFilterTreeItem.setMetaObject(metaFilter);
					dictFilterTreeItem.setIsLeaf(true);
					treeRow = new TreeItem<DictFilterTreeItem>(dictFilterTreeItem);
					itemKeyRow.getChildren().add(treeRow);
				}
			}
		}

		itemFilterTree.setRoot(root);

		TreeItem<DictFilterTreeItem> selectItem = null;
		// With filters loaded, the first leaf of the first parent row is selected, and the
		// listener enables and fills the pane. Otherwise the root is selected and the pane stays
		// disabled.
		if (tempItems.size() > 0) {
			selectItem = root.getChildren().get(0).getChildren().get(0);
			itemFilterTree.getSelectionModel().select(selectItem);
		} else {
			itemFilterTree.getSelectionModel().select(root);
		}
	}

	/**
	 * Saves the pane, then walks the parent rows in display order and gathers their leaves'
	 * MetaFilters, so moving leaves with Up and Down changes the output order.
	 */
	public MetaItemFilterCollection getContent() {
		rightBox.save();
		TreeItem<DictFilterTreeItem> root = itemFilterTree.getRoot();
		this.tempItems.clear();

		MetaItemFilter itemFilter = null;
		Iterator<TreeItem<DictFilterTreeItem>> it = null;
		TreeItem<DictFilterTreeItem> treeItem = null;

		it = root.getChildren().iterator();
		while (it.hasNext()) {
			treeItem = it.next();
			String itemKey = treeItem.getValue().toString();

			itemFilter = new MetaItemFilter();
			// Only dynamic mode records the key on each group; otherwise the rebuilt groups carry
			// no key.
			if (isDynamic) {
				itemFilter.setItemKey(itemKey);
			}
			saveLeafElement(treeItem, itemFilter);
			// Parent rows left without leaves, for example after all their conditions were
			// deleted, are dropped from the result.
			if (itemFilter.size() > 0) {
				this.tempItems.add(itemFilter);
			}
		}
		rightBox.clearItemFilterInfoPane();
		// Returns null rather than an empty collection when no condition remains.
		return (this.tempItems.size() > 0 ? this.tempItems : null);
	}

	/**
	 * Parent rows hold only leaf rows, so each child's meta object is a MetaFilter; they are
	 * appended in row order.
	 */
	private void saveLeafElement(TreeItem<DictFilterTreeItem> parentTreeItem, MetaItemFilter itemFilter) {
		Iterator<TreeItem<DictFilterTreeItem>> it;
		TreeItem<DictFilterTreeItem> treeItem = null;
		it = parentTreeItem.getChildren().iterator();
		while (it.hasNext()) {
			treeItem = it.next();
			itemFilter.add((MetaFilter) treeItem.getValue().getMetaObject());
		}
	}

	// 将当前选中的条件移到新的检索项下
	@Override
	public void updateItemKey(String newItemKey) {
		// Runs on the current selection, which must be a leaf so that its parent is a keyed parent
		// row.
		TreeItem<DictFilterTreeItem> currItem = itemFilterTree.getSelectionModel().getSelectedItem();
		TreeItem<DictFilterTreeItem> oldParent = currItem.getParent();
		String oldItemKey = oldParent.getValue().toString();
		// Keys are compared ignoring case, so changing "Abc" to "ABC" leaves the leaf where it is.
		if (newItemKey.equalsIgnoreCase(oldItemKey)) {
			return;
		}
		// getParentTreeItem may return a row already in the tree or a newly registered one that is
		// not attached yet, hence the contains check.
		TreeItem<DictFilterTreeItem> newParent = getParentTreeItem(newItemKey);
		if (!itemFilterTree.getRoot().getChildren().contains(newParent)) {
			itemFilterTree.getRoot().getChildren().add(newParent);
		}
		oldParent.getChildren().remove(currItem);
		// An emptied old parent row is removed from the tree and from itemKeyRowMap, so a later
		// use of that key builds a fresh row.
		if (oldParent.getChildren().size() == 0) {
			itemFilterTree.getRoot().getChildren().remove(oldParent);
			String itemKey = oldParent.getValue().toString();
			itemKeyRowMap.remove(itemKey);
		}
		newParent.getChildren().add(currItem);
		// Removing the row can change the selection. Selecting it again runs the listener, which
		// saves and reloads the pane with the new parent key.
		itemFilterTree.getSelectionModel().select(currItem);
	}

	/**
	 * Each cell builds its own context menu with items added in the order New, Delete, Up, Down.
	 * updateItem reaches them by those positions 0 to 3, so that order must be kept.
	 */
	private class DictFilterTreeCell extends TreeCell<DictFilterTreeItem> {
		private ContextMenu contextMenu = null;

		public DictFilterTreeCell() {
			if (contextMenu == null) {
				contextMenu = new ContextMenu();
				MenuItem item = null;

				// 添加
				item = new MenuItem(StringTable.getString("Common", "New"));
				item.setId("new");
				item.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						TreeItem<DictFilterTreeItem> treeItem = getTreeItem();
						doContextMenuEcent(treeItem, NEW_ITEM);
					}
				});
				contextMenu.getItems().add(item);

				// 删除
				item = new MenuItem(StringTable.getString("Common", "Delete"));
				item.setId("delete");
				item.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						TreeItem<DictFilterTreeItem> treeItem = getTreeItem();
						doContextMenuEcent(treeItem, DELETE_ITEM);
					}
				});
				contextMenu.getItems().add(item);

				// 上移
				item = new MenuItem(StringTable.getString("Common", "Up"));
				item.setId("up");
				item.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						TreeItem<DictFilterTreeItem> treeItem = getTreeItem();
						doContextMenuEcent(treeItem, UP_ITEM);
					}
				});
				contextMenu.getItems().add(item);

				// 下移
				item = new MenuItem(StringTable.getString("Common", "Down"));
				item.setId("down");
				item.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						TreeItem<DictFilterTreeItem> treeItem = getTreeItem();
						doContextMenuEcent(treeItem, DOWN_ITEM);
					}
				});
				contextMenu.getItems().add(item);
			}
		}

		@Override
		public void updateItem(DictFilterTreeItem p, boolean empty) {
			super.updateItem(p, empty);
			// Empty cells drop the menu, so right-clicking blank tree space shows nothing.
			if (empty) {
				setText(null);
				setContextMenu(null);
			} else {
				setText(p.toString());
				// Root and parent rows offer only New; leaf rows offer all four actions.
				if (p.isRoot()) {
					contextMenu.getItems().get(0).setVisible(true);
					contextMenu.getItems().get(1).setVisible(false);
					contextMenu.getItems().get(2).setVisible(false);
					contextMenu.getItems().get(3).setVisible(false);
				} else if (p.isParent()) {
					contextMenu.getItems().get(0).setVisible(true);
					contextMenu.getItems().get(1).setVisible(false);
					contextMenu.getItems().get(2).setVisible(false);
					contextMenu.getItems().get(3).setVisible(false);
				} else {
					contextMenu.getItems().get(0).setVisible(true);
					contextMenu.getItems().get(1).setVisible(true);
					contextMenu.getItems().get(2).setVisible(true);
					contextMenu.getItems().get(3).setVisible(true);
				}
				setContextMenu(contextMenu);
			}
		}
	}

	/**
	 * Acts on whatever row is selected at click time, through the same dispatch as the context
	 * menu.
	 */
	class ItemFilterTreeButton extends Button {

		public ItemFilterTreeButton(String text, final int type) {
			super(text);
			setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					doContextMenuEcent(itemFilterTree.getSelectionModel().getSelectedItem(), type);
				}
			});
		}
	}

	/**
	 * Shared dispatcher for buttons and menu items, where treeItem is the row acted on. The local
	 * index here is a plain position and shadows the naming counter field.
	 */
	void doContextMenuEcent(TreeItem<DictFilterTreeItem> treeItem, int type) {
		DictFilterTreeItem dictFilterTreeItem = null;
		TreeItem<DictFilterTreeItem> parentItem = null;
		MetaItemFilter parentFilter = null;
		String itemKey = null;
		int index = -1;

		switch (type) {
		case NEW_ITEM:
			// Saves the current leaf's pending edits before the new leaf takes over the pane.
			rightBox.save();

			dictFilterTreeItem = treeItem.getValue();
			// New on the root targets the currItemKey row, creating and attaching it on first use.
			// On a leaf it adds a sibling, and on a parent row it adds a child.
			if (dictFilterTreeItem.isRoot()) {
				if (!itemKeyRowMap.containsKey(currItemKey)) {
					parentItem = getParentTreeItem(currItemKey);
					treeItem.getChildren().add(parentItem);
					itemKeyRowMap.put(currItemKey, parentItem);
				}
				parentItem = itemKeyRowMap.get(currItemKey);
			} else if (dictFilterTreeItem.isLeaf()) {
				parentItem = treeItem.getParent();
			} else {
				parentItem = treeItem;
			}
			itemKey = parentItem.getValue().toString();
			MetaFilter metaFilter = new MetaFilter();
			metaFilter.setItemKey(itemKey);
			// 获取父级添加
			parentFilter = tempItems.get(itemKey);
			if (parentFilter == null) {
				parentFilter = new MetaItemFilter();
				parentFilter.setItemKey(itemKey);
				this.tempItems.add(parentFilter);
			}
			parentFilter.add(metaFilter);

			DictFilterTreeItem item = new DictFilterTreeItem(applyNewName());
			item.setMetaObject(metaFilter);
			item.setIsLeaf(true);
			TreeItem<DictFilterTreeItem> child1 = new TreeItem<DictFilterTreeItem>(item);
			parentItem.getChildren().add(child1);

			// Selecting the new leaf fires the listener, which saves and loads the pane; the
			// loadData call that follows loads the same filter a second time.
			itemFilterTree.getSelectionModel().select(child1);
			rightBox.loadData(isDynamic, itemKey, metaFilter, gridKey);
			break;
		case DELETE_ITEM:
			// Asks for confirmation first. Only an explicit OK removes the condition from its
			// tempItems group and from the tree.
			final Dialog<ButtonType> dialog = new Dialog<ButtonType>();
			dialog.initOwner(Utils.getWindow(null));
			dialog.setTitle(StringTable.getString("General", "Delete"));
			dialog.getDialogPane().setContentText(StringTable.getString("General", "DeleteConfirm"));
			dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
			Optional<ButtonType> result = dialog.showAndWait();
			if (result.isPresent() && result.get() == ButtonType.OK) {
				parentItem = treeItem.getParent();
				itemKey = parentItem.getValue().toString();
				parentFilter = tempItems.get(itemKey);
				if (parentFilter != null) {
					parentFilter.remove((MetaFilter) treeItem.getValue().getMetaObject());
				}
				// The parent row stays even when emptied; getContent skips it.
				parentItem.getChildren().remove(treeItem);
			}
			break;
		case UP_ITEM:
			parentItem = treeItem.getParent();
			index = parentItem.getChildren().indexOf(treeItem);
			// Moves one place within the same parent. Index 0 stays put and index 2 goes to 1; the
			// row is re-selected because removing it disturbs the selection.
			if (index > 0) {
				parentItem.getChildren().remove(index);
				parentItem.getChildren().add(index - 1, treeItem);
				itemFilterTree.getSelectionModel().select(treeItem);
			}
			break;
		case DOWN_ITEM:
			parentItem = treeItem.getParent();
			index = parentItem.getChildren().indexOf(treeItem);
			// The last child cannot move down: with three children, index 2 stays and index 0 goes
			// to 1.
			if (index < parentItem.getChildren().size() - 1) {
				parentItem.getChildren().remove(index);
				parentItem.getChildren().add(index + 1, treeItem);
				itemFilterTree.getSelectionModel().select(treeItem);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the registered row for a key, or creates a row holding a new keyed MetaItemFilter,
	 * registers it and returns it without attaching it to the tree; callers attach it.
	 */
	public TreeItem<DictFilterTreeItem> getParentTreeItem(String itemKey) {
		if (itemKeyRowMap.containsKey(itemKey)) {
			return itemKeyRowMap.get(itemKey);
		}
		DictFilterTreeItem parentTreeItem = new DictFilterTreeItem(itemKey);
		MetaItemFilter itemFilter = new MetaItemFilter();
		itemFilter.setItemKey(itemKey);
		parentTreeItem.setIsParent(true);
		parentTreeItem.setMetaObject(itemFilter);
		TreeItem<DictFilterTreeItem> parent = new TreeItem<DictFilterTreeItem>(parentTreeItem);
		parent.setExpanded(true);
		itemKeyRowMap.put(itemKey, parent);
		return parent;
	}

	/**
	 * Builds leaf labels from the localized base: counter 0 gives the bare base, after which the
	 * counter is appended, giving base, base1, base2. The counter advances on every call.
	 */
	private String applyNewName() {
		String name = StringTable.getString("Form", "FilterCondition");
		name += (index == 0) ? "" : index ;
		index++;
		return name;
	}

	/**
	 * Rebinds the dialog to another object and passes the new form and grid key to the existing
	 * right pane. The tree is left as it was, and showContent reads this.object, so it must be
	 * called afterwards to load that object's filters.
	 */
	public void updateDialogContent(IConfigEnv context, IPropertyObject object, Property property) {
		this.object = object;
		this.liteForm = LiteFormUtil.getLiteForm(object);
		
		if (object instanceof PropDesignGridCell2) {
			PropDesignGridCell2 cell = (PropDesignGridCell2) object;
			this.gridKey = cell.getGrid().getKey();
		}
		
		rightBox.updateRightBoxContent(this.liteForm, this, this.gridKey);
	}
	
}
