/*
 * Lets the user edit check-list items in a three-column grid of key, caption and value, moving
 * data between the grid and a MetaListBoxItemCollection. The constructor runs initDialog and then
 * layoutContent, which builds the model and grid that every later call uses, so showContent and
 * getContent work only on a constructed dialog. showContent clears the grid and fills one row per
 * item. getContent reads the rows back, skipping rows whose key is empty. A grid listener rejects
 * key edits that duplicate another row's key, ignoring case, and a key filter stops Escape from
 * closing the dialog.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

/*
 * 复选清单项目对话框
 */
public class impl_CheckListItemsDialog extends Dialog<ButtonType> {
	
	private VBox content = null; // 内容
	/**
	 * Created once in layoutContent and shared by the listener, showContent and getContent; column
	 * indices 0, 1 and 2 follow the key, caption and value order set in addModelColumn.
	 */
	private EnGridModel model = null; // 表格模型
	private EnGridEx grid = null; // 表格控件
		
	/**
	 * 构造函数
	 */
	public impl_CheckListItemsDialog() {
		// 初始化
		this.initDialog();
		// 布局内容
		content = new VBox();
		content.setSpacing(10);
		// 布局内容
		this.layoutContent();
		// 自适应
		VBox.setVgrow(grid, Priority.ALWAYS);
		// 添加内容
		content.getChildren().addAll(grid);
		// 设置组件
		this.getDialogPane().setContent(content);
		// 可以调整大小
		setResizable(true);
	}
	
	/**
	 * 内容布局
	 */
	private void layoutContent() {
		// Creates the model and grid only once; the constructor needs grid to be non-null before
		// VBox.setVgrow and adding it to the content.
		if (grid == null) {
			model = new EnGridModel();
			// 添加列
			this.addModelColumn();
			grid = new EnGridEx(model);
			grid.setPrefSize(400, 400);
			grid.setListener(new IEnGridListener() {
				
				// Only edits in the "key" column are checked, and an empty new key always passes.
				// Otherwise every other row's non-empty key is compared ignoring case. For
				// example, with rows "A" and "b", changing row 1 to "a" matches row 0, so a prompt
				// is shown and false is returned.
				public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue,
						RefObject<String> tip) {
					// 获取值改变的Cell对应的列
					EnGridColumn column = model.getColumn(columnIndex);
					String key = column.getKey();
					// 验证键是否唯一
					if (key.equals("key")) {
						// 获取最新值为String
						String strNewValue = TypeConvertor.toString(newValue);
						// 为空返回true，不判断
						if (strNewValue.isEmpty()) {
							return true;
						}
						// 循环判断
						for (int i = 0; i < model.getRowCount(); i++) {
							// Skipping the edited row means that re-entering a row's own key is
							// not flagged as a repeat.
							if (i != rowIndex) { // 不包括自己行
								String s = TypeConvertor.toString(model.getCell(i, columnIndex).getValue());
								// 相等判断
								if (!s.isEmpty() && s.equalsIgnoreCase(strNewValue)) {
									// 获取字符串
									String str = StringTable.getString("General", "RepeatKey");
									// 弹窗提示
									DialogUtil.showPromptDialog(str);
									// 验证不通过
									return false;
								}
							}
						}
					}
					// 验证通过
					return true;
				}
				
				public void fireValueChanged(int rowIndex, int columnIndex) {
					
				}
				
				@Override
				public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
					// TODO 行状态将发生改变时，给用户机会做有效性验证。true表示能执行，false表示不能执行
					return true;
				}
				
				@Override
				public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
					// TODO 行状态发生改变
				}
				
				@Override
				public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
					// TODO 焦点行改变
				}
				
				public void fireButtonClicked(int rowIndex, int columnIndex) {
					// TODO 按钮点击
				}
			});
		}
	}
	
	/**
	 * 添加表格列
	 */
	protected void addModelColumn() {
		// Columns are appended with index -1, so their model order, and the cell indices used
		// elsewhere, is key, caption, value; the "key" string is what fireValueChanging tests.
		String text = StringTable.getString("General", "Key"); // 键
		EnGridColumn tableKeyColumn = new EnGridColumn(model, "key", text);
		tableKeyColumn.setWidth(120);
		tableKeyColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory(true)));
		model.addColumn(-1, tableKeyColumn);
		
		text = StringTable.getString("General", "Caption"); // 标题
		EnGridColumn tableCaptionColumn = new EnGridColumn(model, "caption", text);
		tableCaptionColumn.setWidth(120);
		tableCaptionColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, tableCaptionColumn);
		
		text = StringTable.getString("Form", "Value"); // 值
		EnGridColumn tableValueColumn = new EnGridColumn(model, "value", text);
		tableValueColumn.setWidth(120);
		tableValueColumn.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
		model.addColumn(-1, tableValueColumn);
	}
	
	/**
	 * 初始化对话框
	 */
	private void initDialog() {
		// 设置拥有者边框
		Window window = Utils.getWindow(null);
		initOwner(window);
		// 设置标题
		setTitle(StringTable.getString("General", "Set"));
		// 场景处理
		final Window sceneWin = this.getDialogPane().getScene().getWindow();
		// The filter sees every key event on the dialog's window. Because denyEscapeClose always
		// returns true, Escape is always consumed and never reaches the dialog's own handling.
		sceneWin.addEventFilter(KeyEvent.ANY, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode() == KeyCode.ESCAPE) {
					if (denyEscapeClose()) {
						event.consume();
						return;
					}
				}
			}
		});
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * Passes Escape to the focused node when it implements IDevEscEventHandler. It returns true in
	 * every case, so the filter consumes the event; a null focus owner fails the instanceof test.
	 */
	protected boolean denyEscapeClose() {
		Scene scene = this.getDialogPane().getScene();
		Node node = scene.getFocusOwner();
		if (node instanceof IDevEscEventHandler) {
			IDevEscEventHandler h = (IDevEscEventHandler) node;
			h.fireEscPressed();
		}
		return true;
	}
	
	/**
	 * 显示内容
	 * @param value
	 */
	public void showContent(Object value) {
		// 清空行
		grid.clearRow();
		// A null value leaves the grid empty after clearRow; any other value must be a
		// MetaListBoxItemCollection or the cast throws.
		if (value != null) {
			MetaListBoxItemCollection items = (MetaListBoxItemCollection)value; 
			// 赋值
			for (int i = 0; i < items.size(); i++) {
				// addRow returns the new row's index, and the three setValue calls fill it in
				// column order.
				int newRowIndex = model.addRow(-1, null);
				model.setValue(newRowIndex, 0, items.get(i).getKey(), false);
				model.setValue(newRowIndex, 1, items.get(i).getCaption(), false);
				model.setValue(newRowIndex, 2, items.get(i).getValue(), false);
			}
		}
	}
	
	/**
	 * 获取内容
	 * @return
	 */
	public MetaListBoxItemCollection getContent() {
		MetaListBoxItemCollection items = new MetaListBoxItemCollection();
		int rowCount = model.getRowCount();
		// 赋值
		for (int i = 0; i < rowCount; i++) {
			// 如果键为空，不解释，不考虑标题和值
			if (model.getCell(i, 0).getValue() == null || model.getCell(i, 0).getValue().toString().isEmpty()) {
				continue;
			}
			MetaDefaultItem item = new MetaDefaultItem();
			item.setKey(model.getCell(i, 0).getValue() == null ? "" : model.getCell(i, 0).getValue().toString());
			// A null caption or value is stored as an empty string.
			item.setCaption(model.getCell(i, 1).getValue() == null ? "" : model.getCell(i, 1).getValue().toString());
			item.setValue(model.getCell(i, 2).getValue() == null ? "" : model.getCell(i, 2).getValue().toString());
			items.add(item);
		}
		// Returns null rather than an empty collection when no row has a key, so callers must
		// handle null.
		if (items.size() == 0) {
			return null;
		}
		return items;
	}

	/**
	 * 更新对话框内容
	 */
	public void updateDialogContent(IConfigEnv context, IPropertyObject object, Property property) {
		// TODO 暂不处理
	}

}
