/*
 * Draws and edits one mapping from a source field to a target field on the canvas. The visible
 * shape is a black line with two short lines forming the arrow head, and a transparent hitLine of
 * the same span carries the mouse handlers and the hit testing. Two red circles at the ends are
 * added only while the link is selected and carry press, drag and release handlers. The link is
 * backed by a MetaDMSourceField that addMetaSourceField or setMetaObject supplies and that
 * repicking and deleting rewrite, so targetField must be set before addMetaSourceField, calcLayout
 * or getPropertyList run.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.geom.GGeometry;
import com.vellelia.yes.dev.geom.GPointPair;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMigrationDescription;
import com.vellelia.yes.dev.prop.propitem.DataMigrationGroupingPolicyItem;
import com.vellelia.yes.dev.prop.propitem.DataMigrationOpSignItem;
import com.vellelia.yes.dev.prop.propitem.DataMigrationPeriodValueItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;

import javafx.application.Platform;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;

public class DataMigrationLink extends AbstractDataMigrationObject {

	private DataMigrationBaseField sourceField = null;

	private DataMigrationBaseField targetField = null;

	/**
	 * Package-visible; its end points are the drawn geometry that calcLayoutArrow and markSelected
	 * read.
	 */
	Line line = null;

	private Line arrow1 = null;

	private Line arrow2 = null;

	/**
	 * Stays transparent with a stroke of hoverWidth, giving the mouse a wider band than the
	 * one-unit visible line; its start and end also serve as the anchors the repick methods
	 * restore.
	 */
	private Line hitLine = null;

	private Circle startCircle = null;

	private Circle endCircle = null;

	/**
	 * Stroke widths: 1 normal, 3 hover, 4 selected; markHover treats a width of exactly 4 as the
	 * sign of selection.
	 */
	private static final int normalWidth = 1;
	private static final int hoverWidth = 3;
	private static final int selectedWidth = 4;
	private static final int circleRadius = 4;

	private MetaDMSourceField metaSourceField;

	/**
	 * The line, arrow lines and hitLine are added to the canvas here, while targetField stays null
	 * until setTargetField is called.
	 */
	public DataMigrationLink(DataMigrationDesignCanvas canvas, DataMigrationBaseField field) {
		this.canvas = canvas;
		this.delegate = (OperationDelegate) canvas.getDelegate();

		this.sourceField = field;

		this.line = new Line();
		this.line.setStroke(Color.BLACK);
		this.arrow1 = new Line();
		this.arrow2 = new Line();

		this.hitLine = new Line();
		this.hitLine.setStroke(Color.TRANSPARENT);
		this.hitLine.setFill(Color.TRANSPARENT);
		this.hitLine.setStrokeWidth(hoverWidth);

		this.startCircle = new Circle(circleRadius);
		this.startCircle.setFill(Color.RED);
		this.endCircle = new Circle(circleRadius);
		this.endCircle.setFill(Color.RED);

		this.init();

		this.eventHandler();
	}

	/**
	 * Reuses the source field's meta entry that already maps to the target's table key and field
	 * definition; failing that, the entry with empty target keys; failing that, a new entry is
	 * added both to the source table's meta and to the field. A reused empty or new entry takes
	 * the source field's definition and type, then the target keys and op sign are written and the
	 * entry becomes this link's meta object.
	 */
	public void addMetaSourceField() {
		MetaDMSourceField sourceFields = null;
		sourceFields = ((DataMigrationSourceField) this.sourceField).getMetaSourceField(this.targetField.getTable().getKey(), this.targetField.getDefinition());

		if (sourceFields == null) {
			sourceFields = ((DataMigrationSourceField) this.sourceField).getMetaSourceField("", "");
			if (sourceFields == null) {
				sourceFields = new MetaDMSourceField();
				((DataMigrationSourceTable) this.sourceField.getTable()).getMetaSourceTable().add(sourceFields);
				((DataMigrationSourceField) this.sourceField).addMetaDMSourceField(sourceFields);
			}
			sourceFields.setDefinition(this.sourceField.getDefinition());
			sourceFields.setType(this.sourceField.getFieldType());
		}

		sourceFields.setTargetFieldKey(this.targetField.getDefinition());
		sourceFields.setTargetTableKey(this.targetField.getTable().getKey());
		// Op sign is 0 when the target column exists and has data type 1005, and 2 otherwise,
		// including when the target has no column.
		if (this.targetField.getMetaColumn() != null && this.targetField.getMetaColumn().getDataType() == 1005) {
			sourceFields.setOpSign(0);
		} else {
			sourceFields.setOpSign(2);
		}

		this.setMetaObject(sourceFields);
	}

	private void init() {
		this.canvas.getChildren().add(this.line);
		this.canvas.getChildren().add(this.arrow1);
		this.canvas.getChildren().add(this.arrow2);

		this.canvas.getChildren().add(this.hitLine);
	}

	public void removeLine() {
		this.canvas.getChildren().remove(this.line);
		this.canvas.getChildren().remove(this.arrow1);
		this.canvas.getChildren().remove(this.arrow2);

		this.canvas.getChildren().remove(this.hitLine);

		// The circles are on the canvas only while selected, so their presence is checked before
		// removal.
		if (this.canvas.getChildren().contains(this.startCircle)) {
			this.canvas.getChildren().remove(this.startCircle);
			this.canvas.getChildren().remove(this.endCircle);
		}
	}

	private void eventHandler() {
		// The hitLine receives move, press and release; only the circles receive drag, so moving a
		// link's end means dragging a circle.
		setOnMouseMoved(this.hitLine);

		// 显示拖拽线时，鼠标进入
		CircleMoveCursorHandler circleMoveCursorHandler = new CircleMoveCursorHandler(this);
		LinkCircleMoveCursorHandler linkCircleMoveCursorHandler = new LinkCircleMoveCursorHandler(this);

		this.startCircle.setOnMouseEntered(circleMoveCursorHandler);
		this.endCircle.setOnMouseEntered(circleMoveCursorHandler);

		this.startCircle.setOnMouseExited(linkCircleMoveCursorHandler);
		this.endCircle.setOnMouseExited(linkCircleMoveCursorHandler);

		setOnMousePressed(this.hitLine);
		setOnMousePressed(this.startCircle);
		setOnMousePressed(this.endCircle);

		setOnMouseDragged(this.startCircle);
		setOnMouseDragged(this.endCircle);

		setOnMouseReleased(this.hitLine);
		setOnMouseReleased(this.startCircle);
		setOnMouseReleased(this.endCircle);

		// 键盘事件
		this.line.setOnKeyPressed(new LinkDeleteKeyHandler(this));
	}

	/**
	 * Detaches the link from the canvas and from both fields, then resets the meta entry's op
	 * sign, negation, grouping and period, and blanks its target keys. The entry stays in the
	 * source table's meta, now in the form addMetaSourceField looks up with empty keys. Clearing
	 * the selection last fires a selection change.
	 */
	public void deleteLine() {
		this.removeLine();

		((DataMigrationSourceField) this.sourceField).deleteOutLink(this);

		metaSourceField.setOpSign(0);
		metaSourceField.setIsNegtive(false);
		metaSourceField.setGroupingPolicy(0);
		metaSourceField.setPeriodValue(0);
		metaSourceField.setTargetFieldKey("");
		metaSourceField.setTargetTableKey("");

		((DataMigrationTargetField) this.targetField).deleteInLink(this);

		this.canvas.setSelectedModel(null);
	}

	public void calcLayout() {
		// Starts at the middle of the source field's right edge and ends at the middle of the
		// target field's left edge; for example, x 10, width 100, y 40, height 20 gives start
		// (110, 50), since >> 1 halves the height.
		int startx = this.sourceField.getX() + this.sourceField.getWidth();
		int starty = this.sourceField.getY() + (this.sourceField.getHeight() >> 1);

		int endx = this.targetField.getX();
		int endy = this.targetField.getY() + (this.targetField.getHeight() >> 1);

		line.setStartX(startx);
		line.setStartY(starty);
		line.setEndX(endx);
		line.setEndY(endy);

		startCircle.setCenterX(startx);
		startCircle.setCenterY(starty);
		endCircle.setCenterX(endx);
		endCircle.setCenterY(endy);

		this.hitLine.setStartX(startx);
		this.hitLine.setStartY(starty);
		this.hitLine.setEndX(endx);
		this.hitLine.setEndY(endy);

		this.calcLayoutArrow();
	}

	/*
	 * 计算线条上箭头的座标数据
	 */
	public void calcLayoutArrow() {
		int sx = (int) this.line.getStartX();
		int sy = (int) this.line.getStartY();
		int ex = (int) this.line.getEndX();
		int ey = (int) this.line.getEndY();

		// Takes the two side points from calcArrow; each is joined to the line's end point,
		// forming the arrow head.
		GPointPair pointPair = GGeometry.calcArrow(sx, sy, ex, ey, 8, 4);

		this.arrow1.setStartX(pointPair.firstPoint.x);
		this.arrow1.setStartY(pointPair.firstPoint.y);
		this.arrow1.setEndX(ex);
		this.arrow1.setEndY(ey);

		this.arrow2.setStartX(pointPair.secondPoint.x);
		this.arrow2.setStartY(pointPair.secondPoint.y);
		this.arrow2.setEndX(ex);
		this.arrow2.setEndY(ey);
	}

	/*
	 * 重新选取连接线来源字段
	 */
	public boolean repickSourceField(double x, double y) {
		boolean reseted = false;

		AbstractDataMigrationObject obj = this.canvas.hitTest((int) x, (int) y);
		if (obj instanceof DataMigrationSourceField) {
			DataMigrationSourceField field = (DataMigrationSourceField) obj;

			if (field != this.sourceField) {
				this.sourceField.deleteOutLink(this);
				field.addOutLink(this);

				int startx = field.getX() + field.getWidth();
				int starty = field.getY() + (field.getHeight() >> 1);

				this.hitLine.setStartX(startx);
				this.hitLine.setStartY(starty);

				metaSourceField.setOpSign(0);
				metaSourceField.setIsNegtive(false);
				metaSourceField.setGroupingPolicy(0);
				metaSourceField.setPeriodValue(0);
				metaSourceField.setTargetFieldKey(this.targetField.getDefinition());
				metaSourceField.setTargetTableKey(this.targetField.getTable().getKey());
				metaSourceField.setDefinition(field.getDefinition());
				metaSourceField.setType(field.getFieldType());

				this.sourceField = field;
				reseted = true;
			}
		}

		// hitLine's start changes only on rebinding, so copying it back moves the line to the new
		// field or returns it to the old anchor.
		this.line.setStartX(this.hitLine.getStartX());
		this.line.setStartY(this.hitLine.getStartY());
		this.startCircle.setCenterX(this.hitLine.getStartX());
		this.startCircle.setCenterY(this.hitLine.getStartY());

		this.calcLayoutArrow();

		return reseted;
	}

	/*
	 * 重新选取连接线目标字段
	 */
	public boolean repickTargetField(double x, double y) {
		boolean reseted = false;

		AbstractDataMigrationObject obj = this.canvas.hitTest((int) x, (int) y);
		if (obj instanceof DataMigrationTargetField) {
			DataMigrationTargetField field = (DataMigrationTargetField) obj;

			if (field != this.targetField) {
				this.targetField.deleteInLink(this);
				field.addInLink(this);

				int endx = field.getX();
				int endy = field.getY() + (field.getHeight() >> 1);

				this.hitLine.setEndX(endx);
				this.hitLine.setEndY(endy);

				metaSourceField.setOpSign(0);
				metaSourceField.setIsNegtive(false);
				metaSourceField.setGroupingPolicy(0);
				metaSourceField.setPeriodValue(0);
				metaSourceField.setTargetFieldKey(field.getDefinition());
				metaSourceField.setTargetTableKey(field.getTable().getKey());

				this.targetField = field;
				reseted = true;
			}
		}

		this.line.setEndX(this.hitLine.getEndX());
		this.line.setEndY(this.hitLine.getEndY());
		this.endCircle.setCenterX(this.hitLine.getEndX());
		this.endCircle.setCenterY(this.hitLine.getEndY());

		this.calcLayoutArrow();

		return reseted;
	}

	@Override
	public void markSelected(boolean selected) {
		// Selecting thickens the line and arrows and places the circles on the line's current
		// ends; deselecting restores width 1 and takes the circles away.
		if (selected) {
			this.line.setStrokeWidth(selectedWidth);
			this.arrow1.setStrokeWidth(selectedWidth);
			this.arrow2.setStrokeWidth(selectedWidth);

			this.canvas.getChildren().add(this.startCircle);
			this.canvas.getChildren().add(this.endCircle);

			startCircle.setCenterX(this.line.getStartX());
			startCircle.setCenterY(this.line.getStartY());
			endCircle.setCenterX(this.line.getEndX());
			endCircle.setCenterY(this.line.getEndY());
		} else {
			this.line.setStrokeWidth(normalWidth);
			this.arrow1.setStrokeWidth(normalWidth);
			this.arrow2.setStrokeWidth(normalWidth);

			this.canvas.getChildren().remove(this.startCircle);
			this.canvas.getChildren().remove(this.endCircle);
		}
	}

	@Override
	public void markHover(boolean hover) {
		// A selected link keeps its width, so hovering neither thickens nor thins it.
		if (this.line.getStrokeWidth() == selectedWidth) {
			return;
		}

		if (hover) {
			this.line.setStrokeWidth(hoverWidth);
			this.arrow1.setStrokeWidth(hoverWidth);
			this.arrow2.setStrokeWidth(hoverWidth);
		} else {
			this.line.setStrokeWidth(normalWidth);
			this.arrow1.setStrokeWidth(normalWidth);
			this.arrow2.setStrokeWidth(normalWidth);
		}
	}

	@Override
	public int getType() {
		return 7;
	}

	@Override
	public boolean contains(int x, int y) {
		// Hit testing uses the wider hitLine, not the visible line.
		return this.hitLine.contains(x, y);
	}

	@Override
	public AbstractDataMigrationObject hitTest(int x, int y) {
		if (this.contains(x, y)) {
			return this;
		}

		return null;
	}

	@Override
	public void requestFocus() {
		// Focus is requested later on the JavaFX application thread.
		Platform.runLater(new LinkFocusRunnable(this));
	}

	public Line getLine() {
		return line;
	}

	public Circle getStartCircle() {
		return startCircle;
	}

	public Circle getEndCircle() {
		return endCircle;
	}

	public void setSourceField(DataMigrationBaseField sourceField) {
		this.sourceField = sourceField;
	}

	public DataMigrationBaseField getSourceField() {
		return sourceField;
	}

	public void setTargetField(DataMigrationBaseField targetField) {
		this.targetField = targetField;
	}

	public DataMigrationBaseField getTargetField() {
		return targetField;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once and reused, so a target repicked afterwards does not change which properties
		// appear.
		if (this.propertyList == null) {
			String formKey = Cache.getInstance().getDataObjectList().getBy(this.canvas.getDataMigration().getSrcDataObjectKey()).getFormKey();

			this.propertyList = new PropertyList();

			Property[] propertys1 = null;

			// A target without a column, or whose column has group type -1, gets op sign and
			// negation; any other target gets grouping policy, period value and a map formula.
			if (this.getTargetField().getMetaColumn() == null || this.getTargetField().getMetaColumn().getGroupType() == -1) {
				propertys1 = new Property[] {
						new Property(DataMigrationDescription.dmSourceFieldOpSign(),
								new OpSignProperty(this, new ComboBoxPropEditorFactory(new DataMigrationOpSignItem()), this)),
						new Property(DataMigrationDescription.dmSourceFieldIsNegative(),
								new IsNegativeProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)) };
			} else {
				propertys1 = new Property[] {
						new Property(DataMigrationDescription.dmSourceFieldGroupingPolicy(),
								new GroupingPolicyProperty(this, new ComboBoxPropEditorFactory(new DataMigrationGroupingPolicyItem()), this)),
						new Property(DataMigrationDescription.dmSourceFieldPeriodValue(),
								new PeriodValuePeekProperty(this, new ComboBoxPropEditorFactory(new DataMigrationPeriodValueItem()), this)),
						new Property(DataMigrationDescription.dmSourceFieldMapFormula(),
								new MapFormulaProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, formKey)), this)) };
			}

			Property[] propertys2 = new Property[] { new Property(DataMigrationDescription.dmTargetTableKey(PropGroupType.Link),
					new TargetTableKeyProperty(this, TextPropEditorFactory.getInstance(), this)), new Property(DataMigrationDescription.dmTargetFieldDefinition(PropGroupType.Link),
					new TargetFieldKeyProperty(this, TextPropEditorFactory.getInstance(), this)) };

			// The target table and field keys always come first, followed by the set chosen above.
			Property[] propertys = PropertyUtil.concat(propertys2, propertys1);

			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(propertys));
		}
		return this.propertyList;
	}

	@Override
	public void setMetaObject(AbstractMetaObject object) {
		// Any object other than a MetaDMSourceField fails the cast with ClassCastException.
		this.metaSourceField = (MetaDMSourceField) object;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaSourceField;
	}
}
