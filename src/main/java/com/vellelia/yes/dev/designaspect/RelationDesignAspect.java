/*
 * Edits the relation of a data object: a caption, a description and a list of layers, each with an
 * item key, table key, column key and relation type. setMetaObject stores the data object and its
 * relation, load copies the relation into the text fields and list, and save builds a new
 * MetaRelation from them and sets it back. The three key columns are combo columns with this class
 * as their handler. getItems supplies their choices, and fireCellValueChange clears dependent
 * cells, so item, table and column stay consistent along that chain.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.MetaUtil;
import com.vellelia.yes.dev.fxext.listview.ComboBoxListColumn;
import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.fxext.listview.ListViewEx;
import com.vellelia.yes.dev.fxext.listview.ex.ComboCell;
import com.vellelia.yes.dev.fxext.listview.ex.ComboListColumn;
import com.vellelia.yes.dev.fxext.listview.ex.IComboHandler;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaRelation;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;

public class RelationDesignAspect extends TitledPane implements IAspect, IComboHandler {

	private MetaDataObject metaObject = null; // 数据对象元数据
	private MetaRelation relation = null; // 关联属性值
	private ListViewEx relationList = null; // 关联属性编辑
	private TextField captionText = null; // 标题
	private TextField descriptionText = null; // 描述
	private BorderPane contentPane = null; // 容器
	/**
	 * These keys name the list columns and also select the branches in getItems and
	 * fireCellValueChange.
	 */
	private static final String ITEMKEY = "ItemKey";
	private static final String TABLEKEY = "TableKey";
	private static final String COLUMNKEY = "ColumnKey";
	private static final String RELATION = "Relation";
	private IContainer container = null; // 容器

	public RelationDesignAspect() {
		// The pane starts collapsed.
		this.setExpanded(false);

		// 上面
		Label caption = new Label(StringTable.getString("DataObject", "RelationCaption"));
		Label description = new Label(StringTable.getString("DataObject", "RelationDescription"));
		captionText = new TextField();
		descriptionText = new TextField();
		GridPane topPane = new GridPane();
		topPane.setPadding(new Insets(5, 5, 5, 5));
		topPane.setVgap(4);
		topPane.setHgap(4);
		topPane.add(caption, 0, 0);
		topPane.add(captionText, 1, 0);
		topPane.add(description, 2, 0);
		topPane.add(descriptionText, 3, 0);

		// 中间
		ListModel listModel = new ListModel();
		// The sequence column is column 0; load writes each 1-based row number into it.
		listModel.appendSequenceColumn();

		// item
		ComboListColumn col1 = new ComboListColumn(ITEMKEY, 204, true, this);
		col1.setText(StringTable.getString("DataObject", "LayerItemKey"));
		col1.setPrefWidth(200d);
		listModel.appendColumn(col1);
		// table
		ComboListColumn col2 = new ComboListColumn(TABLEKEY, 215, true, this);
		col2.setText(StringTable.getString("DataObject", "LayerTableKey"));
		listModel.appendColumn(col2);
		// column
		ComboListColumn col3 = new ComboListColumn(COLUMNKEY, 215, true, this);
		col3.setText(StringTable.getString("DataObject", "LayerColumnKey"));
		listModel.appendColumn(col3);
		// Relation
		ComboBoxListColumn col4 = new ComboBoxListColumn(RELATION, 204);
		// The item values 0, 1 and 2 are what save parses into the layer's relation type; an unset
		// cell becomes 0.
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem(0, StringTable.getString("DataObject", "LayerRelationTypeNone")));
		items.add(new ComboItem(1, StringTable.getString("DataObject", "LayerRelationTypeContain")));
		items.add(new ComboItem(2, StringTable.getString("DataObject", "LayerRelationTypeBelong")));
		col4.setItems(items);
		col4.setText(StringTable.getString("DataObject", "LayerRelation"));
		listModel.appendColumn(col4);
		// 关联属性
		relationList = new ListViewEx(listModel);

		contentPane = new BorderPane();
		contentPane.setTop(topPane);
		contentPane.setCenter(relationList);

		this.setText(StringTable.getString("DataObject", "Relation"));
		this.setContent(contentPane);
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
	public void load() {

		ListModel listModel = relationList.getModel();
		listModel.clearRows();
		if (relation != null) {
			captionText.setText(relation.getCaption());
			descriptionText.setText(relation.getDescription());
			for (int i = 0; i < relation.size(); i++) {
				MetaLayer layer = relation.get(i);
				// The list was just cleared and each row is appended at the end, so row equals i;
				// the sequence cell shows row + 1, for example "1" for the first layer.
				int row = listModel.insertRow(-1, true);
				listModel.setValue(i, 0, "" + (row + 1));
				listModel.setValue(i, ITEMKEY, layer.getItemKey());
				listModel.setValue(i, TABLEKEY, layer.getTableKey());
				listModel.setValue(i, COLUMNKEY, layer.getColumnKey());
				listModel.setValue(i, RELATION, layer.getRelation());
			}
		} else {
			captionText.setText("");
			descriptionText.setText("");
		}
	}

	/**
	 * Without a data object nothing is written.
	 */
	public void save() {
		if (metaObject == null)
			return;
		ListModel listModel = relationList.getModel();
		MetaRelation mrelation = new MetaRelation();
		String captionVal = captionText.getText();
		String descriptionVal = descriptionText.getText();
		mrelation.setCaption(captionVal);
		mrelation.setDescription(descriptionVal);
		for (int i = 0; i < listModel.getRows().size(); i++) {
			String itemKey = listModel.getValue(i, ITEMKEY) == null ? "" : listModel.getValue(i, ITEMKEY).toString();
			// Rows with an empty item key are dropped whatever their other cells hold.
			if (itemKey.isEmpty()) {
				continue;
			}
			String tableKey = listModel.getValue(i, TABLEKEY) == null ? "" : listModel.getValue(i, TABLEKEY).toString();
			String columnKey = listModel.getValue(i, COLUMNKEY) == null ? "" : listModel.getValue(i, COLUMNKEY).toString();
			// The cell's text must parse as an integer, or Integer.parseInt throws
			// NumberFormatException; a null cell becomes 0.
			int relation = Integer.parseInt(listModel.getValue(i, RELATION) == null ? "0" : listModel.getValue(i, RELATION).toString());
			MetaLayer layer = new MetaLayer();
			layer.setItemKey(itemKey);
			layer.setTableKey(tableKey);
			layer.setColumnKey(columnKey);
			layer.setRelation(relation);
			mrelation.add(layer);
		}
		// When the caption and description are empty and no layer was kept, the relation is
		// removed by setting it to null rather than to an empty MetaRelation.
		if (captionVal.isEmpty() && descriptionVal.isEmpty() && mrelation.size() == 0) {
			metaObject.setRelation(null);
		} else {
			metaObject.setRelation(mrelation);
		}
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// Casting null is allowed, so the null check comes after the assignment.
		this.metaObject = (MetaDataObject) metaObject;
		if (metaObject == null) {
			relation = null;
		} else {
			relation = this.metaObject.getRelation();
		}
	}

	/**
	 * Enables or disables the whole content pane, then reloads from relation; unsaved edits in the
	 * fields and list are replaced, and any load error is only printed.
	 */
	public void setEditable(boolean flag) {
		contentPane.setDisable(!flag);
		try {
			load();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private ComboListColumn getComboBoxColumn(String columnKey) {
		return (ComboListColumn) this.relationList.getModel().getColumn(columnKey);
	}

	@Override
	public ObservableList<ComboItem> getItems(int row, String columnKey) {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();

		ListModel listModel = this.relationList.getModel();

		// A row outside the list gets an empty choice list.
		if (row < 0 || row >= listModel.getRowCount()) {
			return items;
		}

		switch (columnKey) {
			case ITEMKEY:
				MetaUtil.resetAllMetaItemsForComboBox(items);
				break;
			// Table choices depend on the item key chosen in the same row.
			case TABLEKEY: {
				String itemKey = TypeConvertor.toString(listModel.getValue(row, ITEMKEY));
				MetaUtil.resetFormTablesForComboBox(itemKey, items);
				break;
			}
			case COLUMNKEY: {
				String tableKey = TypeConvertor.toString(listModel.getValue(row, TABLEKEY));
				// With no table chosen the column combo gets null instead of a list; a column key
				// matching no case gets an empty list.
				if (StringUtil.isBlankOrNull(tableKey)) {
					return null;
				}

				String itemKey = TypeConvertor.toString(listModel.getValue(row, ITEMKEY));
				MetaUtil.resetTableColumnsForComboBox(itemKey, tableKey, items);
				break;
			}
		}

		return items;
	}

	@Override
	public void fireCellValueChange(int row, String columnKey, Object oldValue, Object newValue) {
		// Row -1 means no row, so the change is ignored.
		if (row == -1) {
			return;
		}

		ComboListColumn comboBoxColumnTableKey = this.getComboBoxColumn(TABLEKEY);
		ComboListColumn comboBoxColumnColumnKey = this.getComboBoxColumn(COLUMNKEY);
		ComboCell cellTableKey = comboBoxColumnTableKey.getCell(row);
		ComboCell cellColumnKey = comboBoxColumnColumnKey.getCell(row);

		switch (columnKey) {
			// Changing the item clears the table and column cells and marks them to fetch new
			// choices; changing the table clears only the column; other columns cause no reset.
			case ITEMKEY: {
				// The value is cleared only where a cell object exists for that row.
				if (cellTableKey != null) {
					this.relationList.getModel().setValue(row, TABLEKEY, "");
					cellTableKey.setNeedResetItems(true);
				}

				if (cellColumnKey != null) {
					this.relationList.getModel().setValue(row, COLUMNKEY, "");
					cellColumnKey.setNeedResetItems(true);
				}

				break;
			}
			case TABLEKEY: {
				if (cellColumnKey != null) {
					this.relationList.getModel().setValue(row, COLUMNKEY, "");
					cellColumnKey.setNeedResetItems(true);
				}
				break;
			}
		}
	}

	@Override
	public void copy() {
	}

	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	public void setDefaultContainer(IContainer defaultContainer) {
		this.container = defaultContainer;
	}

	@Override
	public void showContainer() {
		if (this.container == null) {
			return;
		}

		// This aspect has no property pane, so the container is emptied.
		this.container.setContent((Node) null);
	}

	@Override
	public CmdQueue getCmdQueue() {
		// No command queue is provided; callers get null.
		return null;
	}

}
