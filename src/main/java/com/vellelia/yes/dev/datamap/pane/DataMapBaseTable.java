/*
 * Draws one table of a data-map design as a block on a shared design canvas: a title bar with an
 * add button, a hint row holding a column picker and a "..." button, then one row per field. The
 * constructor builds the JavaFX nodes, calls init() to put them on the canvas and fill the picker
 * from the table's columns, calls eventHandler() to wire mouse, key and menu handlers, and only
 * then sets the title text. calcLayout stacks the rows from a top-left corner and returns the
 * total height, while prefWidth and prefHeight report the needed size beforehand. Subclasses
 * supply field creation, ordering, removal and what a picker selection does.
 */
package com.vellelia.yes.dev.datamap.pane;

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

public abstract class DataMapBaseTable extends DataMapBase {

	protected Rectangle border = null;

	protected Text title = null;

	protected Rectangle titleRect = null;

	protected Button addBtn = null;

	protected Rectangle hintRect = null;

	protected Text hintText = null;

	/**
	 * Stays empty when the table is built without a MetaTable; otherwise copied from it in the
	 * constructor.
	 */
	protected String key = "";

	protected String caption = "";

	/**
	 * Position of the table, shown one-based in the title; -1 until a caller supplies it.
	 */
	protected int index = -1;

	/**
	 * Live list of the field rows in display order; getFieldArray hands out this same list, so
	 * changes made through it show up in the next calcLayout.
	 */
	protected ArrayList<DataMapBaseField> fieldArray = null;

	protected DataMapDesignCanvas canvas = null;

	protected ComboBoxEx<String> hintCombo = null;

	protected Button multiSelectBtn = null;

	protected DataMapBaseObject object = null;

	protected MetaTable metaTable = null;

	private static final int TitleHeight = 30;

	public static final int RowHeight = 30;

	private static final int HintHeight = 30;

	private static final int TextPadding = 2;

	private static final int AddBtnWidth = 20;

	private static final int AddBtnHeight = 20;

	public DataMapBaseTable(DataMapBaseObject o, MetaTable t, DataMapDesignCanvas c, int i) {
		this.object = o;
		this.metaTable = t;
		this.canvas = c;

		if (t != null) {
			this.key = t.getKey();
			this.caption = t.getCaption();
		}

		this.index = i;

		fieldArray = new ArrayList<DataMapBaseField>();

		border = new Rectangle();
		border.setFill(Color.TRANSPARENT);
		border.setStroke(Color.BLACK);

		title = new Text("");
		title.setFill(Color.BLACK);
		title.setFont(Font.font("Microsoft YaHei",
				FontWeight.BOLD, 14));

		titleRect = new Rectangle();
		titleRect.setFill(DataMapBase.NormalColor);
		titleRect.setStroke(Color.BLACK);

		ImageView addImageView = new ImageView(ImageTable.getImageIcon("AddButton"));
		addBtn = new Button();
		addBtn.setGraphic(addImageView);
		// Double.MIN_VALUE is the smallest positive double, so the button may shrink to the 20 by
		// 20 size calcLayout asks for instead of its content's minimum.
		addBtn.setMinHeight(Double.MIN_VALUE);
		addBtn.setMinWidth(Double.MIN_VALUE);

		hintRect = new Rectangle();
		hintRect.setFill(Color.TRANSPARENT);
		hintRect.setStroke(Color.BLACK);

		hintText = new Text();
		hintText.setText(StringTable.getString("DataMap", "TableHintText"));
		hintText.setFill(Color.GRAY);

		hintCombo = new HintComboBox(this);
		hintCombo.setVisible(false);
		hintCombo.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		hintCombo.setMinWidth(Double.MIN_VALUE);

		multiSelectBtn = new Button("...");
		multiSelectBtn.setVisible(false);

		hintCombo.visibleProperty().addListener(new MultiSelectVisibilityListener(this));

		multiSelectBtn.setOnAction(new BatchAddFieldHandler(this, canvas));

		// init() adds the nodes to the canvas, so canvas must be non-null here; the title is
		// filled last because getTitleText reads key, caption and index set above.
		init();

		eventHandler();

		title.setText(getTitleText());
	}

	protected abstract void doHintComboSelectItem();

	private String getTitleText() {
		String titleName = StringTable.getString("DataMap", "Table");
		// A table without a MetaTable shows -1 instead of a number. Example: index 0, key "T",
		// caption "C" gives "(" + the localized word + "1)T C".
		int tableIndex = isExist() ? (index + 1) : -1;

		StringBuilder builder = new StringBuilder();
		builder.append("(").append(titleName).append(tableIndex).append(")").append(getKey()).append(" ")
				.append(getCaption());

		return builder.toString();
	}

	/**
	 * 是否存在于单据中
	 * 
	 * @return
	 */
	public boolean isExist() {
		// Existence depends only on metaTable, which has no setter here, so it normally stays
		// fixed for the table's lifetime.
		if (metaTable != null) {
			return true;
		}

		return false;
	}

	protected void init() {
		canvas.getChildren().add(border);
		canvas.getChildren().add(titleRect);
		canvas.getChildren().add(title);
		if (!(object instanceof DataMapFeedbackObject)) {
			// 反馈对象不能添加常量字段和公式字段
			canvas.getChildren().add(addBtn);
		}
		canvas.getChildren().add(hintRect);
		canvas.getChildren().add(hintText);
		canvas.getChildren().add(hintCombo);
		canvas.getChildren().add(multiSelectBtn);

		ObservableList items = FXCollections.observableArrayList();

		// The item list is built before this check but only installed when there is a MetaTable,
		// so a table without one keeps a picker with no columns.
		if (metaTable == null) {
			return;
		}

		for (Iterator iter = metaTable.iterator(); iter.hasNext();) {
			MetaColumn field = (MetaColumn) iter.next();
			// Each column is linked back to its table before being wrapped, so the combo item's
			// meta object can reach its owner.
			field.setTable(metaTable);
			String key = field.getKey();
			String caption = field.getCaption();
			String text = key + " " + caption;
			BaseComboItem item = new BaseComboItem(key, text);
			item.setMetaObject(field);

			items.add(item);
		}

		hintCombo.setItems(items);

	}

	private void eventHandler() {

		// One handler instance serves both the text and its rectangle, so a press on either does
		// the same thing; the same goes for the title pair below.
		ResetHintComboHandler resetHandler = new ResetHintComboHandler(this);
		hintText.setOnMousePressed(resetHandler);
		hintRect.setOnMousePressed(resetHandler);

		TableSelectHandler selectHandler = new TableSelectHandler(this);
		title.setOnMousePressed(selectHandler);
		titleRect.setOnMousePressed(selectHandler);

		DeleteTableKeyHandler deleteHandler = new DeleteTableKeyHandler(this);
		title.setOnKeyPressed(deleteHandler);
		titleRect.setOnKeyPressed(deleteHandler);

		ContextMenu contextMenu = new ContextMenu();
		MenuItem addConst = new MenuItem(StringTable.getString("DataMap", "DataMapAddConstField"));
		MenuItem addFormula = new MenuItem(StringTable.getString("DataMap", "DataMapAddFormulaField"));
		contextMenu.getItems().addAll(addConst, addFormula);
		addBtn.setContextMenu(contextMenu);

		// The menu is attached to the add button and opened by the press handler, so a plain left
		// press also offers the two choices.
		addBtn.setOnMousePressed(new ShowAddMenuHandler(this));
		addConst.setOnAction(new AddFormulaFieldHandler(this));
		addFormula.setOnAction(new AddConstFieldHandler(this));
	}

	public abstract void remove();

	public abstract void reAdd();

	public void setHintComboInvisible() {
		hintCombo.setVisible(false);
	}

	public int calcLayout(int x, int y, int width) {
		int h = 0, fieldCount = fieldArray.size();

		int curY = y;

		titleRect.setX(x);
		titleRect.setY(y);
		titleRect.setWidth(width);
		titleRect.setHeight(TitleHeight);
		// For a shape, resizeRelocate only moves it, offsetting by its layout bounds, which
		// already start at x, y after setX and setY, so the rectangle stays at x, y.
		titleRect.resizeRelocate(x, y, width, TitleHeight);

		String titleText = title.getText();
		// Tables with no MetaTable get one asterisk in front of the current title text and red ink;
		// tables that have one get black ink.
		if (!isExist()) {
			// The check keeps repeated layouts from stacking asterisks; setKey and setCaption
			// rebuild the text without one, and the next layout puts it back.
			if (!String.valueOf(titleText).startsWith("*")) {
				titleText = "*".concat(String.valueOf(titleText));
			}
			title.setFill(Color.RED);
		} else {
			title.setFill(Color.BLACK);
		}
		title.setText(titleText);

		double ptHeight = title.prefHeight(width);
		// Centers the title vertically in the 30-pixel bar; the text is placed 2 pixels in from
		// the left.
		title.resizeRelocate(x + TextPadding, y + (TitleHeight - ptHeight) / 2, width - TextPadding, ptHeight);

		addBtn.setPrefHeight(AddBtnHeight);
		addBtn.setPrefWidth(AddBtnWidth);
		// Right-aligns the button 4 pixels from the edge; with integer math the top offset is (30
		// - 20) / 2 = 5.
		addBtn.resizeRelocate(x + width - AddBtnWidth - 4, y + (TitleHeight - AddBtnHeight) / 2, AddBtnWidth,
				AddBtnHeight);

		curY += TitleHeight;
		h += TitleHeight;

		hintRect.setX(x);
		hintRect.setY(curY);
		hintRect.setWidth(width);
		hintRect.setHeight(HintHeight);
		hintRect.resizeRelocate(x, curY, width, HintHeight);

		ptHeight = hintText.prefHeight(width);
		double ptY = curY + (HintHeight - ptHeight) / 2;
		double ptWidth = hintText.prefWidth(RowHeight);
		hintText.resizeRelocate(x + width - ptWidth - 1, ptY, ptWidth, ptHeight);

		// The picker and the "..." button share the hint row. Example: width 200 puts the picker
		// at x + 1 with width 169 and the button at x + 170 with width 30.
		hintCombo.setPrefWidth(width - RowHeight - 1);
		hintCombo.setPrefHeight(RowHeight - 1);
		hintCombo.relocate(x + 1, curY + 1);

		multiSelectBtn.setPrefWidth(RowHeight);
		multiSelectBtn.setPrefHeight(RowHeight - 1);
		multiSelectBtn.relocate(x + width - RowHeight, curY + 1);

		curY += HintHeight;
		h += HintHeight;

		// Each field gets one 30-pixel row under the hint row. Example: 2 fields give h = 30 + 30
		// + 60 = 120.
		for (int i = 0; i < fieldCount; i++) {
			fieldArray.get(i).calcLayout(x, curY, width, RowHeight);
			curY += RowHeight;
			h += RowHeight;
		}

		border.setX(x);
		border.setY(y);
		border.setWidth(width);
		border.setHeight(h);
		border.resizeRelocate(x, y, width, h);
		
		// The light yellow fill, with the red starred title above, marks a table that has no
		// MetaTable.
		if (!isExist()) {
			border.setFill(Color.LIGHTYELLOW);
		} else {
			border.setFill(Color.TRANSPARENT);
		}

		// Stores the laid-out bounds in the base class so hit tests and selection use the last
		// layout.
		this.x = x;
		this.y = y;
		this.setWidth(width);
		this.setHeight(h);

		return h;
	}

	public int prefWidth(int width) {
		double prefWidth = 0;

		// Adds 30 pixels beside the title text; the result is the largest of this, the hint text
		// width plus 6, and every field's own preferred width, cut to an int.
		prefWidth = title.prefWidth(width) + TextPadding + 30;

		double chinaWidth = hintText.prefWidth(width);
		prefWidth = Math.max(prefWidth, chinaWidth + TextPadding + 4);

		for (DataMapBaseField field : fieldArray) {
			prefWidth = Math.max(prefWidth, field.prefWidth(width));
		}

		return (int) prefWidth;
	}

	public int prefHeight(int width) {
		int prefHeight = TitleHeight;

		// The extra row counts the hint row, which is as tall as a field row, so the result
		// matches calcLayout. Example: 2 fields give 30 + 3 * 30 = 120.
		prefHeight += (fieldArray.size() + 1) * RowHeight;

		return prefHeight;
	}

	public DataMapBaseField getField(int index) {
		DataMapBaseField field = fieldArray.get(index);

		return field;
	}

	public DataMapBaseField getField(String key) {
		DataMapBaseField field = null;

		for (DataMapBaseField f : fieldArray) {
			// Matches on the field's definition ignoring case and returns null when none matches;
			// key must not be null.
			if (key.equalsIgnoreCase(f.getDefinition())) {
				field = f;
				break;
			}
		}

		return field;
	}

	public DataMapBaseField getField(double realX, double realY) {
		DataMapBaseField field = null;

		int fieldCount = this.getFieldCount();
		for (int i = 0; i < fieldCount; i++) {
			double fieldX = this.fieldArray.get(i).getX();
			double fieldY = this.fieldArray.get(i).getY();
			double fieldMaxX = this.fieldArray.get(i).getX() + this.fieldArray.get(i).getWidth();
			double fieldMaxY = this.fieldArray.get(i).getY() + this.fieldArray.get(i).getHeight();
			// The x range includes both edges, but y excludes the bottom, so a point on the edge
			// shared by two stacked rows falls in the lower one.
			if (realX >= fieldX && realX <= fieldMaxX) {
				if (realY >= fieldY && realY < fieldMaxY) {
					field = this.fieldArray.get(i);
					break;
				}
			}
		}

		return field;
	}

	public int getFieldIndex(DataMapBaseField field) {
		int index = 0;

		int count = this.getFieldCount();
		for (int i = 0; i < count; i++) {
			// Compares definitions with case-sensitive equals, unlike getField(String); when no
			// field matches, the result is 0, the same as for the first field.
			if (this.fieldArray.get(i).getDefinition().equals(field.getDefinition())) {
				index = i;
				break;
			}
		}

		return index;
	}

	public abstract void updateFieldOrder();

	public abstract DataMapBaseField addField(int index);

	public DataMapBaseObject getObject() {
		return object;
	}

	public void setObject(DataMapBaseObject o) {
		this.object = o;
	}

	public int getFieldCount() {
		return fieldArray.size();
	}

	public void setFieldByIndex(DataMapBaseField field, int sourceIndex, DataMapBaseField targetField, int targetIndex) {
		// Swaps two entries: targetField goes to sourceIndex and field to targetIndex, then
		// subclasses refresh their order from the new list.
		this.fieldArray.set(sourceIndex, targetField);
		this.fieldArray.set(targetIndex, field);

		this.updateFieldOrder();
	}

	public void addField(DataMapBaseField field) {
		this.fieldArray.add(field);
	}

	@Override
	public void setSelectedState() {
		// Clears any selected picker on the canvas before making this table the selected model.
		canvas.setSelectedHintCombo(null);
		canvas.setSelectedModel(this);
		titleRect.setFill(DataMapBase.SelectedColor);
		// Focus is requested later through Platform.runLater, after the current event has been
		// handled.
		Platform.runLater(new TitleFocusRunnable(this));
	}

	@Override
	public void setMouseMovedInState() {
		// 将鼠标移入时
	}

	@Override
	public void setNormalState() {
		titleRect.setFill(DataMapBase.NormalColor);
	}

	public MetaTable getMetaTable() {
		return metaTable;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
		title.setText(getTitleText());
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
		title.setText(getTitleText());
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		// Does not rebuild the title, which keeps the old number until setKey or setCaption runs.
		this.index = index;
	}

	public ArrayList<DataMapBaseField> getFieldArray() {
		return fieldArray;
	}

	public void setFieldArray(ArrayList<DataMapBaseField> fieldArray) {
		this.fieldArray = fieldArray;
	}

	public Rectangle getBorder() {
		return border;
	}

	public void setBorder(Rectangle border) {
		this.border = border;
	}

	public Text getTitle() {
		return title;
	}

	public void setTitle(Text title) {
		this.title = title;
	}

	public Rectangle getHintRect() {
		return hintRect;
	}

	public void setHintRect(Rectangle hintRect) {
		this.hintRect = hintRect;
	}

	public Text getHintText() {
		return hintText;
	}

	public void setHintText(Text hintText) {
		this.hintText = hintText;
	}

	public ComboBoxEx<String> getHintCombo() {
		return hintCombo;
	}

	public void setHintCombo(ComboBoxEx<String> hintCombo) {
		this.hintCombo = hintCombo;
	}

	public Rectangle getTitleRect() {
		return titleRect;
	}

}
