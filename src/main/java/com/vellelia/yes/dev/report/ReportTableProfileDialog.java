/*
 * A dialog for adding or editing one table of a report data source: its source table, key,
 * caption, source type, DB table key, description, statement and filter. The constructor lists the
 * tables of the source form's data object in a combo and locks that combo when a table key is
 * already given. Confirm starts disabled, and only the key field is observed, by
 * ConfirmButtonEnabler. The two updateInfo methods fill the fields from a report table or a form
 * table, and getTableInfo builds a new MetaReportDataTable from whatever the fields hold.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.report.MetaReportDataSource;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.tools.Utils;

public class ReportTableProfileDialog extends Dialog<ButtonType>
{
	/**
	 * Holds the table keys of the source form's data object; a TableSelectListener watches its
	 * value.
	 */
	private ComboBoxEx<String> sourceTable = null;
	
	private TextField keyText = new TextField();
	
	private TextField captionText = new TextField();
	
	private ComboBox<ComboItem> tableSourceTypeCmb = new ComboBox<ComboItem>();
	
	private TextField dbTableKey = new TextField();
	
	private TextArea statementArea = new TextArea();
	
	private TextArea filterArea = new TextArea();
	
	private TextField descriptionText = new TextField();
	
	/**
	 * Package-visible; getConfirm also uses it to look up the confirm button.
	 */
	ButtonType confirm = null;
	
	private ButtonType cancel = null;
	
	private MetaForm sourceForm = null;
	
	/**
	 * getSourceItemList uses this, together with sourceForm, to skip tables that the data source
	 * already contains.
	 */
	private MetaReportDataSource reportDataSource = null;
	/**
	 * 构造函数
	 */
	public ReportTableProfileDialog(String title, MetaForm sourceForm, MetaReportDataSource datasource, String defaultTableKey)
	{
		this.sourceForm = sourceForm;
		this.reportDataSource = datasource;
		//dialog common setting
		this.setTitle(title);
		this.initOwner(Utils.getWindow(null));
		//layout
		GridPane gp = new GridPane();
		gp.setHgap(10);
		gp.setVgap(10);
		// Row counter for the grid: each label goes in column 0 of the current row, its field goes
		// in column 1, and then the row advances.
		int line = 0;
		//source table
		gp.add(new Label(StringTable.getString("Report", "TableSourceTable")), 0, line);
		this.sourceTable = new ComboBoxEx<String>(true); 
		// A blank or null default key means a new table is being added.
		boolean isNewTable = StringUtil.isBlankOrNull(defaultTableKey);
		try
		{
			// When editing, every table is listed; for a new table, tables whose key is already in
			// the data source are left out.
			List<BaseComboItem<String>> items = this.getSourceItemList(!isNewTable);
			// The item is looked up in the candidate list, or made from the key itself, so that it
			// can be selected even if it is not among the items.
			BaseComboItem<String> item = this.getCurSourceItem(items, defaultTableKey);
			this.sourceTable.getItems().addAll(items);
			this.sourceTable.setValue(item);
		}
		catch (Throwable e)
		{
			// Any failure here is printed and swallowed, so the dialog still opens; a failure
			// while listing leaves the combo with no items.
			e.printStackTrace();
		}
		// Editing an existing table locks the choice of source table.
		this.sourceTable.setDisable(!isNewTable);
		// Registered after setValue, so the initial selection does not fire TableSelectListener;
		// only later changes do.
		this.sourceTable.valueProperty().addListener(new TableSelectListener(this, sourceForm));
		gp.add(this.sourceTable, 1, line++); 
		
		//key
		gp.add(new Label(StringTable.getString("Report", "TableKey")), 0, line);
		gp.add(this.keyText, 1, line++);
		GridPane.setHgrow(this.keyText, Priority.ALWAYS);
		//caption
		gp.add(new Label(StringTable.getString("Report", "TableCaption")), 0, line);
		gp.add(this.captionText, 1, line++);
		GridPane.setHgrow(this.captionText, Priority.ALWAYS);
		//data source type
		gp.add(new Label(StringTable.getString("Report", "TableSourceType")), 0, line);
		this.tableSourceTypeCmb = new ComboBox<ComboItem>();
		this.tableSourceTypeCmb.setMaxWidth(Double.MAX_VALUE);
		// Item values are the source type codes -1 to 3, so each code sits at list index code + 1.
		this.tableSourceTypeCmb.getItems().addAll(
				new ComboItem(-1, StringTable.getString("Report", "TableSourceTypeUnknown")),
				new ComboItem(0, StringTable.getString("Report", "TableSourceTypeTable")),
				new ComboItem(1, StringTable.getString("Report", "TableSourceTypeQuery")),
				new ComboItem(2, StringTable.getString("Report", "TableSourceTypeCustom")),
				new ComboItem(3, StringTable.getString("Report", "TableSourceTypeInterface"))
				);
		// Index 0 is the item with code -1.
		this.tableSourceTypeCmb.getSelectionModel().select(0);
		gp.add(this.tableSourceTypeCmb, 1, line++);
		//table key
		gp.add(new Label(StringTable.getString("Report", "DBTableKey")), 0, line);
		gp.add(this.dbTableKey, 1, line++);
		GridPane.setHgrow(dbTableKey, Priority.ALWAYS);		
		//description
		gp.add(new Label(StringTable.getString("Report", "Description")), 0, line);
		gp.add(this.descriptionText, 1, line++);
		GridPane.setHgrow(this.descriptionText, Priority.ALWAYS);
		//statement
		gp.add(new Label(StringTable.getString("Report", "TableStatement")), 0, line);
		gp.add(this.statementArea, 1, line++);
		GridPane.setHgrow(this.statementArea, Priority.ALWAYS);
		//filter
		gp.add(new Label(StringTable.getString("Report", "TableFilter")), 0, line);
		gp.add(this.filterArea, 1, line++);
		GridPane.setHgrow(this.filterArea, Priority.ALWAYS);
		//button
		//confirm
		this.confirm = new ButtonType(StringTable.getString("General", "Confirm"), ButtonData.YES);
		this.cancel = new ButtonType(StringTable.getString("General", "Cancel"), ButtonData.NO);
		this.getDialogPane().getButtonTypes().addAll(this.confirm, this.cancel);
		Button confirmButton = (Button)this.getDialogPane().lookupButton(this.confirm);
		// Confirm starts disabled; eventHandler, called below, connects the key field to
		// ConfirmButtonEnabler.
		confirmButton.setDisable(true);
		
		this.setResizable(false);
		this.getDialogPane().setContent(gp);
		// Runs after the confirm ButtonType has been registered on the dialog pane, so getConfirm
		// can find the button from then on.
		this.eventHandler();
	}
	
	/**
	 * Copies a report table into the fields; the table must not be null, because its getters are
	 * called without a check.
	 */
	public void updateInfo(MetaReportDataTable table)
	{
		this.keyText.setText(table.getKey());
		this.captionText.setText(table.getCaption());
		// Maps the source type code to its combo index; for example, code 2 selects index 3, the
		// custom item. A code outside -1 to 3 leaves the current selection as it was.
		switch (table.getSourceType())
		{
			case -1:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(0);
				break;
			}
			case 0:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(1);
				break;
			}
			case 1:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(2);
				break;
			}
			case 2:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(3);
				break;
			}
			case 3:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(4);
				break;
			}
		}
		this.dbTableKey.setText(table.getDBTableKey());
		this.statementArea.setText(table.getStateument());
		this.filterArea.setText(table.getFilter());
		this.descriptionText.setText(table.getDescription());
	}
	
	/**
	 * Fills the fields from a table of the form's data object; null is ignored.
	 */
	public void updateInfo(MetaTable table)
	{
		if (null == table)
		{
			return;
		}
		this.keyText.setText(table.getKey());
		this.captionText.setText(table.getCaption());
		// Uses the same code to index mapping as the report-table version, where code + 1 gives
		// the index.
		switch (table.getSourceType())
		{
			case -1:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(0);
				break;
			}
			case 0:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(1);
				break;
			}
			case 1:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(2);
				break;
			}
			case 2:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(3);
				break;
			}
			case 3:
			{
				this.tableSourceTypeCmb.getSelectionModel().select(4);
				break;
			}
		}
		// Only the key, caption, source type, DB table key and statement are set; the filter and
		// description keep their current text.
		this.dbTableKey.setText(table.getDBTableName());
		this.statementArea.setText(table.getStringStatement());
	}
	
	/*
	 * 获取dialog设定的结果
	 */
	public MetaReportDataTable getTableInfo()
	{
		// Builds a new object from the current field values on each call, with the DB table key
		// taken from the dbTableKey field.
		MetaReportDataTable result = new MetaReportDataTable();
		
		result.setKey(this.keyText.getText());
		result.setCaption(this.captionText.getText());
		result.setStateument(this.statementArea.getText());
		ComboItem type = this.tableSourceTypeCmb.getSelectionModel().getSelectedItem();
		// No selection maps to -1; otherwise the item value is unboxed, so the combo items must
		// carry Integer values, as the constructor gives them.
		result.setSourceType(type == null ? -1 : (Integer)type.getValue());
		result.setFilter(this.filterArea.getText());
		result.setDescription(this.descriptionText.getText());
		result.setDBTableKey(this.dbTableKey.getText());
		
		return result;
	}
	
	/*
	 * 设置事件
	 */
	private void eventHandler()
	{
		// Only changes to the key text are observed here.
		this.keyText.textProperty().addListener(new ConfirmButtonEnabler(this));
	}
	
	/*
	 * 获取Confirm按钮
	 */
	public Button getConfirm()
	{
		// Looks the button up on the dialog pane through the confirm ButtonType on each call.
		return (Button)this.getDialogPane().lookupButton(this.confirm);
	}
	/**
	 * 获取源表单数据对象中可用的表
	 * 
	 * @param includeExsit 是否包含数据源中已存在的表
	 * @return
	 * @throws Throwable
	 */
	private List<BaseComboItem<String>> getSourceItemList(boolean includeExsit) throws Throwable
	{
		// Makes one item per table, with the table key as both its value and its text; the list
		// stays empty when the form has no data object or no table collection.
		List<BaseComboItem<String>> result = new ArrayList<BaseComboItem<String>>();
		//遍历列表
		MetaDataObject dataObject = DataObjectDesignerUtil.getDataObjectIncludeEmbed(this.sourceForm);
		if (null != dataObject)
		{
			MetaTableCollection tableCollection = dataObject.getTableCollection();
			if (null != tableCollection)
			{
				Iterator<Map.Entry<String, MetaTable>> it = tableCollection.entryIterator();
				while (it.hasNext())
				{
					MetaTable table = it.next().getValue();

					// For example, if the data source already holds key T1, a new-table dialog
					// leaves T1 out while an edit dialog keeps it; containsKey is called only when
					// includeExsit is false.
					if (includeExsit || !(this.reportDataSource.containsKey(table.getKey())))
					{
						result.add(new BaseComboItem<String>(table.getKey(), table.getKey()));
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null for a null key, otherwise the first item whose value matches the key ignoring
	 * case, or else a new item made from the key, so an edited table whose key is not in the list
	 * can still be shown.
	 */
	private BaseComboItem<String> getCurSourceItem(List<BaseComboItem<String>> items, String curKey)
	{
		if (null == curKey)
		{
			return null;
		}
		for (BaseComboItem<String> item: items)
		{
			if (item.getValue().equalsIgnoreCase(curKey))
			{
				return item;
			}
		}
		return new BaseComboItem<String>(curKey, curKey);
	}
}
