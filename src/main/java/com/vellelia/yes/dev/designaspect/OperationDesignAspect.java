/*
 * Lets the user edit a tree of operations and operation collections in a JavaFX tree table and
 * writes the result back into a CommonDef or Form meta object. The tree is built from the
 * MetaOperationCollection handed to setMetaObject, so setMetaObject must run before load.
 * Selecting a row shows that item's meta in a property pane placed in the container. Edits, menu
 * actions and drag moves change the tree items and their meta objects, then push an EmptyCmd
 * through DoCmd. save rebuilds the nested collection from the tree's current order.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.dev.propertypane.OperationCollectionPropertyPane;
import com.vellelia.yes.dev.propertypane.OperationPropertyPane;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Iterator;
import java.util.Optional;

import javafx.event.EventType;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TitledPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableRow;
import javafx.scene.effect.DropShadow;
import javafx.scene.effect.InnerShadow;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.InputEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import org.controlsfx.tools.Utils;

/**
 * 操作编辑器
 */
public class OperationDesignAspect extends TitledPane implements IAspect {
	/**
	 * Passed to both property panes when they are created; it stays null when the two-argument
	 * constructor is used.
	 */
	private ILiteForm liteForm = null;
	/**
	 * Editor handed to DoCmd with every EmptyCmd; it also supplies the solution path for the
	 * operation property pane.
	 */
	IPlugin editor = null;
	/**
	 * Owning aspect; getCmdQueue delegates to it, so the command queue is shared rather than kept
	 * here.
	 */
	private IAspect aspect = null;
	// 操作列表
	GenericTreeTableView<OptItem> optList = new GenericTreeTableView<OptItem>(); 

	/**
	 * Operation codes read by doContextMenuEvent; each context-menu handler passes one of these
	 * three values.
	 */
	private static final int NEW_OPT = 0;
	private static final int NEW_OPT_COLLECTION = 1;
	private static final int DELETE = 2;
	/**
	 * Custom clipboard format that carries the dragged row's visible index from DRAG_DETECTED to
	 * DRAG_DROPPED.
	 */
	private static final DataFormat dataFormat = new DataFormat("yigoOperationCell");
	/**
	 * One listener instance is reused each time a new OperationPropertyPane is created, so every
	 * such pane reports changes to this aspect.
	 */
	private IPaneValueChange valueChange = new OperationPropertyValueListener(this);

	/**
	 * Host for the property pane; while it is null, showProperty, saveProperty and showContainer
	 * do nothing.
	 */
	IContainer container = null;
	
	/**
	 * Source collection chosen by setMetaObject and read only by load; save builds a new top-level
	 * collection instead of writing into this one.
	 */
	private MetaOperationCollection operationCollection = null;

	/**
	 * Both constructors only store their arguments and then build the UI, so no meta data is shown
	 * until setMetaObject and load are called.
	 */
	public OperationDesignAspect(IPlugin editor, IAspect aspect) {
		this.editor  = editor;
		this.aspect  = aspect;
		this.init();
	}
	
	public OperationDesignAspect(ILiteForm liteForm, IPlugin editor, IAspect aspect) {
		this.liteForm = liteForm;
		this.editor   = editor;
		this.aspect   = aspect;
		this.init();
	}

	/**
	 * 初始化各种事件
	 */
	private void init() {
		/* ***** 设置optList中各种属性及赋值 ****** */
		// 设置列
		TreeTableColumn<OptItem, String> captionColumn = new TreeTableColumn<OptItem, String>(StringTable.getString("General", "Caption"));
		// Column ids are kept distinct, probably so the shared cell value factory can tell the
		// columns apart.
		captionColumn.setId("Caption");
		captionColumn.setPrefWidth(100);
		captionColumn.setSortable(false);

		TreeTableColumn<OptItem, String> keyColumn = new TreeTableColumn<OptItem, String>(StringTable.getString("General", "Key"));
		keyColumn.setId("Key");
		keyColumn.setPrefWidth(150);
		keyColumn.setSortable(false);

		// 设置列属性值
		OptItemCellValueFactory cellValueFactory = new OptItemCellValueFactory(this);

		// A single factory instance serves both columns.
		keyColumn.setCellValueFactory(cellValueFactory);
		captionColumn.setCellValueFactory(cellValueFactory);

		optList.getColumns().add(captionColumn);
		optList.getColumns().add(keyColumn);

		// 属性值编辑
		optList.setRowFactory(new OperationRowFactory(this));

		// 设置根节点
		OptItem rootItem = new OptItem();
		// The root only anchors the top-level items and is hidden by setShowRoot(false), so this
		// key never shows and findInChildren never compares against it.
		rootItem.key = "opteration";
		rootItem.caption = StringTable.getString("Common", "Operation");

		TreeItem<OptItem> root = new TreeItem<OptItem>();
		root.setValue(rootItem);
		root.setExpanded(true);
		optList.setRoot(root);
		optList.setShowRoot(false);
		optList.setEditable(true);

		// 面板展开状态监听
		this.expandedProperty().addListener(new OperationFocusLostListener(this));

		// 绑定项目选择监听器
		optList.getSelectionModel().selectedItemProperty().addListener(new OperationSelectionListener(this));
		// 右键菜单
		optList.setOnMouseClicked(new OperationMouseHandler(this));

		// 按钮面板
		Button newOptButton = new Button(StringTable.getString("Common", "NewOperation"));
		// The bottom buttons and the context menu use separate handler classes, but all of them
		// end in the same tree edits.
		newOptButton.setOnAction(new OperationAddItemHandler(this));

		Button newOptCollectionButton = new Button(StringTable.getString("Common", "NewOperationCollection"));
		newOptCollectionButton.setOnAction(new OperationAddCollectionHandler(this));

		HBox buttonBox = new HBox();
		buttonBox.setAlignment(Pos.CENTER_RIGHT);
		buttonBox.setSpacing(5.0);
		buttonBox.setPadding(new Insets(4, 4, 4, 4));
		buttonBox.getChildren().addAll(newOptButton, newOptCollectionButton);

		BorderPane contentPane = new BorderPane();
		contentPane.setCenter(this.optList);
		contentPane.setBottom(buttonBox);
		contentPane.setPadding(new Insets(10, 10, 10, 10));

		this.setContent(contentPane);
		this.setText(StringTable.getString("Common", "OperationList"));
	}

	/**
	 * 生成操作的Key
	 */
	private String createOptKey() {
		// Returns the lowest free "optKeyN". Because of the post-increment, when optKey1 is taken
		// the first retry tests optKey1 again and then tries optKey2. The lookup ignores case, so
		// an existing "OPTKEY1" also blocks optKey1.
		int i = 1;
		String optKey = "optKey" + i;
		
		// A null curItem means no item is excluded, so every key in the tree counts as taken.
		while(this.findTreeItem(null, optKey) != null) {
			optKey = "optKey" + i++;
		}
		
		return optKey;
	}

	/**
	 * 多语言获取、生成新的操作  Key不能为空-字段
	 */
	final TreeItem<OptItem> createTreeItem(boolean isCollection) {
		// Creates the meta object and the row value together, and item.meta keeps a reference to
		// that meta object, so later property edits reach the same instance that save collects.
		OptItem item = new OptItem();

		if (isCollection) {
			MetaOperationCollection optCollection = new MetaOperationCollection();
			optCollection.setKey(this.createOptKey());
			optCollection.setCaption(StringTable.getString("Common", "NewOperationCollection"));

			item.key = optCollection.getKey();
			item.caption = optCollection.getCaption();
			item.isCollection = true;
			item.meta = optCollection;
		} else {
			MetaOperation opt = new MetaOperation();
			opt.setKey(this.createOptKey());
			opt.setCaption(StringTable.getString("Common", "NewOperation"));

			item.key = opt.getKey();
			item.caption = opt.getCaption();
			item.meta = opt;
		}

		// Rows are always OptItemTreeItem, both here and in loadOptData.
		TreeItem<OptItem> treeItem = new OptItemTreeItem();
		treeItem.setValue(item);

		return treeItem;
	}

	/**
	 * 初始化右键菜单
	 * @param contextMenu 右键菜单
	 * @param isCollection 是否为操作集合
	 * @param canDelete 是否可删除
	 */
	final void initContextMenu(final ContextMenu contextMenu, boolean isCollection, boolean canDelete) {
		// The same menu object is rebuilt on each call, so old entries are removed first.
		contextMenu.getItems().clear();

		MenuItem menuItem_Add = new MenuItem(StringTable.getString("Common", "NewOperation"));
		menuItem_Add.setId("addOpt");
		menuItem_Add.setOnAction(new OperationPrimaryActionHandler(this));
		contextMenu.getItems().add(menuItem_Add);

		// 新增操作集合
		if (isCollection) {
			// The "new collection" entry is offered only when the caller passes isCollection as
			// true.
			MenuItem menuItem_CollectionAdd = new MenuItem(StringTable.getString("Common", "NewOperationCollection"));
			menuItem_CollectionAdd.setId("addOptCollection");
			menuItem_CollectionAdd.setOnAction(new OperationSecondaryActionHandler(this));
			contextMenu.getItems().add(menuItem_CollectionAdd);
		}

		if (canDelete) {
			MenuItem menuItem_Delete = new MenuItem(StringTable.getString("General", "Delete"));
			menuItem_Delete.setId("delete");
			menuItem_Delete.setOnAction(new OperationRemoveHandler(this));
			contextMenu.getItems().add(menuItem_Delete);
		}

		// The showing handler gets the menu itself, so it can adjust the entries again just before
		// the menu appears.
		contextMenu.setOnShowing(new OperationContextMenuShowingHandler(this, contextMenu));
	}

	/**
	 * 右键菜单的各种事件
	 * @param selectedItem 选中的操作项
	 * @param operation 操作处理类型
	 */
	final void doContextMenuEvent(TreeItem<OptItem> selectedItem, int operation) {
		// Placement rules: with no selection the new item goes at the end of the top level. A new
		// operation goes inside a selected collection but after a selected operation. A new
		// collection always goes right after the selected item, at the same level.
		switch (operation) {
		case NEW_OPT: {
			TreeItem<OptItem> newOpt = this.createTreeItem(false);

			if (selectedItem == null) {
				this.optList.getRoot().getChildren().add(newOpt);
			} else {
				OptItem item = selectedItem.getValue();
				// Adding to a collection expands it, so the new child is visible when it is
				// selected below.
				if (item.isCollection) {
					selectedItem.getChildren().add(newOpt);
					selectedItem.setExpanded(true);
				} else {
					// Inserting at index + 1 puts the new item directly after the selected one.
					// Example: with siblings [a, b, c] and b selected, index is 1 and the new item
					// lands at position 2.
					int index = selectedItem.getParent().getChildren().indexOf(selectedItem);
					selectedItem.getParent().getChildren().add(index + 1, newOpt);
				}
			}
			this.optList.getSelectionModel().select(newOpt);
			break;
		}
		case NEW_OPT_COLLECTION: {
			TreeItem<OptItem> newOpt = this.createTreeItem(true);

			if (selectedItem == null) {
				this.optList.getRoot().getChildren().add(newOpt);
			} else {
				// A collection is never nested by this branch; even a selected collection gets its
				// new sibling placed after it.
				int index = selectedItem.getParent().getChildren().indexOf(selectedItem);
				selectedItem.getParent().getChildren().add(index + 1, newOpt);
			}
			this.optList.getSelectionModel().select(newOpt);
			break;
		}
		// Removing a tree item also drops all of its children. The meta objects only leave the
		// saved output when save rebuilds the collection from the tree.
		case DELETE:
			if (selectedItem != null) {
				Dialog<ButtonType> dialog = new Dialog<ButtonType>();
				dialog.initOwner(Utils.getWindow(null));
				dialog.setTitle(StringTable.getString("General", "Delete"));
				dialog.getDialogPane().setContentText(StringTable.getString("General", "DeleteConfirm"));
				dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

				// showAndWait blocks until the user closes the dialog; only an explicit OK removes
				// the item, and closing the dialog without a choice gives an empty result.
				Optional<ButtonType> result = dialog.showAndWait();
				if (result.isPresent() && result.get() == ButtonType.OK) {
					selectedItem.getValue();
					selectedItem.getParent().getChildren().remove(selectedItem);
				}
			}
			break;
		}

		// Runs after every operation code, including a cancelled delete, so a command is queued
		// even when the tree did not change.
		DoCmd.doCmd(this.editor, this, new EmptyCmd());
	}
	
	/**
	 * 按类型处理拖动操作
	 * @param evt 拖动事件
	 */
	@SuppressWarnings({ "unchecked", "unlikely-arg-type" })
	final void onDragEvent(InputEvent evt) {
		// Drag events are delivered with a row as their source; DRAG_DETECTED comes through as a
		// MouseEvent, which is why the parameter type is InputEvent.
		EventType<?> eventType = evt.getEventType();

		// Accepting ANY transfer mode on DRAG_OVER is what allows DRAG_DROPPED to be delivered to
		// the row at all.
		if (eventType == DragEvent.DRAG_OVER) {
			((DragEvent) evt).acceptTransferModes(TransferMode.ANY);

			// 设置阴影效果
			DropShadow shadow = new DropShadow();
			shadow.setRadius(5.0);
			shadow.setOffsetX(3.0);
			shadow.setOffsetY(3.0);
			shadow.setColor(Color.color(0.4, 0.5, 0.5));
			return;
		}

		// Handles the drop by moving the dragged tree item to its new place, then selects it and
		// queues a command.
		if (eventType == DragEvent.DRAG_DROPPED) {
			// 拖动移动操作
			int draggingIndex = TypeConvertor.toInteger(((DragEvent) evt).getDragboard().getContent(dataFormat));
			// A null item means the stored index no longer points at a row, and the drop is
			// ignored.
			TreeItem<OptItem> draggingItem = this.optList.getTreeItem(draggingIndex);
			if (draggingItem == null) {
				return;
			}

			//取消选取状态
			this.optList.getSelectionModel().clearSelection();

			boolean draggingIsCollection = draggingItem.getValue().isCollection;
			TreeTableRow<OptItem> targetRow = (TreeTableRow<OptItem>) evt.getSource();
			TreeItem<OptItem> targetItem = targetRow.getTreeItem();
			TreeItem<OptItem> draggingItemParent = draggingItem.getParent();

			// Dropping onto a row whose key equals the dragged row's key (case-sensitive) is
			// ignored, which covers dropping an item onto itself.
			if (targetItem != null && targetItem.getValue().key.equals(draggingItem.getValue().key)) {
				return;
			}

			// Dropping on an empty area below the last row moves the item to the end of the top
			// level, even if it came from inside a collection.
			if (targetItem == null) { // 移动到末尾
				draggingItemParent.getChildren().remove(draggingItem);
				this.optList.getRoot().getChildren().add(draggingItem);
			} else {
				boolean targetIsCollection = targetItem.getValue().isCollection;
				TreeItem<OptItem> targetItemParent = targetItem.getParent();
				// A drop onto any descendant of the dragged item is ignored, since moving a node
				// under itself would detach it. Every ancestor of the target is checked.
				for (TreeItem<OptItem> ancestor = targetItemParent; ancestor != null; ancestor = ancestor.getParent()) {
					if (ancestor == draggingItem) {
						return;
					}
				}

				// The item is removed before the target index is looked up, so the index already
				// accounts for the shift. Example: with siblings [a, b, c], dragging a onto c
				// leaves [b, c], c sits at index 1, and a is inserted at 2.
				draggingItemParent.getChildren().remove(draggingItem);

				// A collection, or any item dropped on an operation, becomes the target's next
				// sibling. Only an operation dropped on a collection is nested, and it goes in as
				// that collection's first child.
				if (draggingIsCollection || !targetIsCollection) {
					int targetIndex = targetItemParent.getChildren().indexOf(targetItem);
					targetItemParent.getChildren().add(targetIndex + 1, draggingItem);
				} else {
					targetItem.getChildren().add(0, draggingItem);
				}
			}
			// Selecting the moved item fires the selection listener, which refreshes the property
			// pane for it.
			this.optList.getSelectionModel().select(draggingItem);

			// Queues a command for every completed move; the early returns above skip it.
			DoCmd.doCmd(this.editor, this, new EmptyCmd());
			return;
		}

		// 拖动时进入的地方 设置内阴影效果
		if (eventType == DragEvent.DRAG_ENTERED) {
			// The inner shadow marks the row under the pointer and stays until DRAG_EXITED clears
			// it.
			Object source = evt.getSource();
			if (source instanceof TreeTableRow) {
				TreeTableRow<OptItem> row = (TreeTableRow<OptItem>) source;

				InnerShadow shadow = new InnerShadow();
				shadow.setOffsetX(1.0);
				shadow.setColor(Color.web("#666666"));
				shadow.setOffsetY(1.0);
				row.setEffect(shadow);
			}
			return;
		}

		// 拖动时离开的地方时设置为null
		if (eventType == DragEvent.DRAG_EXITED) {
			// Clearing the effect on exit keeps only one row highlighted while the pointer moves.
			Object source = evt.getSource();
			if (source instanceof TreeTableRow) {
				TreeTableRow<OptItem> row = (TreeTableRow<OptItem>) source;
				row.setEffect(null); // 清除效果
			}
			return;
		}

		// 拖动的时候拿到的索引,方便拖动的时候移除源索引的项目
		if (eventType == MouseEvent.DRAG_DETECTED) {
			// Only rows can start a drag; the row index is stored as a string, and DRAG_DROPPED
			// converts it back with TypeConvertor.
			Object source = evt.getSource();
			if (source instanceof TreeTableRow) {
				TreeTableRow<OptItem> row = (TreeTableRow<OptItem>) source;

				// The drag is started on this pane with MOVE mode; consuming the event stops the
				// drag from also being handled further up.
				Dragboard db = this.startDragAndDrop(TransferMode.MOVE);
				ClipboardContent content = new ClipboardContent();
				String indexString = row.getIndex() + "";
				content.put(dataFormat, indexString);
				db.setContent(content);
				evt.consume();
			}
			return;
		}
	}

	/**
	 * 加载操作
	 * @param operationCollection 操作集合
	 * @param parent 父节点
	 * @throws Throwable
	 */
	private void loadOptData(MetaOperationCollection operationCollection, TreeItem<OptItem> parent) throws Throwable {
		// Children are cleared first, so calling load again replaces the tree rather than adding
		// to it.
		if (parent.getChildren() != null) {
			parent.getChildren().clear();
		}
		
		if (operationCollection != null) {
			for (KeyPairCompositeObject objOpt : operationCollection) {
				OptItem item = new OptItem();
				TreeItem<OptItem> treeItem = new OptItemTreeItem();
				treeItem.setValue(item);

				// Object type 0 is treated as a single operation; every other type is cast to a
				// collection and loaded recursively.
				if (objOpt.getObjectType() == 0) {
					String key = ((MetaOperation) objOpt).getKey();
					String caption = ((MetaOperation) objOpt).getCaption();

					item.key = key;
					item.caption = caption;
					item.meta = (MetaOperation) objOpt;
				} else {
					// Loaded collections start expanded, so all nested operations are visible
					// after loading.
					treeItem.setExpanded(true);

					String key = ((MetaOperationCollection) objOpt).getKey();
					String caption = ((MetaOperationCollection) objOpt).getCaption();

					item.key = key;
					item.caption = caption;
					item.isCollection = true;
					item.meta = (MetaOperationCollection) objOpt;
					// The recursion fills the child item before it is attached to its parent, so
					// the whole subtree arrives in one add.
					this.loadOptData((MetaOperationCollection) objOpt, treeItem);
				}
				parent.getChildren().add(treeItem);
			}
		}
	}

	/**
	 * 保存操作属性
	 * @param treeItem 操作树
	 */
	public void saveProperty(TreeItem<OptItem> treeItem) {
		// Copies the values shown in the pane back into the item's meta. It casts the container
		// content to the pane type that matches the meta, so the matching pane must have been
		// installed by showProperty for this item.
		if (this.container == null || this.container.getContent() == null) {
			return;
		}
		if (treeItem == null) return;

		OptItem value = treeItem.getValue();
		Object meta = treeItem.getValue().meta;

		// After the pane writes into the meta, key and caption are copied back into the row value
		// so the tree shows the saved text.
		if (meta instanceof MetaOperation) {
			this.saveOperation((MetaOperation) meta);
			value.key = ((MetaOperation) meta).getKey();
			value.caption = ((MetaOperation) meta).getCaption();
		} else if (meta instanceof MetaOperationCollection) {
			this.saveOperationCollection((MetaOperationCollection) meta);
			value.key = ((MetaOperationCollection) meta).getKey();
			value.caption = ((MetaOperationCollection) meta).getCaption();
		}

		//刷新文字显示
		int row = this.optList.getRow(treeItem);
		// Calling edit on each column of the row makes the cells redraw with the updated key and
		// caption.
		for (TreeTableColumn<?, ?> col : this.optList.getColumns()) {
			this.optList.edit(row, (TreeTableColumn<OptItem, ?>) col);
		}

		//刷新图标显示
		treeItem.setValue(null);
		// Setting null and then the same value fires a value change even though the object is
		// unchanged, which makes the tree item redraw its graphic.
		treeItem.setValue(value);
	}

	/**
	 * 保存操作属性
	 * @param operation 操作
	 */
	private void saveOperation(MetaOperation operation) {
		((OperationPropertyPane)this.container.getContent()).saveProperty(operation);
	}

	/**
	 * 保存操作属性
	 * @param optCollection 操作集合
	 */
	private void saveOperationCollection(MetaOperationCollection optCollection) {
		((OperationCollectionPropertyPane) this.container.getContent()).saveProperty(optCollection);
	}

	/**
	 * 显示选中项的属性
	 * @param selectedTreeItem 选中树节点
	 */
	public void showProperty(TreeItem<OptItem> selectedTreeItem) {
		// A null argument falls back to the current selection; if nothing is selected either, the
		// container is left as it is.
		if (this.container == null) return;
		
		if (selectedTreeItem == null) { // 未选择项
			selectedTreeItem = this.optList.getSelectionModel().getSelectedItem();
		}

		if (selectedTreeItem == null) {
			return;
		}

		// Picks the pane by the meta's runtime type; a meta of any other type shows nothing.
		Object meta = selectedTreeItem.getValue().meta;

		if (meta instanceof MetaOperation) {
			this.showOperation((MetaOperation) meta);
		} else if (meta instanceof MetaOperationCollection) {
			this.showOperationCollection((MetaOperationCollection) meta);
		}
	}

	/**
	 * 属性值更改数据更新
	 * @param propName 属性名
	 * @param value 属性值
	 */
	final void valueChanged(String propName, Object value) {
		// Called through the pane callbacks; edits always apply to the currently selected row, not
		// to a row passed in by the caller.
		TreeItem<OptItem> selectedTreeItem = this.optList.getSelectionModel().getSelectedItem();
		if (selectedTreeItem == null) {
			return;
		}

		if (selectedTreeItem.getValue() == null) {
			return;
		}

		// Chooses the handler by meta type; each handler decides whether the change is real and,
		// if so, queues a command.
		Object obj = selectedTreeItem.getValue().meta;

		if (obj instanceof MetaOperation) {
			this.operationValueChanged((MetaOperation) obj, propName, value);
		} else if (obj instanceof MetaOperationCollection) {
			this.operationCollectionValueChanged((MetaOperationCollection) obj, propName, value);
		}
	}

	/**
	 * 查找选择项
	 * @param curItem 当前项
	 * @param srcKey 要查找的项
	 * @return 被查找到的项
	 */
	private TreeItem<OptItem> findTreeItem(TreeItem<OptItem> curItem, final String srcKey) {
		// Every level below the root is searched. Key matching ignores case, and curItem is
		// skipped so an item never collides with itself.
		return this.findInChildren(this.optList.getRoot(), curItem, srcKey);
	}

	/**
	 * Depth-first, pre-order search: a matching item is returned before its own children are
	 * searched, and the first match wins.
	 */
	private TreeItem<OptItem> findInChildren(TreeItem<OptItem> parent, TreeItem<OptItem> curItem, final String srcKey) {
		for (TreeItem<OptItem> treeItem : parent.getChildren()) {
			// The identity check with != skips only the excluded item itself, so another item with
			// the same key is still found.
			if (treeItem.getValue().key.equalsIgnoreCase(srcKey) && (curItem != treeItem)) {
				return treeItem;
			}

			// Leaf items are not searched further, because they have no children.
			if (!treeItem.isLeaf()) {
				TreeItem<OptItem> found = this.findInChildren(treeItem, curItem, srcKey);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
	
	/**
	 * 判断更改属性后，是否需要刷新界面
	 * @param opt 操作
	 * @param name 属性名
	 * @param value 属性值
	 */
	@SuppressWarnings("unchecked")
	private void operationValueChanged(MetaOperation opt, String name, Object value) {
		// The meta object is already updated by the time this runs for most properties. Key and
		// Caption are written here, because the row value has to change as well. Every branch sets
		// isSame, and any change queues an EmptyCmd.
		TreeItem<OptItem> curTreeItem = optList.getSelectionModel().getSelectedItem();
		boolean isSame = false;

		// Key is trimmed before it is checked and stored. An empty or duplicate key only shows a
		// prompt; the value is still applied.
		if (name.equals("Key")) {
			String newValue = TypeConvertor.toString(value).trim();
			
			if (newValue.isEmpty()) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}
			
			if (newValue != null && newValue.length() > 0) {
				// Passing the current item excludes it, so keeping its own key, even with
				// different letter case, is not reported as a duplicate.
				if (this.findTreeItem(curTreeItem, newValue) != null) {
					DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
				}
			}
			
			// The comparison is done before the row value is overwritten; a changed key is written
			// to the meta only when it differs.
			isSame = opt.getKey().equals(newValue);
			curTreeItem.getValue().key = newValue;
			if (!isSame) {
				opt.setKey(newValue);
			}

			//刷新显示
			int row = this.optList.getRow(curTreeItem);
			for (TreeTableColumn<?, ?> col : optList.getColumns()) {
				optList.edit(row, (TreeTableColumn<OptItem, ?>)col);
			}
		} else if (name.equals("Caption")) {
			String newValue = TypeConvertor.toString(value);
			isSame = opt.getCaption().equals(newValue);
			curTreeItem.getValue().caption = newValue;
			if (!isSame) {
				opt.setCaption(newValue);
			}

			//刷新显示
			int row = this.optList.getRow(curTreeItem);
			for (TreeTableColumn<?, ?> col : optList.getColumns()) {
				optList.edit(row, (TreeTableColumn<OptItem, ?>)col);
			}
		} else if (name.equals("Enable")) {
			// For Enable and Visible the value is a two-element array holding the expression and
			// its dependency formula; the change counts only if either one differs.
			String[] values = (String[]) value;
			String newValue = TypeConvertor.toString(values[0]);
			String oldValue = opt.getEnable();

			String newFormula = TypeConvertor.toString(values[1]);
			String oldFormula = opt.getEnableDependency();

			// This branch only compares and does not write to opt, so the meta is expected to be
			// updated elsewhere; the comparison decides only whether a command is queued.
			isSame = oldValue.equals(newValue) && oldFormula.equals(newFormula);
		} else if (name.equals("Visible")) {
			String[] values = (String[]) value;
			String newValue = TypeConvertor.toString(values[0]);
			String oldValue = opt.getVisible();

			String newFormula = TypeConvertor.toString(values[1]);
			String oldFormula = opt.getVisibleDependency();

			isSame = oldValue.equals(newValue) && oldFormula.equals(newFormula);
		} else if (name.equals("Icon")) {
			String newValue = TypeConvertor.toString(value);
			String oldValue = opt.getIcon();
			isSame = oldValue.equals(newValue);
		} else if (name.equals("ShortCuts")) {
			String newValue = TypeConvertor.toString(value);
			String oldValue = opt.getShortCuts();
			isSame = oldValue.equals(newValue);
		} else if (name.equals("RefKey")) {
			String newValue = TypeConvertor.toString(value);
			String oldValue = opt.getRefKey();
			isSame = oldValue.equals(newValue);
		} else if (name.equals("Tag")) {
			String newValue = TypeConvertor.toString(value);
			String oldValue = opt.getTag();
			isSame = oldValue.equals(newValue);
		} else if (name.equals("Expand")) {
			String newValue = TypeConvertor.toString(value);
			// Booleans are compared as text. Example: isExpand() is true, giving "true"; a new
			// value "false" differs, so isSame is false and a command is queued.
			String oldValue = TypeConvertor.toString(opt.isExpand());
			isSame = oldValue.equals(newValue);
		} else if (name.equals("ExpandSource")) {
			String newValue = TypeConvertor.toString(value);
			String oldValue = opt.getExpandSource();
			isSame = oldValue.equals(newValue);
		} else if (name.equals("Managed")) {
			String newValue = TypeConvertor.toString(value);
			String oldValue = TypeConvertor.toString(opt.isManaged());
			isSame = oldValue.equals(newValue);
		} else if (name.equals("ScriptType")) {
			String newValue = TypeConvertor.toString(value);
			MetaBaseScript oldAction = opt.getAction();

			// With no existing script, a change of script type counts as unchanged, and no command
			// is queued.
			if (oldAction != null) {
				isSame = TypeConvertor.toString(oldAction.getType()).equals(newValue);

			} else {
				isSame = true;
			}
		} else if (name.equals("ExceptionScriptType")) {
			String newValue = TypeConvertor.toString(value);
			MetaBaseScript oldAction = opt.getExceptionHandler();

			if (oldAction != null) {
				isSame = TypeConvertor.toString(oldAction.getType()).equals(newValue);

			} else {
				isSame = true;
			}
		} else if (name.equals("ExceptionHandler")) {
			String newValue = TypeConvertor.toString(value);
			MetaBaseScript oldAction = opt.getExceptionHandler();

			// With no exception handler, the change counts only when the new content is not empty.
			if (oldAction != null) {
				isSame = TypeConvertor.toString(oldAction.getContent()).equals(newValue);

			} else {
				isSame = newValue.isEmpty();
			}
		} else if (name.equals("Action")) {
			String newValue = TypeConvertor.toString(value);
			MetaBaseScript oldAction = opt.getAction();

			if (oldAction != null) {
				isSame = TypeConvertor.toString(oldAction.getContent()).equals(newValue);

			} else {
				isSame = true;
			}
		}

		// A property name matched by no branch leaves isSame false, so it also queues a command.
		if (!isSame) {
			DoCmd.doCmd(editor, this, new EmptyCmd());
		}
	}

	/**
	 * 判断更改属性后，是否需要刷新界面
	 * @param opt 操作集合
	 * @param name 属性名
	 * @param value 属性值
	 */
	@SuppressWarnings("unchecked")
	private void operationCollectionValueChanged(MetaOperationCollection opt, String name, Object value) {
		// Follows the same rules as operationValueChanged, with SelfDisable in place of the
		// operation-only properties, and without RefKey, Tag, Expand or the exception-handler
		// properties.
		TreeItem<OptItem> curTreeItem = this.optList.getSelectionModel().getSelectedItem();
		boolean isSame = false;

		// As for operations, an empty or duplicate key gets a prompt but is still applied; the
		// lookup searches the whole tree, so collections and operations share one key space.
		if (name.equals("Key")) {
			String newValue = TypeConvertor.toString(value).trim();
			if (newValue.isEmpty()) {
				DialogUtil.showPromptDialog(StringTable.getString("General", "EmptyKey"));
			}

			if (newValue != null && newValue.length() > 0) {
				if (this.findTreeItem(curTreeItem, newValue) != null) {
					DialogUtil.showPromptDialog(StringTable.getString("General", "RepeatKey"));
				}
			}

			isSame = opt.getKey().equals(newValue);
			curTreeItem.getValue().key = newValue;
			if (!isSame) {
				opt.setKey(newValue);
			}

			//刷新显示
			int row = this.optList.getRow(curTreeItem);
			for (TreeTableColumn<?, ?> col : this.optList.getColumns()) {
				this.optList.edit(row, (TreeTableColumn<OptItem, ?>) col);
			}
		} else if (name.equals("Caption")) {
			String newValue = TypeConvertor.toString(value);
			isSame = opt.getCaption().equals(newValue);
			curTreeItem.getValue().caption = newValue;
			if (!isSame) {
				opt.setCaption(newValue);
			}

			//刷新显示
			int row = this.optList.getRow(curTreeItem);
			for (TreeTableColumn<?, ?> col : this.optList.getColumns()) {
				this.optList.edit(row, (TreeTableColumn<OptItem, ?>) col);
			}
		} else if (name.equals("Enable")) {
			// Expects the same two-element array, expression then dependency formula, that the
			// operation handler uses.
			String[] values = (String[]) value;
			String newValue = TypeConvertor.toString(values[0]);
			String oldValue = opt.getEnable();

			String newFormula = TypeConvertor.toString(values[1]);
			String oldFormula = opt.getEnableDependency();

			isSame = oldValue.equals(newValue) && oldFormula.equals(newFormula);
		} else if (name.equals("Visible")) {
			String[] values = (String[]) value;
			String newValue = TypeConvertor.toString(values[0]);
			String oldValue = opt.getVisible();

			String newFormula = TypeConvertor.toString(values[1]);
			String oldFormula = opt.getVisibleDependency();

			isSame = oldValue.equals(newValue) && oldFormula.equals(newFormula);
		} else if (name.equals("Icon")) {
			String newValue = TypeConvertor.toString(value);
			String oldValue = opt.getIcon();
			isSame = oldValue.equals(newValue);
		} else if (name.equals("SelfDisable")) {
			String newValue = TypeConvertor.toString(value);
			// The boolean is compared as text, the same way Expand and Managed are for operations.
			String oldValue = TypeConvertor.toString(opt.isSelfDisable());
			isSame = oldValue.equals(newValue);
		} else if (name.equals("ScriptType")) {
			String newValue = TypeConvertor.toString(value);
			MetaBaseScript oldAction = opt.getAction();

			if (oldAction != null) {
				isSame = TypeConvertor.toString(oldAction.getType()).equals(newValue);
			} else {
				isSame = true;
			}
		} else if (name.equals("Action")) {
			String newValue = TypeConvertor.toString(value);
			MetaBaseScript oldAction = opt.getAction();

			if (oldAction != null) {
				isSame = TypeConvertor.toString(oldAction.getContent()).equals(newValue);
			} else {
				isSame = true;
			}
		}

		// An unmatched property name also ends here with isSame false and queues a command.
		if (!isSame) {
			DoCmd.doCmd(this.editor, this, new EmptyCmd());
		}
	}
	
	/**
	 * 显示操作
	 * @param opt 操作
	 */
	private void showOperation(MetaOperation opt) {
		// Reuses the pane when it is already an OperationPropertyPane; switching between an
		// operation and a collection replaces it with a new pane.
		Node obj = this.container.getContent();
		OperationPropertyPane pane = null;
		if (obj instanceof OperationPropertyPane) { // 已经打开过
			pane = (OperationPropertyPane) obj;
		} else {
			pane = new OperationPropertyPane(this.liteForm, this.editor.getSolutionPath());
			// The callback is set only when a pane is created; a reused pane keeps the callback it
			// already has.
			pane.setValueChangeCallback(this.valueChange);
			this.container.setContent(pane);
		}
		
		pane.showProperty(opt);
	}
	
	/**
	 * 显示操作集合
	 * @param optCollection 操作集合
	 */
	private void showOperationCollection(MetaOperationCollection optCollection) {
		Node obj = this.container.getContent();
		OperationCollectionPropertyPane pane = null;
		
		if (obj instanceof OperationCollectionPropertyPane) { // 已经打开过
			pane = (OperationCollectionPropertyPane) obj;
		} else {
			pane = new OperationCollectionPropertyPane(this.liteForm);
			// Unlike operations, each new collection pane gets a new listener instance rather than
			// a shared field.
			pane.setValueChangeCallback(new OperationPaneValueListener(this));
			this.container.setContent(pane);
		}
		
		pane.showProperty(optCollection);
	}

	/**--------------------------------------以下为接口---------------------------------------*/
	
	/**
	 * 设置默认容器
	 */
	public void setDefaultContainer(IContainer container) {
		// Must be set before selection or showContainer has any visible effect.
		this.container = container;
	}

	/**
	 * 显示容器
	 */
	@Override
	public void showContainer() {
		// An empty selection clears the container, unlike showProperty, which leaves the container
		// unchanged in that case.
		if (this.container == null) { return; }

		TreeItem<OptItem> treeItem = optList.getSelectionModel().getSelectedItem();
		if (treeItem == null) { // 未选择项
			this.container.setContent(null);
			return;
		}

		this.showProperty(treeItem);
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() throws Throwable {
		// Rebuilds the tree from the collection chosen by setMetaObject; a null collection simply
		// leaves the tree empty.
		loadOptData(this.operationCollection, optList.getRoot());
	}

	@Override
	public void copy() { }

	public void cut() { }

	@Override
	public void paste() { }

	@Override
	public void delete() { }

	@Override
	public void setMetaObject(Object obj) {
		// Only CommonDef and Form tags are recognised. Any other tag leaves the previous
		// collection in place, and null clears it.
		if (obj == null) {
			this.operationCollection = null;
			return;
		}

		// The cast to AbstractMetaObject throws for objects of any other type.
		switch(((AbstractMetaObject) obj).getTagName()) {
		case "CommonDef":
			this.operationCollection = ((MetaCommonDef)obj).getOperationCollection();
			break;
		case "Form":
			this.operationCollection = ((MetaForm)obj).getOperationCollection();
			break;
		}
	}

	public void save(AbstractMetaObject obj) {
		// The selected item's pane values are saved first, but only while the panel is expanded;
		// otherwise the meta objects already hold their last saved state.
		if (this.isExpanded()) {
			this.saveProperty(this.optList.getSelectionModel().getSelectedItem());
		}

		//保存到Meta
		MetaOperationCollection operationCollection = null;
		TreeItem<OptItem> meta = optList.getRoot();

		// An empty tree stores null, not an empty collection, on the target.
		if (meta.getChildren().size() > 0) {
			operationCollection = new MetaOperationCollection();

			// getMeta fills the new top-level collection from the tree, so the saved order and
			// nesting follow the tree as it is now.
			this.getMeta(operationCollection, meta);
		}
		
		// As in setMetaObject, only CommonDef and Form are written; other tags are left unchanged.
		switch(obj.getTagName()) {
		case "CommonDef":
			((MetaCommonDef) obj).setOperationCollection(operationCollection);
			break;
		case "Form":
			((MetaForm) obj).setOperationCollection(operationCollection);
			break;
		}
	}

	/**
	 * 获取操作的各项数据
	 * @param operationCollection 操作集合
	 */
	private void getMeta(MetaOperationCollection operationCollection, TreeItem<OptItem> treeItem) {
		// Walks the tree depth-first and adds each item's meta object, the same instance the
		// property panes edited, to the collection being built.
		for (TreeItem<OptItem> subTreeItem : treeItem.getChildren()) {
			OptItem item = subTreeItem.getValue();

			// The flag set at creation or load time decides the cast, so item.meta must be a
			// collection whenever isCollection is true.
			if (item.isCollection) {
				MetaOperationCollection subMetaOptCollection = (MetaOperationCollection) item.meta;
				// Empties the existing sub-collection before refilling it, so children that were
				// moved out or deleted in the tree do not remain in the saved meta.
				Iterator<?> iterator = subMetaOptCollection.iterator();
				while (iterator.hasNext()) {
					iterator.next();
					iterator.remove();
				}

				// The children are filled before the collection is added to its parent, so nested
				// order follows the tree.
				getMeta(subMetaOptCollection, subTreeItem);
				operationCollection.add(subMetaOptCollection);
			} else {
				operationCollection.add(((MetaOperation) item.meta));
			}
		}
	}

	@Override
	public CmdQueue getCmdQueue() {
		// Commands queued with DoCmd end up in the owning aspect's queue.
		return this.aspect.getCmdQueue();
	}
}
