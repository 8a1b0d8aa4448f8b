/*
 * Draws one data object on a migration design canvas as a stack of JavaFX shapes: a title band, a
 * hint row with a combo box and a "..." button, the object's tables in order, and a filler strip
 * below them. The constructor builds every shape, puts the permanent ones on the canvas and wires
 * their mouse handlers. prefWidth and prefHeight measure the content and record minWidth and
 * minHeight; calcLayout then places every shape from the inherited x, y, width and height.
 * Selection, hover and dashed outlines are extra shapes shown or hidden around those same bounds,
 * and hitTest asks the tables before the object itself.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public abstract class DataMigrationBaseObject<T extends DataMigrationBaseTable<?>> extends AbstractDataMigrationObject {

	/**
	 * Background rectangle covering the object's full bounds.
	 */
	private Rectangle border = null;
	private Rectangle borderRect = null; // 底边框
	/**
	 * Title band; markSelected swaps its fill to show selection.
	 */
	Rectangle titleRect = null;
	protected Text title = null;
	private Rectangle hintRect = null;
	private Text hintText = null;
	/**
	 * Hidden at creation; the hint press/release handlers and the visibility listener below work
	 * with it and the "..." button.
	 */
	protected ComboBoxEx<String> hintCombo = null;
	protected Button multiSelBtn = null;
	protected ArrayList<T> tableArray = null;
	protected String objectKey = "";
	protected String objectCaption = "";
	protected MetaTableCollection metaTableCollection = null;

	/**
	 * Both stay -1 until prefWidth or prefHeight records a measured size, so the getters return -1
	 * before the first measurement.
	 */
	protected int minWidth = -1;
	protected int minHeight = -1;

	private Rectangle selectedRect = null;
	/**
	 * Resize handles currently on the canvas, kept so removeSelectedRect can take each of them off
	 * again.
	 */
	private ArrayList<DataMigrationBorderRect> borderRectList = null;

	private Rectangle dashedRect = null;

	private Rectangle objectHoverLeftRect = null;
	private Rectangle objectHoverRightRect = null;
	private Rectangle objectHoverTopRect = null;
	private Rectangle objectHoverBottomRect = null;

	private static final Color BackColor = Color.rgb(243, 243, 243);
	protected MetaDataObject metaDataObject;
	private static final int TitleHeight = 30;
	private static final int HintHeight = 30;
	private static final int TextPadding = 4;

	/**
	 * init runs only after every shape exists, because it adds them to the canvas by reference.
	 */
	public DataMigrationBaseObject(DataMigrationDesignCanvas canvas, String key_) {
		this.canvas = canvas;
		this.objectKey = key_;
		this.delegate = (OperationDelegate) canvas.getDelegate();
		this.tableArray = new ArrayList<T>();
		this.border = new Rectangle();
		this.border.setFill(BackColor);
		this.border.setStroke(Color.BLACK);
		this.borderRect = new Rectangle();
		this.borderRect.setFill(BackColor);
		this.borderRect.setStroke(Color.BLACK);

		this.hintRect = new Rectangle();
		this.hintRect.setFill(Color.TRANSPARENT);
		this.hintRect.setStroke(Color.BLACK);
		this.hintText = new Text();
		this.hintText.setText(StringTable.getString("DataMigration", "ObjectHintText"));
		this.hintText.setFill(Color.GRAY);
		this.hintCombo = new ComboBoxEx<>(true);
		this.hintCombo.setVisible(false);
		this.hintCombo.setPrefWidth(Double.MAX_VALUE);
		this.hintCombo.setPrefHeight(Double.MAX_VALUE);
		this.multiSelBtn = new Button("...");
		this.multiSelBtn.setVisible(false);
		// The listener is tied to the combo box's visibility, and the button's action handler also
		// gets the canvas.
		this.hintCombo.visibleProperty().addListener(new BaseObjectMultiSelListener(this));
		this.multiSelBtn.setOnAction(new BaseObjectMultiSelActionHandler(this, canvas));

		this.titleRect = new Rectangle();
		this.titleRect.setFill(Color.TRANSPARENT);
		this.title = new Text();
		this.title.setFill(Color.BLUE);
		this.title.setFont(Font.font("Microsoft YaHei", FontWeight.BOLD, 14));

		this.selectedRect = new Rectangle();
		this.selectedRect.setStroke(Color.DODGERBLUE);
		this.selectedRect.setStrokeWidth(2.0);
		this.selectedRect.setFill(null);

		this.dashedRect = new Rectangle();
		this.dashedRect.setStroke(Color.BLACK);
		this.dashedRect.setFill(null);
		this.dashedRect.getStrokeDashArray().addAll(4d, 8d);

		this.objectHoverLeftRect = new Rectangle();
		this.objectHoverRightRect = new Rectangle();
		this.objectHoverTopRect = new Rectangle();
		this.objectHoverBottomRect = new Rectangle();
		borderRectList = new ArrayList<>();
		this.init();
		this.eventHandler();
	}

	public String getObjectKey() {
		return this.objectKey;
	}

	/**
	 * Children are added in paint order: the hover bars go first so the border and content paint
	 * over them. The selection outline and the dashed rectangle are not added here; they are added
	 * only while needed.
	 */
	private void init() {
		this.canvas.getChildren().add(objectHoverLeftRect);
		this.canvas.getChildren().add(objectHoverRightRect);
		this.canvas.getChildren().add(objectHoverTopRect);
		this.canvas.getChildren().add(objectHoverBottomRect);
		this.canvas.getChildren().add(this.border);
		this.canvas.getChildren().add(this.borderRect);
		this.canvas.getChildren().add(this.titleRect);
		this.canvas.getChildren().add(this.title);
		this.canvas.getChildren().add(this.hintRect);
		this.canvas.getChildren().add(this.hintText);
		this.canvas.getChildren().add(this.hintCombo);
		this.canvas.getChildren().add(this.multiSelBtn);
	}

	public MetaDataObject getMetaDataObject() {
		return this.metaDataObject;
	}

	/**
	 * Only the title text, the title band and the bottom filler get the general move, press, drag
	 * and release handlers; the two hint-row shapes get their own press and release handlers,
	 * which are given the combo box.
	 */
	private void eventHandler() {
		this.setOnMouseMoved(this.title);
		this.setOnMouseMoved(this.titleRect);
		this.setOnMouseMoved(this.borderRect);
		this.setOnMousePressed(this.title);
		this.setOnMousePressed(this.titleRect);
		this.setOnMousePressed(this.borderRect);
		this.setOnMouseDragged(this.title);
		this.setOnMouseDragged(this.titleRect);
		this.setOnMouseDragged(this.borderRect);
		this.setOnMouseReleased(this.title);
		this.setOnMouseReleased(this.titleRect);
		this.setOnMouseReleased(this.borderRect);
		this.setOnHintMousePressed(this.hintRect, this.hintCombo);
		this.setOnHintMousePressed(this.hintText, this.hintCombo);
		this.setOnHintMouseReleased(this.hintRect, this.hintCombo);
		this.setOnHintMouseReleased(this.hintText, this.hintCombo);
	}

	/**
	 * Keeps tableArray in the same order as metaTableCollection and returns the insert position.
	 * The first table is added without looking at metaTableCollection. A new table goes before the
	 * first existing table whose collection index is equal or greater: with existing indices [0,
	 * 2, 5] and a new index of 3, pos ends at 2.
	 */
	public int addTable(T table) {
		if (this.tableArray.size() == 0) {
			this.tableArray.add(table);
			return 0;
		}
		MetaTable tmpTable = table.getMetaTable();
		int index = this.metaTableCollection.indexOf(tmpTable);
		int pos = 0;
		for (int i = 0, size = this.tableArray.size(); i < size; i++) {
			DataMigrationBaseTable<?> tmpPane = this.tableArray.get(i);
			MetaTable tmpMetaTable = tmpPane.getMetaTable();
			int tmpIndex = this.metaTableCollection.indexOf(tmpMetaTable);
			if (tmpIndex >= index) {
				break;
			} else {
				pos++;
			}
		}
		this.tableArray.add(pos, table);
		return pos;
	}

	/**
	 * Removes only the first matching entry; a table not in the list is ignored.
	 */
	public void removeTable(T table) {
		if (this.tableArray.contains(table)) {
			this.tableArray.remove(table);
		}
	}

	public int getTableCount() {
		return this.tableArray.size();
	}

	public T getTable(int index) {
		return this.tableArray.get(index);
	}

	/**
	 * Linear scan by key; returns null when no table matches.
	 */
	public T getTable(String tableKey) {
		T pane = null;
		for (T tmpPane : this.tableArray) {
			if (tmpPane.getKey().equals(tableKey)) {
				pane = tmpPane;
				break;
			}
		}
		return pane;
	}

	/**
	 * Lays out top to bottom: border, title band (30 px), hint row (30 px), each table in turn,
	 * and then the filler strip.
	 */
	public void calcLayout() {
		int x_ = this.x;
		int y_ = this.y;
		int width_ = this.width;
		int height_ = this.height;
		int titleHeight = TitleHeight;
		int hintHeight = HintHeight;

		this.border.setX(x_);
		this.border.setY(y_);
		this.border.setWidth(width_);
		this.border.setHeight(height_);
		this.border.resizeRelocate(x_, y_, width_, height_);

		// The title band sits 1 px inside the border so the border's stroke stays visible.
		x_ += 1;
		y_ += 1;
		width_ -= 1;
		this.titleRect.setX(x_);
		this.titleRect.setY(y_);
		this.titleRect.setWidth(width_);
		this.titleRect.setHeight(titleHeight - 1);
		this.titleRect.resizeRelocate(x_, y_, width_, titleHeight - 1);

		// Builds the title one character at a time until its preferred width reaches the object's
		// width, then keeps the prefix minus its last two characters. If the first 12 characters
		// are the first to reach the width, the title becomes the first 10. The text itself is
		// replaced, so later calls start from the shortened title.
		String str = this.title.getText();
		String tmpStr = "";
		for (int i = 0; i < str.length(); i++) {
			tmpStr = tmpStr + str.charAt(i);
			this.title.setText(tmpStr);
			int pWidth = (int) this.title.prefWidth(titleHeight);
			if (pWidth >= this.width) {
				this.title.setText(tmpStr.substring(0, tmpStr.length() - 2));
				break;
			}
		}

		double lbHeight = this.title.prefHeight(this.width);
		// Centres the text vertically in the band: with a text height of 18 the top is y + 6.
		double tmpY = this.y + (titleHeight - lbHeight) / 2;
		this.title.resizeRelocate(this.x + TextPadding, tmpY, this.width - TextPadding, lbHeight);

		x_ = this.x;
		y_ = this.y + titleHeight;
		width_ = this.width;

		this.hintRect.setX(x_);
		this.hintRect.setY(y_);
		this.hintRect.setWidth(width_);
		this.hintRect.setHeight(hintHeight);
		this.hintRect.resizeRelocate(x_, y_, width_, hintHeight);
		// The combo box leaves 31 px on the right: 30 for the "..." button and 1 for the border
		// line.
		this.hintCombo.setPrefWidth(width_ - 31);
		this.hintCombo.setPrefHeight(hintHeight - 1);
		this.hintCombo.relocate(x_ + 1, y_ + 1);
		this.multiSelBtn.setPrefWidth(30);
		this.multiSelBtn.setPrefHeight(hintHeight - 1);
		this.multiSelBtn.relocate(x_ + width_ - 30, y_ + 1);
		double hintHeight_ = this.hintText.prefHeight(width_);
		double y_2 = y_ + (hintHeight - hintHeight_) / 2;
		double width_2 = this.hintText.prefWidth(hintHeight);
		// The hint text is right-aligned, 1 px inside the row's right edge.
		this.hintText.resizeRelocate(x_ + width_ - width_2 - 1, y_2, width_2, hintHeight_);

		int height2 = titleHeight + hintHeight;
		y_ = this.y + height2;
		// Each table lays itself out at the current y and returns the height it used, which moves
		// y down for the next table, starting 60 px below the top.
		for (int i = 0, size = this.tableArray.size(); i < size; i++) {
			DataMigrationBaseTable<?> table = this.tableArray.get(i);
			height_ = table.calcLayout(x_, y_, width_);
			y_ += height_;
		}
		this.borderRect.setX(x_);
		this.borderRect.setY(y_);
		this.borderRect.setWidth(width_);
		// The filler takes whatever height is left beyond the content height that prefHeight
		// recorded, so prefHeight must run first for this to be right.
		this.borderRect.setHeight(this.height - this.minHeight);
		this.borderRect.relocate(x_, y_);
		// Subclass layout runs last, after all shared shapes are in place.
		this.calcMetaLayout();
	}

	public abstract void calcMetaLayout();

	/**
	 * The header width is the larger of the title plus padding on both sides and the hint plus one
	 * padding, capped at 400, but a table may push the result past the cap. A 420 px title gives
	 * 400; a 450 px table then gives 450. The result is also stored in minWidth.
	 */
	public int prefWidth(int height_) {
		int maxWidth = 0;
		int pWidth = (int) this.title.prefWidth(height_);
		maxWidth = (int) Math.max(pWidth + TextPadding + TextPadding, this.hintText.prefWidth(height_) + TextPadding);
		int min = 400;
		if (maxWidth > min) {
			maxWidth = min;
		}
		for (DataMigrationBaseTable<?> table : this.tableArray) {
			pWidth = table.prefWidth(height_);
			maxWidth = Math.max(maxWidth, pWidth);
		}
		this.minWidth = maxWidth;
		return maxWidth;
	}

	/**
	 * Two fixed 30 px rows plus each table's preferred height; the sum is also stored in
	 * minHeight.
	 */
	public int prefHeight(int width_) {
		int titleHeight = TitleHeight;
		int hintHeight = HintHeight;
		int height_ = titleHeight + hintHeight;
		for (DataMigrationBaseTable<?> table : this.tableArray) {
			height_ += table.prefHeight(width_);
		}
		this.minHeight = height_;
		return height_;
	}

	@Override
	public void markSelected(boolean flag) {
		if (flag) {
			this.titleRect.setFill(this.selectedColor);
			this.addSelectedRect();
		} else {
			this.titleRect.setFill(Color.TRANSPARENT);
			this.removeSelectedRect();
		}
	}

	/**
	 * Adds the outline and eight 5 px handles on a 3×3 grid of corners and edge midpoints,
	 * skipping the centre point. Each handle is offset by 2.5 so that it is centred on its point.
	 * JavaFX rejects a node added twice to the same parent, so each call must be matched by
	 * removeSelectedRect, as markSelected does.
	 */
	public void addSelectedRect() {
		double x, y;
		this.selectedRect.setX(this.x);
		this.selectedRect.setY(this.y);
		this.selectedRect.setWidth(this.width);
		this.selectedRect.setHeight(this.height);
		this.canvas.getChildren().add(this.selectedRect);
		DataMigrationBorderRect tmpRectBase;
		for (int i = 1; i < 4; i++) {
			// this.height / 2 and this.width / 2 use integer division; because the centre test
			// below uses the same expressions, it matches exactly.
			y = this.y + (i - 1) * (this.height / 2);
			for (int j = 1; j < 4; j++) {
				x = this.x + (j - 1) * (this.width / 2);
				tmpRectBase = new DataMigrationBorderRect(this.canvas, this);
				tmpRectBase.setX(x - 2.5);
				tmpRectBase.setY(y - 2.5);
				tmpRectBase.relocate(x - 2.5, y - 2.5);

				// 如果是中间点则不添加
				if (x == this.x + this.width / 2 && y == this.y + this.height / 2) {
					continue;
				}

				tmpRectBase.calcMoveDirection(this.selectedRect);
				this.canvas.getChildren().add(tmpRectBase.getRect());
				this.borderRectList.add(tmpRectBase);
			}
		}
	}

	public void removeSelectedRect() {
		this.canvas.getChildren().remove(this.selectedRect);
		if (this.borderRectList.size() > 0) {
			for (DataMigrationBorderRect rect : this.borderRectList) {
				this.canvas.getChildren().remove(rect.getRect());
			}
			this.borderRectList.clear();
		}
	}

	@Override
	public void markHover(boolean flag) {
		if (flag) {
			this.addHoverRect();
		} else {
			this.removeHoverRect();
		}
	}

	/**
	 * Uses four light-gray bars about 5–6 px thick just outside the bounds. The bars stay on the
	 * canvas from init onward; only their positions and fills change.
	 */
	public void addHoverRect() {
		this.objectHoverLeftRect.setX(this.x - 5);
		this.objectHoverLeftRect.setY(this.y - 5);
		this.objectHoverLeftRect.setWidth(5);
		this.objectHoverLeftRect.setHeight(this.height + 5);
		this.objectHoverLeftRect.setFill(Color.LIGHTGRAY);

		this.objectHoverRightRect.setX(this.x + this.width);
		this.objectHoverRightRect.setY(this.y);
		this.objectHoverRightRect.setWidth(6);
		this.objectHoverRightRect.setFill(Color.LIGHTGRAY);
		this.objectHoverRightRect.setHeight(this.height + 6);

		this.objectHoverTopRect.setX(this.x);
		this.objectHoverTopRect.setY(this.y - 5);
		this.objectHoverTopRect.setWidth(this.width + 6);
		this.objectHoverTopRect.setHeight(5);
		this.objectHoverTopRect.setFill(Color.LIGHTGRAY);

		this.objectHoverBottomRect.setX(this.x - 5);
		this.objectHoverBottomRect.setY(this.y + this.height);
		this.objectHoverBottomRect.setWidth(this.width + 6);
		this.objectHoverBottomRect.setHeight(6);
		this.objectHoverBottomRect.setFill(Color.LIGHTGRAY);
	}

	/**
	 * Clearing the fill hides the bars while keeping them in the canvas's children.
	 */
	public void removeHoverRect() {
		this.objectHoverLeftRect.setFill(null);
		this.objectHoverRightRect.setFill(null);
		this.objectHoverTopRect.setFill(null);
		this.objectHoverBottomRect.setFill(null);
	}

	/**
	 * Guarded by contains, so repeated add or remove calls do not add the node twice or fail.
	 */
	public void addDashedRect() {
		if (!this.canvas.getChildren().contains(this.dashedRect)) {
			this.canvas.getChildren().add(this.dashedRect);
		}
	}

	public void updateDashedRect(double offsetX, double offsetY, double width_, double height_) {
		this.dashedRect.setX(offsetX);
		this.dashedRect.setY(offsetY);
		this.dashedRect.setWidth(width_);
		this.dashedRect.setHeight(height_);
		this.dashedRect.relocate(offsetX, offsetY);
	}

	public void removeDashedRect() {
		if (this.canvas.getChildren().contains(this.dashedRect)) {
			this.canvas.getChildren().remove(this.dashedRect);
		}
	}

	@Override
	public boolean contains(int x_, int y_) {
		if (this.x <= x_ && x_ < this.x + this.width && this.y <= y_ && y_ < this.y + this.height) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void requestFocus() {
		// The focus request is deferred to the JavaFX application thread.
		Platform.runLater(new BaseObjectTitleFocusRunnable(this));
	}

	@Override
	public AbstractDataMigrationObject hitTest(int x, int y) {
		AbstractDataMigrationObject hitObject = null;
		for (DataMigrationBaseTable<?> decorator : this.tableArray) {
			hitObject = decorator.hitTest(x, y);
			if (hitObject != null) {
				break;
			}
		}
		if (hitObject == null) {
			if (this.contains(x, y)) {
				hitObject = this;
			}
		}
		return hitObject;
	}

	public int indexOf(DataMigrationBaseTable<?> table) {
		return this.tableArray.indexOf(table);
	}

	public Rectangle getDashedRect() {
		return this.dashedRect;
	}

	public double getMinWidth() {
		return this.minWidth;
	}

	public double getMinHeight() {
		return this.minHeight;
	}
}
