/*
 * Lays out the linked-table choice: a combo box of tables above a key field and a caption field.
 * setItemsCollection fills the combo from the form's data source or from the design cache, and
 * always ends with the no-table entry, which starts selected. On each later selection,
 * comboBoxSelectionHandler puts the fields and the dialog's OK button into one of three states:
 * new table, no table or existing table. isHasTable tells whether a key is already used by a table
 * of the form's data object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

/**
 * 设置列表面板和表格面板的关联数据表对话框中的面板
 * 
 */
public class TableKeySetPane extends GridPane {
	/**
	 * 选择关联数据表的combobox
	 */
	ComboBoxEx<String> tableCmb = new ComboBoxEx<String>();
	/**
	 * 关联的数据表的key的设置框
	 */
	ExTextField txtKey = new ExTextField(true);
	/**
	 * 关联的数据表的标题的设置框
	 */
	private TextField txtCaption = new TextField();
	/**
	 * 关联的数据表的Key的显示标签
	 */
	private Label labelKey = new Label(StringTable.getString("Form", "GridKey"));
	/**
	 * 关联的数据表的标题的显示标签
	 */
	private Label labelCaption = new Label(StringTable.getString("Form", "GridCaption"));
	/**
	 * 选择新建数据表时的辅助标记
	 */
	public static final String NEW="new";
	/**
	 * Value of the entry that setItemsCollection appends last; like NEW, it matches the literal
	 * used there.
	 */
	public static final String NO_TABLE="no_table";
	/**
	 * 用于存储加载的数据表信息的存储空间
	 */
	private ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();
	/**
	 * 该面板的父类dialog
	 */
	private Dialog<ButtonType> dialog = null;
	/**
	 * 调用该对话框的组件容器
	 */
	private IDesignComponentSite2 site = null;
	
	/**
	 * 设置列表面板和表格面板的关联数据表对话框中的面板
	 * @param dialog 该面板的父类dialog
	 * @param site 调用该对话框的组件容器
	 */
	public TableKeySetPane(Dialog<ButtonType> dialog,IDesignComponentSite2 site){
		this.dialog = dialog;
		this.site = site;
		// A min, preferred and max of 50 pin the label column at 50 px; the field column is
		// unconstrained.
		ColumnConstraints column = new ColumnConstraints(50.0, 50.0, 50.0);
	    ColumnConstraints columnSec = new ColumnConstraints();
		this.getColumnConstraints().addAll(column, columnSec);
		this.setHgap(6.0);
		this.setVgap(18.0);
		this.setPadding(new Insets(10, 10, 20, 10));
		
		setItemsCollection();//从设计缓存中加载已经存在的数据表
		
		tableCmb.setMaxWidth(Double.MAX_VALUE);
		tableCmb.setItems(items);
		tableCmb.setPrefWidth(380);
		// The last index is always the no-table entry, so that is the first selection.
		tableCmb.getSelectionModel().select(items.size()-1);
		
		// The selection listener is added only at the end of this constructor, so the initial
		// no-table selection does not run comboBoxSelectionHandler, and the fields are disabled
		// here to match that state.
		txtKey.setDisable(true);
		txtCaption.setDisable(true);
		Label label = new Label(StringTable.getString("Form", "AssociatedTable"));
		label.setWrapText(true);
		this.add(label, 0, 0);
		this.add(tableCmb, 1, 0);
		GridPane.setHgrow(tableCmb, Priority.ALWAYS);
		
		txtKey.setMaxLength(25);
		labelKey.setWrapText(true);
		this.add(labelKey, 0, 1);
		this.add(txtKey, 1,1);
		GridPane.setHgrow(txtKey, Priority.ALWAYS);
		
		labelCaption.setWrapText(true);
		this.add(labelCaption, 0, 2);
		this.add(txtCaption, 1,2);
		GridPane.setHgrow(txtCaption, Priority.ALWAYS);
		
		addComboxEventHandler();
	}
	
	/**
	 * 从设计缓存中加载已经存在的数据表
	 */
	private void setItemsCollection(){
		CacheDataObjectList objectList = Cache.getInstance().getDataObjectList();
		MetaDataSource ds = site.getBaseComponent().getSite().getMetaForm().getDataSource();
		if(ds == null){
			// Without a data source, the list holds just the new-table entry and, below it, the
			// no-table entry.
			items.add(new BaseComboItem<String>("new", StringTable.getString("Form", "NewTable")));
		}
		else{
			String refObjectKey = ds.getRefObjectKey();
			// With no referenced object, the list offers a new table plus the tables of the form's
			// own data object.
			if(refObjectKey == null || refObjectKey.isEmpty()){
				items.add(new BaseComboItem<String>("new", StringTable.getString("Form", "NewTable")));
				MetaDataObject dataObject = ds.getDataObject();
				if (dataObject != null) {
					MetaTableCollection tables = dataObject.getTableCollection();
					if (tables == null) {
						// When the data object has no table collection, an empty one is created
						// and stored on it, so this lookup changes the form's metadata.
						tables = new MetaTableCollection();
						dataObject.setTableCollection(tables);
					}
					for(Iterator<MetaTable> it = tables.iterator();it.hasNext();){
						MetaTable table = it.next();
						String getKey = table.getKey();
						String getCaption = table.getCaption();
						// Only tables of mode 1 are listed. The value is the key and the text
						// joins key and caption; for example, key "T1" with caption "Head" gives
						// "T1 Head".
						if(table.getTableMode() == 1)
							items.add(new BaseComboItem<String>(getKey,getKey+" "+getCaption));
					}
				}
			}
			else{
				// With a referenced object, its tables come from the design cache, shown by
				// caption alone and with no new-table entry; if the cache lacks the key, only the
				// no-table entry remains.
				CacheDataObject cacheObj = objectList.getBy(refObjectKey);
				if (cacheObj != null) {
					for (int i = 0; i < cacheObj.size(); i++){
						CacheTable table = cacheObj.get(i);
						items.add(new BaseComboItem<String>(table.getKey(),table.getCaption()));
					}
				}
			}
		}
		items.add(new BaseComboItem<String>("no_table", StringTable.getString("Form", "NotDataTable")));
	}
	
	/**
	 * 添加组合框的选择事件的监听器和文本框的焦点监听器
	 */
	private void addComboxEventHandler(){
		tableCmb.getSelectionModel().selectedItemProperty().addListener(new TableKeyComboListener(this));
		txtKey.focusedProperty().addListener(new TableKeyExistsListener(this));
	}
	/**
	 * 判断表单的数据对象中是否已存在指定标识的数据表
	 * @param hasFocusBefore 文本框的失去焦点前的标记
	 * @param oldValue 要检查的数据表标识
	 */
	final boolean isHasTable(boolean hasFocusBefore,String oldValue) {
		boolean _break = false;
		// Returns false without looking when hasFocusBefore is false.
		if (hasFocusBefore) {
			MetaDataSource ds = site.getMetaForm().getDataSource();
			if (ds != null) {
				MetaDataObject dataObject = ds.getDataObject();
				if (dataObject != null) {
					MetaTableCollection tables = dataObject.getTableCollection();
					if (tables != null) {
						for(Iterator<MetaTable> it = tables.iterator();it.hasNext();){
							MetaTable table = it.next();
							// The comparison ignores case, so "head" matches an existing "HEAD";
							// the loop runs to the end, and a match keeps the result true.
							if (table.getKey().equalsIgnoreCase(oldValue)) {
								_break = true;
							}
						}
					}
				}
			}
		}
		return _break;
	}
	/**
	 * 组合框选择事件处理
	 * @param item 被选择的条目
	 */
	final void comboBoxSelectionHandler(BaseComboItem<String> item){
		if(item.getValue().equals(NEW)){
			txtKey.setEditable(true);
			txtCaption.setEditable(true);
			txtKey.setDisable(false);
			txtCaption.setDisable(false);
			txtKey.setText("");
			txtCaption.setText("");
			// For a new table, both fields start empty and OK is disabled.
			getConfirmBtn().setDisable(true);
		}
		else if(item.getValue().equals(NO_TABLE)){
			txtKey.setText("");
			txtCaption.setText("");
			txtKey.setEditable(false);
			txtCaption.setEditable(false);
			txtKey.setDisable(true);
			txtCaption.setDisable(true);
			// No table needs no input, so OK is enabled while both fields are cleared and
			// disabled.
			getConfirmBtn().setDisable(false);
		}
		else{
			txtKey.setEditable(false);
			txtCaption.setEditable(false);
			txtKey.setDisable(false);
			txtCaption.setDisable(false);
			// For an existing table, the fields are read-only but enabled. The key gets the
			// entry's value and the caption its display text, which is "T1 Head" for the
			// data-object entries above.
			txtKey.setText(item.getValue());
			txtCaption.setText(item.getText());
			getConfirmBtn().setDisable(false);
		}
	}
	/**
	 * 得到设置列表面板或表格面板的关联数据表对话框的确定按钮
	 * @return 设置列表面板或表格面板的关联数据表对话框的确定按钮
	 */
	public Button getConfirmBtn(){
		// Returns null until the dialog has an OK button type.
		return (Button)(dialog.getDialogPane().lookupButton(ButtonType.OK));
	}
	/**
	 * 得到关联数据表键值文本框
	 * @return 关联数据表键值文本框
	 */
	public TextField getTxtKey(){
		return this.txtKey;
	}
	/**
	 * 得到选择关联数据表的组合框
	 * @return 选择关联数据表的组合框
	 */
	public ComboBoxEx<String> getTableCmb(){
		return tableCmb;
	}
	/**
	 * 得到关联数据表标题文本框
	 */
	public TextField getTxtCaption() {
		return txtCaption;
	}
}
