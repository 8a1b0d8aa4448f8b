/*
 * Draws one table as a box on the design canvas, with a title row, a hint row below it and one row
 * per field. The constructor builds the JavaFX nodes, then init adds them to the canvas and fills
 * the hint combo with the MetaTable's columns, and eventHandler wires the key, mouse and menu
 * handlers. calcLayout stacks the rows from top to bottom and stores the bounds that contains,
 * hitTest and swapField read later. Subclasses supply adding and deleting fields and keeping the
 * meta model in step when fields are reordered.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * 基本对象，对应为数据表
 * 
 */
public abstract class DataMigrationBaseTable<T extends DataMigrationBaseField> extends AbstractDataMigrationObject {

	/**
	 * Fields in display order; the index of a field here is its row in calcLayout and the index
	 * used by swapField and getField(int).
	 */
	protected ArrayList<T> fieldArray = null;
	
	protected Rectangle border = null;
	
	protected Text title = null;
	
	protected Rectangle titleRect = null;

	protected Rectangle hintRect = null;
	
	protected Button addBtn = null;
	
	protected Text hintText = null;
	
	protected ComboBoxEx<String> hintCombo = null;
	
	protected Button multiSelBtn = null;
	
	/**
	 * Owning object; whether it is a source or a target decides if the add button is shown and if
	 * combo labels carry a group type.
	 */
	protected DataMigrationBaseObject<?> object = null;
	
	protected MetaTable metaTable = null;
	
	protected String key = "";
	
	protected String caption = "";
	
	/**
	 * Fixed pixel sizes; a table with 3 fields is 30 + 30 + 3 * 30 = 150 high.
	 */
	private static final int TitleHeight = 30;

	private static final int RowHeight = 30;

	private static final int TextPadding = 2;
	
	private static final int HintHeight = 30;

	private static final int AddBtnWidth = 26;

	private static final int AddBtnHeight = 24;
	
	/**
	 * 构造函数
	 * @param canvas 画布
	 * @param object 所处对象
	 * @param metaTable 对应metaTable
	 * @param index 索引顺序
	 */
	public DataMigrationBaseTable(DataMigrationDesignCanvas canvas, DataMigrationBaseObject<?> object, MetaTable metaTable, int index) {
		this.canvas = canvas;
		this.delegate = (OperationDelegate)canvas.getDelegate();
		this.object = object;
		this.metaTable = metaTable;
		this.key = metaTable.getKey();
		this.caption = metaTable.getCaption();
		this.fieldArray = new ArrayList<T>();

		border = new Rectangle();
		border.setFill(Color.TRANSPARENT);
		border.setStroke(Color.BLACK);

		StringBuilder tmpSB = new StringBuilder();
		// The index is shown one-based, so index 0 gives "(" + the localized table word + "1)"
		// followed by key, a space and caption.
		tmpSB.append("(" + StringTable.getString("DataMigration", "Table")).append(index + 1).append(")").append(key).append(" ").append(caption);
		title = new Text(tmpSB.toString());
		title.setFill(Color.BLACK);
		title.setFont(Font.font("Microsoft YaHei", FontWeight.BOLD, 14));

		titleRect = new Rectangle();
		titleRect.setFill(Color.TRANSPARENT);
		titleRect.setStroke(Color.BLACK);

		hintRect = new Rectangle();
		hintRect.setFill(Color.TRANSPARENT);
		hintRect.setStroke(Color.BLACK);

		ImageView image = new ImageView(ImageTable.getImageIcon("AddButton"));
		addBtn = new Button();
		addBtn.setGraphic(image);
		// A near-zero minimum size stops the button's own minimum from enlarging it past the 26 by
		// 24 size set in calcLayout.
		addBtn.setMinHeight(Double.MIN_VALUE);
		addBtn.setMinWidth(Double.MIN_VALUE);

		hintText = new Text();
		hintText.setFill(Color.GRAY);
		hintText.setText(StringTable.getString("DataMigration", "TableHintText"));
		hintCombo = new ComboBoxEx<String>(true);
		// The combo and the "..." button start hidden; the listener added below is called whenever
		// the combo's visibility changes.
		hintCombo.setVisible(false);
		hintCombo.setMaxWidth(Double.MAX_VALUE);
		hintCombo.setMaxHeight(Double.MAX_VALUE);
		multiSelBtn = new Button("...");
		multiSelBtn.setVisible(false);
		hintCombo.visibleProperty().addListener(new BaseTableMultiSelListener(this));
		multiSelBtn.setOnAction(new BaseTableMultiSelActionHandler(this, canvas));
		
		init();
		eventHandler();
	}

	/**
	 * Children are added in drawing order, so later nodes paint above earlier ones: the title over
	 * its rect, and the hint text and combo over the hint rect.
	 */
	private void init() {
		// 写入子组件
		canvas.getChildren().add(border);
		canvas.getChildren().add(titleRect);
		canvas.getChildren().add(title);
		if (object instanceof DataMigrationSourceObject) {
			canvas.getChildren().add(addBtn);
		}
		canvas.getChildren().add(hintRect);
		canvas.getChildren().add(hintText);
		canvas.getChildren().add(hintCombo);
		canvas.getChildren().add(multiSelBtn);

		// 构造字段下拉项，目标对象附加分组类型
		ObservableList comboList = FXCollections.observableArrayList();
		String key = "";
		String caption = "";
		String itemValue = "";
		BaseComboItem comboItem = null;
		// For a target object each label gets a group type suffix, for example "ID Id<...>".
		boolean isTarget = object instanceof DataMigrationTargetObject;
		for (Iterator<?> it = metaTable.iterator(); it.hasNext();) {
			MetaColumn col = (MetaColumn) it.next();
			// Links each column back to this table before it is attached to a combo item.
			col.setTable(metaTable);
			key = col.getKey();
			caption = col.getCaption();
			itemValue = key + " " + caption;
			if(isTarget) {
				int groupType = col.getGroupType();
				itemValue = itemValue + getGroupTypeStr(groupType);
			}

			// The item's key is the column key, and the MetaColumn itself rides along as the
			// item's meta object.
			comboItem = new BaseComboItem(key, itemValue);
			comboItem.setMetaObject(col);
			comboList.add(comboItem);
		}
		hintCombo.setItems(comboList);
	}

	/**
	 * 返回分组类型的显示文本，形如 &lt;类型&gt;
	 * @param groupType 分组类型
	 * @return 显示文本
	 */
	private String getGroupTypeStr(int groupType) {
		StringBuilder result = new StringBuilder();
		result.append("<");
		switch(groupType) {
			case 0:
			{
				result.append(StringTable.getString("DataObject", "DataGroupGranularityDiscrete"));
				break;
			}
			case 1:
			{
				result.append(StringTable.getString("DataObject", "DataGroupGranularityPeriod"));
				break;
			}
			case -1:
			{
				result.append(StringTable.getString("DataObject", "DataGroupGranularityNone"));
				break;
			}
		}
		result.append(">");
		
		return result.toString();
	}
	public abstract void reAddTable();
	public abstract void deleteTable();

	private void eventHandler() {
		// The same delete-key handler is shared by the title and its rect, so a key press on
		// either reaches it.
		BaseTableDeleteKeyHandler delKey = new BaseTableDeleteKeyHandler(this);
		title.setOnKeyPressed(delKey);
		titleRect.setOnKeyPressed(delKey);
		
		setOnMousePressed(title);
		setOnMousePressed(titleRect);
		
		// Press and release are hooked on both the hint rect and the hint text, so a click
		// anywhere in the hint row is handled.
		setOnHintMousePressed(hintRect, hintCombo);
		setOnHintMousePressed(hintText, hintCombo);
		setOnHintMouseReleased(hintRect, hintCombo);
		setOnHintMouseReleased(hintText, hintCombo);

		ContextMenu popMenu = new ContextMenu();
		MenuItem addConstItem = new MenuItem(StringTable.getString("DataMigration", "DMAddConstField"));
		MenuItem addFormulaItem = new MenuItem(StringTable.getString("DataMigration", "DMAddFormulaField"));
		
		popMenu.getItems().addAll(addConstItem, addFormulaItem);
		addBtn.setContextMenu(popMenu);
		addBtn.setOnMousePressed(new BaseTableAddMenuHandler(this));
		addConstItem.setOnAction(new BaseTableConstFormulaHandler(this));
		addFormulaItem.setOnAction(new AddConstOrFormulaFieldHandler(this));
	}

	/**
	 * Lays out from y downward and returns the total height; with width 200 the add button sits at
	 * x + 173, y + 3, the combo spans 169 px from x + 1, and the "..." button takes the last 30
	 * px.
	 */
	public int calcLayout(int x, int y, int width) {
		int height = 0;
		int count = fieldArray.size();
		double bottom = y;
		double fontTop = 0.0;
		double fontHeight = 0.0;

		// 计算表名
		titleRect.setX(x);
		titleRect.setY(y);
		titleRect.setWidth(width);
		titleRect.setHeight(DataMigrationBaseTable.TitleHeight);
		// Both the shape geometry and resizeRelocate are set so the rect's shape values and its
		// node position agree.
		titleRect.resizeRelocate(x, y, width, DataMigrationBaseTable.TitleHeight);

		fontHeight = title.prefHeight(width);
		// Centres the title vertically: a 20 px font in the 30 px row gets a top offset of 5.
		fontTop = (DataMigrationBaseTable.TitleHeight - fontHeight) / 2;
		title.resizeRelocate(x + DataMigrationBaseTable.TextPadding, y + fontTop, width - DataMigrationBaseTable.TextPadding, fontHeight);

		// 布局addBtn
		addBtn.setPrefHeight(DataMigrationBaseTable.AddBtnHeight);
		addBtn.setPrefWidth(DataMigrationBaseTable.AddBtnWidth);
		addBtn.resizeRelocate(x + width - DataMigrationBaseTable.AddBtnWidth - 1, y + 3, DataMigrationBaseTable.AddBtnWidth, DataMigrationBaseTable.AddBtnHeight);

		bottom = bottom + DataMigrationBaseTable.TitleHeight;
		height += DataMigrationBaseTable.TitleHeight;
		
		// 布局hintRect
		hintRect.setX(x);
		hintRect.setY(bottom);
		hintRect.setWidth(width);
		hintRect.setHeight(DataMigrationBaseTable.HintHeight);
		hintRect.resizeRelocate(x, bottom, width, DataMigrationBaseTable.HintHeight);
		
		// 布局hintCombo
		hintCombo.setPrefWidth(width - DataMigrationBaseTable.AddBtnWidth - 5);
		hintCombo.setPrefHeight(DataMigrationBaseTable.HintHeight - 1);
		hintCombo.relocate(x + 1, bottom + 1);
		
		// 布局multiSelBtn
		multiSelBtn.setPrefWidth(30);
		multiSelBtn.setPrefHeight(DataMigrationBaseTable.HintHeight - 1);
		multiSelBtn.relocate(x + width - 30, bottom + 1);

		// 布局hintText
		double fW = 30;
		fontHeight = hintText.prefHeight(width);
		fontTop = bottom + (DataMigrationBaseTable.HintHeight - fontHeight) / 2;
		fW = hintText.prefWidth(30);
		// Right-aligns the hint text with a 1 px gap from the right edge.
		hintText.resizeRelocate(x + width - fW - 1, fontTop, fW, fontHeight);

		bottom = bottom + DataMigrationBaseTable.HintHeight;
		height += DataMigrationBaseTable.HintHeight;

		// 计算每一行
		for (int i = 0; i < count; i++) {
			DataMigrationBaseField field = fieldArray.get(i);

			// Each field gets a 30 px row at the running bottom; with 2 fields the rows start at y
			// + 60 and y + 90 and the height becomes 120.
			field.calcLayout(x, (int) bottom, width, DataMigrationBaseTable.RowHeight);
			bottom = bottom + DataMigrationBaseTable.RowHeight;
			height += DataMigrationBaseTable.RowHeight;
		}

		border.setX(x);
		border.setY(y);
		border.setWidth(width);
		border.setHeight(height);
		border.resizeRelocate(x, y, width, height);

		// These stored bounds are what contains tests and what swapField passes back to
		// calcLayout.
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;

		return this.height;
	}

	/**
	 * Returns the widest of the title line, the hint text and each field; a source title 150 wide
	 * needs 150 + 2 + 30 = 182, since it makes room for the add button.
	 */
	public int prefWidth(int width) {
		double fieldWidth = 0;

		if (object instanceof DataMigrationSourceObject) {
			fieldWidth = title.prefWidth(width) + DataMigrationBaseTable.TextPadding + (DataMigrationBaseTable.AddBtnWidth + DataMigrationBaseTable.TextPadding * 2);
		} else {
			fieldWidth = title.prefWidth(width) + DataMigrationBaseTable.TextPadding + DataMigrationBaseTable.TextPadding * 2;
		}
		
		fieldWidth = Math.max(fieldWidth, hintText.prefWidth(width) + DataMigrationBaseTable.TextPadding + DataMigrationBaseTable.TextPadding * 2);
		for (DataMigrationBaseField field : fieldArray) {
			fieldWidth = Math.max(fieldWidth, field.prefWidth(width));
		}

		return (int) fieldWidth;
	}
	
	/**
	 * Uses the same sum as calcLayout and ignores its argument.
	 */
	public int prefHeight(int height) {
		int prefHeight = 0;
		prefHeight = DataMigrationBaseTable.TitleHeight;
		prefHeight += fieldArray.size() * DataMigrationBaseTable.RowHeight;
		prefHeight += DataMigrationBaseTable.HintHeight;
		
		return prefHeight;
	}

	@Override
	public void markSelected(boolean selected) {
		if (selected)
			titleRect.setFill(selectedColor);
		else
			titleRect.setFill(Color.TRANSPARENT);
	}

	@Override
	public void markHover(boolean hover) {

	}

	@Override
	public boolean contains(int x, int y) {
		// Bounds are half-open: a point at x + width or y + height lies outside.
		if ((this.x <= x) && (x < (this.x + this.width))) {
			if ((this.y <= y) && (y < (this.y + this.height))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 1、逐个子组件hitTest，如果都没有命中，命中自身时，set hover 2、有命中情况，清除自身的hover，同时
	 * 给子亲命中消息，由子组件处理具体任务
	 */
	@Override
	public AbstractDataMigrationObject hitTest(int x, int y) {
		// Fields are tested first in list order and the first hit wins; only when none is hit does
		// the table itself count, and only if the point is inside its bounds.
		AbstractDataMigrationObject hitted = null;

		for (Iterator<?> it = fieldArray.iterator(); it.hasNext();) {
			DataMigrationBaseField field = (DataMigrationBaseField) it.next();

			if ((hitted = field.hitTest(x, y)) != null) {
				break;
			}
		}

		if (hitted == null) {
			if (contains(x, y))
				hitted = this;
		}

		return hitted;
	}

	@Override
	public void requestFocus() {
		// Focus is requested later on the JavaFX application thread.
		Platform.runLater(new TitleRectFocusRunnable(this));
	}

	public int indexOf(DataMigrationBaseField field) {
		return fieldArray.indexOf(field);
	}

	/**
	 * Swaps the two list entries, redraws at the stored position, then calls swapMetaField so the
	 * meta model follows the new order; an index out of range throws from get before anything
	 * changes.
	 */
	public void swapField(int from, int to) {
		T tmpField = fieldArray.get(from);
		fieldArray.set(from, fieldArray.get(to));
		fieldArray.set(to, tmpField);
		calcLayout(x, y, width);
		swapMetaField(from, to);
	}

	protected abstract void swapMetaField(int from, int to);

	/**
	 * 执行add或者paste，被由caller传入被粘贴成功的行索引
	 * 
	 * @param from
	 * @return
	 */
	public abstract DataMigrationBaseField addField(int from);

	public void setKey(String key) {
		this.key = key;
	}
	
	@Override
	public String getKey() {
		return this.key;
	}
	public MetaTable getMetaTable() {
		return metaTable;
	}
	
	public void addField(T field) {
		fieldArray.add(field);
	}
	
	public void addField(int index, T field) {
		fieldArray.add(index, field);
	}

	/**
	 * 只删除T类型对象
	 * @param field
	 */
	public void removeField(T field) {
		// Removes only the first entry equal to field; a field not in the list is ignored.
		if(fieldArray.contains(field)) {
			fieldArray.remove(field);
		}
	}
	
	public int getFieldCount() {
		return fieldArray.size();
	}
	
	/**
	 * 返回field
	 * @param index 索引
	 * @return 返回字段对象
	 */
	public T getField(int index) {
		return fieldArray.get(index);
	}
	
	/**
	 * 返回field, 按照key和fieldType检索字段
	 * @param key
	 * @param fieldType
	 * @return 找到则返回字段对象, 否则返回null
	 */
	public T getField(String key, int fieldType) {
		// Returns the first field whose definition equals key and whose type matches fieldType, or
		// null when none does.
		T field = null;
		
		for(T tmpField: fieldArray) {
			if(tmpField.getDefinition().equals(key)) {
				if(tmpField.getFieldType() == fieldType) {
					field = tmpField;
					break;
				}
			}
		}
		
		return field;
	}
	
	public DataMigrationBaseObject<?> getObject() {
		return object;
	}
}
