/*
 * Edits a grid's trace collection in a dialog whose grid has three columns: caption, condition and
 * formula content. The constructor reads the form key and table key from the property object,
 * loads the form's component list, sets up the window and then builds the grid once. showContent
 * adds one row per MetaTrace and keeps that trace as the row's user data. getContent ends any cell
 * edit and gathers the user-data objects back in row order. fireAttributeChanged and newRowAction
 * let other classes in the package write a cell edit into a trace and attach an object to a row.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_TraceCollectionDialog extends Dialog<ButtonType>{
	private VBox content = null;
	/**
	 * Key of the form that owns the edited grid. updateDialogContent reads it again so the
	 * component list follows the current form.
	 */
	String formKey = null;
	private String tableKey = null;
	/**
	 * Created lazily by getFilterGrid and visible to the package.
	 */
	EnGridEx filterGrid = null;
	/**
	 * Form components as combo items, each with its key as the value and "key caption" as the
	 * text. updateDialogContent refills this same list instance with setAll, so anything holding
	 * it sees the new items.
	 */
	private ObservableList<ComboItem> components = null;
	
	public impl_TraceCollectionDialog(IPropertyObject propObject) {
		formKey = LiteFormUtil.getLiteForm(propObject).getFormKey();
		// The cast requires the property object to be a DesignGrid2, and any other type throws
		// ClassCastException here.
		MetaComponent meta = (MetaComponent) ((DesignGrid2)propObject).getMetaObject();
		tableKey = meta.getTableKey();
		components = FXCollections.observableArrayList();
		components.addAll(this.getComponentList(formKey));
		
		// The window, title, key filter and buttons are set first. layoutContent then puts the
		// grid into content, and only after that is content given to the dialog pane.
		initDialog();
		content = new VBox();
		content.setSpacing(10);
		layoutContent();
		getDialogPane().setContent(content);
		this.setResizable(true);
	}
	
	//布局对话框
	private void layoutContent() {
		EnGridPane propPane = new EnGridPane();
		propPane.setPadding(new Insets(5, 5, 5, 5));
		propPane.setVgap(5);
		propPane.setHgap(4);
		propPane.addColumn(new DefSize(0, 120));
		propPane.addColumn(new DefSize(1, 100));
		propPane.addRow(new DefSize(0, 25));

        // getFilterGrid is called to create filterGrid, and the next lines use the field directly.
        getFilterGrid();
        filterGrid.setPrefSize(700, 400);
        content.getChildren().add(filterGrid);
	}

	//初始化对话框
	private void initDialog() {
		initOwner(Utils.getWindow(null));//设置对话框的所有者，显示在界面的中间
		setTitle(StringTable.getString("General", "Set"));
		
		// Every key event on the dialog's window first passes through a TraceEscapeHandler that
		// holds this dialog.
		getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY, new TraceEscapeHandler(this));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';"	+ "-fx-font-size: 12");
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * If the focused node implements IDevEscEventHandler, the Escape press is passed to it. The
	 * method returns true in every case, whatever the focused node does.
	 */
	protected boolean denyEscapeClose() {
		Node focusOwner = this.getDialogPane().getScene().getFocusOwner();
		if (focusOwner instanceof IDevEscEventHandler) {
			((IDevEscEventHandler)focusOwner).fireEscPressed();
		}
		return true;
	}
	
	//初始化过滤表
	private EnGridEx getFilterGrid() {
		// The grid is built only on the first call, and later calls return the same grid, so the
		// columns are never added twice.
		if (this.filterGrid == null) {
			EnGridModel model = new EnGridModel();
			String text = StringTable.getString("Form", "SeriesTitle");
			// The column keys "Caption", "Condition" and "Content" are the names
			// fireAttributeChanged switches on and showContent writes to. Renaming a key here
			// means changing both of those methods.
			EnGridColumn column = new EnGridColumn(model, "Caption", text);
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			model.addColumn(-1, column);
			text = StringTable.getString("Form", "FormTypeCondition");
			column = new EnGridColumn(model, "Condition", text);
			column.setCellFactoryProvider(new StaticCellFactoryProvider(new TextFieldCellFactory()));
			model.addColumn(-1, column);
			text = StringTable.getString("Form", "Formula");
			column = new EnGridColumn(model, "Content", text);
			column.setWidth(200);
			// Only the formula column gets a cell factory provider that is given this dialog. The
			// other two columns use plain text fields.
			column.setCellFactoryProvider(new TraceCellFactoryProvider(this));
			model.addColumn(-1, column);
			filterGrid = new EnGridEx(model);
			filterGrid.setListener(new TraceGridListener(this,model));
		}
		return filterGrid;
	}

	/**
	 * Copies a cell value into the matching MetaTrace field as a string. For example, an edit
	 * under "Content" becomes meta.setContent(text). A key other than the three column keys
	 * changes nothing.
	 */
	final void fireAttributeChanged(MetaTrace meta, String key, Object value) {
		switch (key) {
			case "Caption":
				meta.setCaption(TypeConvertor.toString(value));
				break;
			case "Condition":
				meta.setCondition(TypeConvertor.toString(value));
				break;
			case "Content":	
				meta.setContent(TypeConvertor.toString(value));
				break;
		}
	}

	/**
	 * Stores metaObj as the row's user data, which getContent later collects. A row left without
	 * user data adds null to that collection.
	 */
	final void newRowAction(int rowIndex, AbstractMetaObject metaObj) {
		filterGrid.getModel().getRow(rowIndex).setUserData(metaObj);
	}
	
	//加载组件控件列表
	public ObservableList<ComboItem> getComponentList(String formKey) {
		ObservableList<ComboItem> list = FXCollections.observableArrayList();
		CacheForm form = Cache.getInstance().getFormList().getBy(formKey);
		if (form != null) {
			int size = form.getComponentCount();
			for (int i = 0; i < size; i++) {
				CacheComponent component = form.getComponentAt(i);
				// 跳过这些组件类型
				switch (component.getType()) {
				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
				case 8:
				case 9:
				case 10:
				case 11:
				case 13:
				case 200:
				case 216:
				case 217:
				case 223:
				case 236:
				case 256:
				case 257:
				case 258:
				case 259:
				case 263:
				case 20000:
					break;
				default:
					list.add(new ComboItem(component.getKey(),component.getKey() + " " + component.getCaption()));
					break;
				}
			}
		}
		return list;
	}
	
	//显示内容
	public void showContent(Object content) {
		// The rows are cleared before the null check, so showContent(null) leaves an empty grid.
		this.filterGrid.clearRow();
		EnGridModel model = filterGrid.getModel();
		MetaTraceCollection tranceCollection = (MetaTraceCollection) content;
		if (tranceCollection == null) {
			return;
		}
		for (Iterator iterator = tranceCollection.iterator(); iterator.hasNext();) {
			MetaTrace trc = (MetaTrace) iterator.next();
			int rowIndex = model.addRow(-1, null);
			model.setValue(rowIndex, "Caption", trc.getCaption(), false);
			model.setValue(rowIndex, "Condition", trc.getCondition(), false);
			model.setValue(rowIndex, "Content", trc.getContent(), false);
			// The row keeps the trace object itself, so writes made through the row's user data
			// change the traces of the passed collection.
			model.getRow(rowIndex).setUserData(trc);
		}
	}
	
	//获取集合对象
	public MetaTraceCollection getContent() {
		// Ends any active cell edit before the rows are read.
		this.filterGrid.endEdit();
		MetaTraceCollection collection = new MetaTraceCollection();
		EnGridModel model = filterGrid.getModel();
		int rowCount = model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// The result is a new collection that holds the rows' MetaTrace objects in row order.
			// It is returned even when there are no rows.
			collection.add((MetaTrace) model.getRow(i).getUserData());
		}
		return collection;
	}

	/**
	 * Only the form key and the component list are refreshed. tableKey keeps the value read in the
	 * constructor.
	 */
	public void updateDialogContent(IConfigEnv configEnv, IPropertyObject object, Property property) {
		formKey = LiteFormUtil.getLiteForm(object).getFormKey();
		components.setAll(this.getComponentList(formKey));
	}
}
