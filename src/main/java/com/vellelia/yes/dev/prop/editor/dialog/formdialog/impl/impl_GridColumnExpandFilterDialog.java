/*
 * Edits one MetaFilter for a grid column's expand settings: a six-row form holds the filter's own
 * fields, and a four-column grid holds its MetaFilterValue entries, each row carrying its
 * MetaFilterValue as user data. The constructor gathers the column's item key and the form's
 * component list before building the UI, since the grid's field-key and value columns are filled
 * from them. showContent copies a filter into the controls, and getContent builds a new MetaFilter
 * from the controls and the rows' user data. Grid edits reach those objects through
 * fireAttributeChanged, and updateDialogContent refreshes the shared component list in place.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.editor.IDevEscEventHandler;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridColumn2;
import com.vellelia.yes.dev.fxext.control.ExTextArea;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yes.fxwd.engrid.factory.ComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.StaticCellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Utils;

public class impl_GridColumnExpandFilterDialog extends Dialog<ButtonType> {
	private VBox content = null;
	/**
	 * Key of the form the edited property belongs to; it selects which cached form's components
	 * are offered.
	 */
	String formKey = null;
	/**
	 * Item key of the column's expand, set only when the property is a PropDesignGridColumn2 and
	 * null otherwise when the field-key items are looked up.
	 */
	private String itemKey = null;
	/*
	 * 过滤类型
	 */
	private ExComboBox filterTypeCmb = null;
	/*
	 * 构建类型
	 */
	private ExComboBox filterOpCmb = null;
	/*
	 * 依赖
	 */
	private ExTextField dependencyText = null;
	/*
	 * 条件
	 */
	ExTextButton conditionText = null;
	/*
	 * 实现
	 */
	private ExTextField implText = null;
	/*
	 * 静态查询
	 */
	private ExTextArea queryText = null;
	/*
	 * 过滤信息表格
	 */
	EnGridEx filterGrid = null;
	/*
	 * 所有组件
	 */
	private ObservableList<ComboItem> components = null;

	public impl_GridColumnExpandFilterDialog(IPropertyObject property) {
		super();

		if (property instanceof PropDesignGridColumn2) {
			PropDesignGridColumn2 nodeColumn = (PropDesignGridColumn2) property;
			MetaGridColumn column = (MetaGridColumn) nodeColumn.getMetaObject();
			itemKey = column.getColumnExpand().getItemKey();
		}

		// Components must be gathered before layoutContent, because the value column's cell
		// factory provider receives this very list object; later refreshes use setAll on the same
		// instance, so the provider keeps seeing the current entries.
		formKey = LiteFormUtil.getLiteForm(property).getFormKey();
		components = FXCollections.observableArrayList();
		components.addAll(getComponentList(formKey));
		
		initDialog();

		content = new VBox();
		content.setSpacing(10);

		layoutContent();

		getDialogPane().setContent(content);
		
		setResizable(true);
	}

	/*
	 * 创建内容并布局
	 */
	private void layoutContent() {
		EnGridPane phalanx = new EnGridPane();
		phalanx.setPadding(new Insets(5, 5, 5, 5));
		phalanx.setVgap(5);
		phalanx.setHgap(4);
		
		// Labels go in layout column 0 and editors in column 1; each form row below is a type-0
		// size of 25, except the query row at 50.
		phalanx.addColumn(new DefSize(0, 120));
		phalanx.addColumn(new DefSize(1, 100));
		
		// 行1,过滤配置方式
		int row = phalanx.addRow(new DefSize(0, 25));

		Label filterTypeLabel = new Label(StringTable.getString("Form", "FilterType"));
		phalanx.addNode(filterTypeLabel, 0, row, 1, 1);

		filterTypeCmb = new ExComboBox();
		filterTypeCmb.setId("FilterType");
		// Item keys are integer codes listed as 2, 0, 3; getContent turns the selected key back
		// into an Integer with TypeConvertor.toInteger.
		filterTypeCmb.getItems().setAll(FXCollections.observableArrayList(
				new ComboItem(2, StringTable.getString("Form", "FilterTypeDataSet")),
				new ComboItem(0, StringTable.getString("Form", "FilterTypeFieldValue")),
				new ComboItem(3, StringTable.getString("Form", "FilterTypeCustom"))));
		phalanx.addNode(filterTypeCmb, 1, row, 1, 1);
		
		// 行2，构建类型
		row = phalanx.addRow(new DefSize(0, 25));
		Label opLabel = new Label(StringTable.getString("Form", "FilterOp"));
		phalanx.addNode(opLabel, 0, row, 1, 1);

		filterOpCmb = new ExComboBox();
		filterOpCmb.setId("FilterOp");
		filterOpCmb.getItems().setAll(FXCollections.observableArrayList(
				new ComboItem(0, "AND"),
				new ComboItem(1, "OR")));
		phalanx.addNode(filterOpCmb, 1, row, 1, 1);
		
		// 行3，依赖
		row = phalanx.addRow(new DefSize(0, 25));

		Label dependencyOpLabel = new Label(StringTable.getString("Form", "FilterDependency"));
		phalanx.addNode(dependencyOpLabel, 0, row, 1, 1);

		dependencyText = new ExTextField();
		dependencyText.setId("FilterDependency");
		phalanx.addNode(dependencyText, 1, row, 1, 1);
		
		// 行4，条件
		row = phalanx.addRow(new DefSize(0, 25));

		Label conditionLabel = new Label(StringTable.getString("Form", "FilterCondition"));
		phalanx.addNode(conditionLabel, 0, row, 1, 1);

		conditionText = new ExTextButton();
		conditionText.setId("FilterCondition");
		// The condition is edited through the control's button, which runs
		// GridColumnExpandFilterEditHandler with this dialog.
		conditionText.setButtonAction(new GridColumnExpandFilterEditHandler(this));
		phalanx.addNode(conditionText, 1, row, 1, 1);
		
		// 行5，实现
		row = phalanx.addRow(new DefSize(0, 25));

		Label implLabel = new Label(StringTable.getString("Form", "FilterImpl"));
		phalanx.addNode(implLabel, 0, row, 1, 1);

		implText = new ExTextField();
		implText.setId("Impl");
		phalanx.addNode(implText, 1, row, 1, 1);
		
		// 行6，静态查询
		row = phalanx.addRow(new DefSize(0, 50));
		
		Label queryLabel = new Label(StringTable.getString("Form", "FilterQuery"));
		phalanx.addNode(queryLabel, 0, row, 1, 1);
		
		queryText = new ExTextArea();
		queryText.setWrapText(true);
		queryText.setId("Query");
		phalanx.addNode(queryText, 1, row, 1, 1);
		
		content.getChildren().add(phalanx);
		
		// 表格界面
		filterGrid = getFilterGrid();
		filterGrid.setPrefSize(700,400);
		content.getChildren().add(filterGrid);
	}
	
	/**
	 * 初始化界面
	 */
	private void initDialog() {
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("General", "Set"));
		getDialogPane().getScene().getWindow().addEventFilter(KeyEvent.ANY,
				new GridColumnExpandFilterEscapeHandler(this));
		getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CLOSE);
	}
	
	/**
	 * 按下Esc键事件
	 */
	protected boolean denyEscapeClose() {
		Node node = this.getDialogPane().getScene().getFocusOwner();
		if (node instanceof IDevEscEventHandler) {
			IDevEscEventHandler escHandler = (IDevEscEventHandler) node;
			escHandler.fireEscPressed();
		}
		return true;
	}
	
	/**
	 * 获取过滤表格
	 * @return 过滤表格
	 */
	private EnGridEx getFilterGrid() {
		// Built once, and later calls return the same grid. Columns are added as Type, FieldKey,
		// RefValue, DataType, and these keys are the names that showContent, newRowAction and
		// fireAttributeChanged use.
		if (null == filterGrid) {
			EnGridModel model = new EnGridModel();
			ObservableList<ComboItem> items = components;
			EnGridColumn formType;
			String typeLabel = StringTable.getString("Form", "FilterValueType");
			formType = new EnGridColumn(model, "Type", typeLabel);
			ObservableList<ComboItem> formTypeItems = FXCollections.observableArrayList();
			formTypeItems.add(new ComboItem(2, StringTable.getString("Form", "Const")));
			formTypeItems.add(new ComboItem(0, StringTable.getString("Form", "Field")));
			formTypeItems.add(new ComboItem(1, StringTable.getString("Form", "Formula")));
			StaticCellFactoryProvider typeColProvider = new StaticCellFactoryProvider(
					new ComboBoxCellFactory(new ComboBoxItemsProvider(formTypeItems)));
			formType.setCellFactoryProvider(typeColProvider);
			model.addColumn(-1, formType);

			EnGridColumn name;
			String flabel = StringTable.getString("Form", "GridFilterValueFieldKey");
			name = new EnGridColumn(model, "FieldKey", flabel);
			// Field-key choices are looked up by itemKey, so itemKey has to be set before the grid
			// is first built.
			ObservableList<ComboItem> fieldKeyItems = DataObjectDesignerUtil.getDictFilterFieldItems(itemKey);

			StaticCellFactoryProvider fieldKeyColProvider = new StaticCellFactoryProvider(
					new SearchComboBoxCellFactory(new ComboBoxItemsProvider(fieldKeyItems)));

			name.setCellFactoryProvider(fieldKeyColProvider);
			name.setWidth(180);
			model.addColumn(-1, name);

			EnGridColumn value;
			String vlabel = StringTable.getString("Form", "FilterValueValue");
			value = new EnGridColumn(model, "RefValue", vlabel);
			value.setWidth(200);

			// Unlike the other columns, the value column gets its cells from a provider given this
			// dialog, the model and the shared component list, rather than from a fixed factory.
			GridColumnExpandFilterCellFactoryProvider valueColProvider = new GridColumnExpandFilterCellFactoryProvider(
					this, model, items);
			value.setCellFactoryProvider(valueColProvider);
			model.addColumn(-1, value);
			
			EnGridColumn dataType;
			String dlabel = StringTable.getString("Form", "FilterParaDataType");
			dataType = new EnGridColumn(model, "DataType", dlabel);
			ObservableList<ComboItem> dataTypeItems = DataObjectDesignerUtil.getFieldTypeItems();

			StaticCellFactoryProvider dataTypeColProvider = new StaticCellFactoryProvider(
					new ComboBoxCellFactory(new ComboBoxItemsProvider(dataTypeItems)));

			dataType.setCellFactoryProvider(dataTypeColProvider);
			model.addColumn(-1, dataType);

			filterGrid = new EnGridEx(model);
			filterGrid.setListener(new GridColumnExpandFilterGridListener(this, model));
		}
		return filterGrid;
	}
	
	/**
	 * 激活属性变更
	 * @param value 过滤值
	 * @param fieldKey 字段键
	 * @param fieldValue 字段值
	 */
	final void fireAttributeChanged(MetaFilterValue value, String fieldKey, Object fieldValue) {
		// Maps a grid column key to the matching MetaFilterValue setter, converting Type and
		// DataType to Integer and the others to String; any other key is ignored. A null fieldKey
		// throws NullPointerException, because a switch on a String dereferences it.
		switch (fieldKey) {
		case "Type":
			value.setType(TypeConvertor.toInteger(fieldValue));
			break;
		case "FieldKey":
			value.setFieldKey(TypeConvertor.toString(fieldValue));
			break;
		case "RefValue":
			value.setRefValue(TypeConvertor.toString(fieldValue));
			break;
		case "DataType":
			value.setDataType(TypeConvertor.toInteger(fieldValue));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 在指定的行索引处创建新过滤值
	 * @param rowIndex 行索引
	 * @param metaValue 过滤值
	 */
	final void newRowAction(int rowIndex, AbstractMetaObject metaValue) {
		EnGridModel model = filterGrid.getModel();
		EnGridRow gridRow = model.getRow(rowIndex);

		// A new row starts with Type 1, the Formula entry of the Type column, and holds the given
		// object as user data so getContent can collect it.
		model.setValue(rowIndex, "Type", 1, false);
		gridRow.setUserData(metaValue);
	}
	
	/**
	 * 返回组件列表
	 * @param formKey Form键
	 * @return 组件列表
	 */
	public ObservableList<ComboItem> getComponentList(String formKey) {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();

		// If the form key is not in the cache, the list stays empty. Components of the listed type
		// codes are left out, and every other component gives an item keyed by its key and
		// labelled key, space, caption, so key Amount with caption Total shows as "Amount Total".
		CacheForm dform = Cache.getInstance().getFormList().getBy(formKey);
		if (dform != null) {
			int count = dform.getComponentCount();
			for (int i = 0; i < count; i++) {
				CacheComponent fac = dform.getComponentAt(i);
				// 以下类型的组件不加入列表
				switch (fac.getType()) {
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
					items.add(new ComboItem(fac.getKey(), fac.getKey() + " " + fac.getCaption()));
					break;
				}
			}
		}
		return items;
	}

	/*
	 * 显示过滤信息
	 */
	public void showContent(Object t) {
		// Rows are cleared before the null check, so a null filter empties the grid but leaves the
		// form fields as they were.
		this.filterGrid.clearRow();
		EnGridModel model = this.filterGrid.getModel();
		
		MetaFilter filter = (MetaFilter) t;
		if (filter == null) {
			return;
		}
		
		filterTypeCmb.setValueEx(filter.getType());
		filterOpCmb.setValueEx(filter.getOp());
		dependencyText.setValueEx(filter.getFilterDependency());
		conditionText.setValueEx(filter.getCondition());
		// The condition is set both as the control's editor value and as its visible text.
		conditionText.setText(filter.getCondition());
		implText.setValueEx(filter.getImpl());
		queryText.setValueEx(filter.getQuery());
		
		Iterator<?> iterator = filter.iterator();
		while (iterator.hasNext()) {
			MetaFilterValue value = (MetaFilterValue) iterator.next();			
			int rowIndex = model.addRow(-1, null);
			model.setValue(rowIndex, "Type", value.getType(), false);
			model.setValue(rowIndex, "FieldKey", value.getFieldKey(), false);
			model.setValue(rowIndex, "RefValue", value.getRefValueKey(), false);
			model.setValue(rowIndex, "DataType", value.getDataType(), false);
			EnGridRow row = model.getRow(rowIndex);
			// The MetaFilterValue itself becomes the row's user data; edits are written into it,
			// and getContent returns these same objects.
			row.setUserData(value);
		}
	}
	

	/*
	 * 返回编辑后的过滤信息
	 */
	public MetaFilter getContent() {
		// Commits any cell edit still open before anything is read.
		this.filterGrid.endEdit();
		
		MetaFilter filter = new MetaFilter();
		filter.setType(TypeConvertor.toInteger(filterTypeCmb.getValueEx()));
		filter.setOp(TypeConvertor.toInteger(filterOpCmb.getValueEx()));
		filter.setFilterDependency(TypeConvertor.toString(dependencyText.getEditorValue()));
		filter.setCondition(TypeConvertor.toString(conditionText.getEditorValue()));
		filter.setImpl(TypeConvertor.toString(implText.getEditorValue()));
		filter.setQuery(TypeConvertor.toString(queryText.getEditorValue()));
		
		EnGridModel model = filterGrid.getModel();
		int rowCount = model.getRowCount();
		// Filter values come only from each row's user data, in row order; cell values are not
		// read here, so each row contributes only what was written into its MetaFilterValue.
		for (int i = 0; i < rowCount; i++) {
			EnGridRow gridRow = model.getRow(i);
			MetaFilterValue value = (MetaFilterValue) gridRow.getUserData();
			filter.add(value);
		}
		return filter;
	}

	public void updateDialogContent(IConfigEnv env, IPropertyObject object, Property prop) {
		// Recomputes the form key for the new object and replaces the component list's contents in
		// place; the value column's provider holds this same list, so it sees the change.
		formKey = LiteFormUtil.getLiteForm(object).getFormKey();
		components.setAll(getComponentList(formKey));
	}
}
