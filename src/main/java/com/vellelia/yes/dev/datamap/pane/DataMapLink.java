/*
 * Draws one directed link between two data-map fields on the canvas and keeps the matching
 * metadata record in step with it. A caller first calls setFromField, which registers the link on
 * the source field and builds the line shapes through startLine. move then follows the pointer,
 * and setToField snaps the end onto the chosen field and writes either a MetaSourceField (source
 * field to target field) or a MetaFeedback (target field to feedback field). Mouse and key
 * handlers are installed only once the end is fixed, in endLine. Selecting the link shows two
 * endpoint circles that dragOver and dragDone use to re-pick an end, and remove undoes the shapes,
 * the field registrations and the metadata.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yes.dev.prop.propitem.DataMapEdgeTypeItem;
import com.vellelia.yes.dev.prop.propitem.DataMapOpSignItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTable;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

/**
 * The link is drawn as four lines: a visible main line, a wider transparent hit line that catches
 * the mouse, and two short arrowhead strokes at the end point.
 */
public class DataMapLink extends DataMapBase {
	/**
	 * Built lazily on the first getPropertyList call and reused afterwards.
	 */
	private PropertyList propertyList = null;

	DataMapBaseField fromField = null;
	/**
	 * The source-side metadata record, filled only when the link starts at a DataMapSourceField.
	 */
	private MetaSourceField metaSourceField = null;

	DataMapBaseField toField = null;
	/**
	 * The feedback record, filled only when the link starts at a DataMapTargetField.
	 */
	private MetaFeedback metaFeedback = null;

	/**
	 * The field currently under the pointer while the line is pulled or an endpoint is dragged; it
	 * is highlighted, and dragDone resets it to null.
	 */
	DataMapBaseField tempField = null;

	DataMapDesignCanvas canvas = null;

	/**
	 * Stays null until startLine runs; removeLine and reAddLine test it to do nothing before that.
	 */
	Line mainLine = null;
	private Line arrowLeftLine = null;
	private Line arrowRightLine = null;
	private Line hitLine = null;

	/**
	 * Observable so that the listener registered in the constructor reacts to later setType calls.
	 */
	private IntegerProperty type = new SimpleIntegerProperty();

	// 箭头的尺寸A为从顶点到底边中点的距离，B为底边长度的一半
	private final double sizeA_Length = 8;
	private final double sizeB_Length = 4;

	Circle startCircle = null;
	private Circle endCircle = null;
	/**
	 * Set from outside to whichever endpoint circle is being dragged; dragOver compares it with
	 * startCircle to decide which end moves.
	 */
	Circle draggedCircle = null;

	/**
	 * Stroke widths for the normal state and the hovered or selected state.
	 */
	private static final int NormalWidth = 1;
	private static final int SelectedWidth = 3;
	private static final int CircleRadius = 4;
	private static final int CircleSelectedRadius = 5;

	/**
	 * Type 1 marks the canvas primary at once. The endpoint circles are created here but only
	 * added to the canvas in setSelectedState.
	 */
	public DataMapLink(DataMapDesignCanvas canvas, int type) {
		this.canvas = canvas;
		this.setType(type);
		if (this.type.get() == 1) {
			this.canvas.setPrimary(true);
		}

		this.type.addListener(new LinkLineWidthListener(this, canvas));

		startCircle = new Circle(CircleRadius);
		startCircle.setFill(Color.RED);

		endCircle = new Circle(CircleRadius);
		endCircle.setFill(Color.RED);
	}

	/**
	 * Runs only from endLine, so a line still being pulled carries no handlers of its own. Because
	 * each setOnXxx call replaces the previous handler, running this again re-installs the
	 * handlers rather than stacking them.
	 */
	private void eventHandler() {
		// 拉线时鼠标悬停
		LinkMouseMoveHandler mouseMoveHandler = new LinkMouseMoveHandler(this);
		hitLine.setOnMouseMoved(mouseMoveHandler);
		arrowLeftLine.setOnMouseMoved(mouseMoveHandler);
		arrowRightLine.setOnMouseMoved(mouseMoveHandler);

		// 拉线时鼠标移开
		LinkDeselectHandler deselectHandler = new LinkDeselectHandler(this);
		hitLine.setOnMouseExited(deselectHandler);
		arrowLeftLine.setOnMouseExited(deselectHandler);
		arrowRightLine.setOnMouseExited(deselectHandler);

		// 删除键
		LinkDeleteKeyHandler deleteKeyHandler = new LinkDeleteKeyHandler(this);
		// The delete key is handled on the main line, which is why setMainLineFocus is requested
		// whenever the link is created or selected.
		this.mainLine.setOnKeyPressed(deleteKeyHandler);

		setCircleMouseMovedEvent(startCircle);
		setCircleMouseMovedEvent(endCircle);
		setCircleMouseExitedEvent(startCircle);
		setCircleMouseExitedEvent(endCircle);

		// The hit line is pressed instead of the main line because its 8-pixel transparent stroke
		// gives a larger target.
		setMousePressedEvent(hitLine);
		setMousePressedEvent(arrowLeftLine);
		setMousePressedEvent(arrowRightLine);
		setMousePressedEvent(startCircle);
		setMousePressedEvent(endCircle);

		setMouseDraggedEvent(startCircle);
		setMouseDraggedEvent(endCircle);

		setMouseReleasedEvent(startCircle);
		setMouseReleasedEvent(endCircle);
	}

	private void setCircleMouseMovedEvent(Circle circle) {
		circle.setOnMouseEntered(new CircleHoverEnterHandler(this, circle));
	}

	private void setCircleMouseExitedEvent(Circle circle) {
		circle.setOnMouseExited(new CircleHoverExitHandler(this, circle));
	}

	private void setMousePressedEvent(Shape shape) {
		shape.setOnMousePressed(new LinkPressHandler(this, shape));
	}

	private void setMouseDraggedEvent(Shape shape) {
		shape.setOnMouseDragged(new LinkDragHandler2(this, shape));
	}

	private void setMouseReleasedEvent(Shape shape) {
		shape.setOnMouseReleased(new LinkDragReleaseHandler(this));
	}

	/**
	 * The parameters are the current pointer position and become the line's end. The start is
	 * fixed at the middle of the from field's right edge; for example, a field at x=100, y=50,
	 * width 80 and height 20 starts the line at (180, 60). fromField must already be set.
	 */
	public void startLine(double endX, double endY) {
		mainLine = new Line();
		arrowLeftLine = new Line();
		arrowRightLine = new Line();
		hitLine = new Line();

		// Appearance is applied before the shapes go on the canvas, so they never appear unstyled.
		initLineAppearance(type.get());

		// 显示到容器中
		canvas.getChildren().add(mainLine);
		canvas.getChildren().add(hitLine);
		canvas.getChildren().add(arrowLeftLine);
		canvas.getChildren().add(arrowRightLine);

		// 获取起点坐标
		double startX = fromField.getX() + fromField.getWidth();
		double startY = fromField.getY() + fromField.getHeight() / 2;

		mainLine.setStartX(startX);
		mainLine.setStartY(startY);
		mainLine.setEndX(endX);
		mainLine.setEndY(endY);

		updateHitLinePosition();

		calcTriangleArrow();

		init();
	}

	/**
	 * Must follow every change to the main line, or the hit line and the getBounds result fall out
	 * of line with what is drawn.
	 */
	public void updateHitLinePosition() {
		hitLine.setStartX(mainLine.getStartX());
		hitLine.setStartY(mainLine.getStartY());
		hitLine.setEndX(mainLine.getEndX());
		hitLine.setEndY(mainLine.getEndY());
	}

	/**
	 * Type 0 gives a solid black line, type 1 a dashed blue line, and type 3 a dashed red line,
	 * all with a 10-on, 5-off dash pattern where dashed. Any other value leaves the current
	 * strokes unchanged. Only type 0 clears the dash array, which restores a solid line after a
	 * change from a dashed type.
	 */
	final void initLineAppearance(int type) {
		hitLine.setStrokeWidth(8);
		hitLine.setStroke(Color.TRANSPARENT);

		switch (type) {
		case 0:
			mainLine.getStrokeDashArray().clear();
			mainLine.setStroke(Color.BLACK);
			arrowLeftLine.setStroke(Color.BLACK);
			arrowRightLine.setStroke(Color.BLACK);
			break;
		case 1:
			mainLine.getStrokeDashArray().setAll(10d, 5d);
			mainLine.setStroke(Color.BLUE);
			arrowLeftLine.setStroke(Color.BLUE);
			arrowRightLine.setStroke(Color.BLUE);
			break;
		case 3:
			mainLine.getStrokeDashArray().setAll(10d, 5d);
			mainLine.setStroke(Color.RED);
			arrowLeftLine.setStroke(Color.RED);
			arrowRightLine.setStroke(Color.RED);
			break;
		}
	}

	@Override
	public Rectangle getBounds() {
		return new Rectangle(
				hitLine.getBoundsInParent().getMinX(),
				hitLine.getBoundsInParent().getMinY(),
				hitLine.getBoundsInParent().getWidth(),
				hitLine.getBoundsInParent().getHeight()
		);
	}

	/**
	 * 拉线时的初始化工作。
	 */
	private void init() {
		// Only one model stays selected on the canvas, so the previous one is returned to its
		// normal state first.
		if (canvas.getSelectedModel() != null) {
			canvas.getSelectedModel().setNormalState();
		}

		setMainLineFocus();
	}

	/**
	 * m is the point sizeA_Length back from the tip along the line, and each arrow end is offset
	 * sizeB_Length from m at right angles to the line. For example, start (0,0) and end (100,0)
	 * give length 100 and angle 0, so m=(92,0), the left end is (92,4) and the right end is
	 * (92,-4). A vertical line gives atan of an infinite ratio, which is ±π/2, and this still
	 * works. If start and end coincide, both dx and length are zero and the arrow ends become NaN.
	 */
	public void calcTriangleArrow() {
		// 计算箭头角度
		double startX = mainLine.getStartX();
		double startY = mainLine.getStartY();
		double endX = mainLine.getEndX();
		double endY = mainLine.getEndY();

		double dx = endX - startX;
		double dy = endY - startY;
		double length = Math.sqrt(dx * dx + dy * dy);
		double angle = Math.atan(dy / dx);

		double m_x = endX - sizeA_Length * dx / length;
		double m_y = endY - sizeA_Length * dy / length;

		// Because atan only returns angles between -π/2 and π/2, lines that point leftwards get
		// the opposite perpendicular sign. The two strokes are symmetric, so this only swaps which
		// one is left and which is right.
		double leftArrowX = m_x - sizeB_Length * Math.sin(angle);
		double leftArrowY = m_y + sizeB_Length * Math.cos(angle);

		arrowLeftLine.setStartX(endX);
		arrowLeftLine.setStartY(endY);
		arrowLeftLine.setEndX(leftArrowX);
		arrowLeftLine.setEndY(leftArrowY);

		double rightArrowX = m_x + sizeB_Length * Math.sin(angle);
		double rightArrowY = m_y - sizeB_Length * Math.cos(angle);

		arrowRightLine.setStartX(endX);
		arrowRightLine.setStartY(endY);
		arrowRightLine.setEndX(rightArrowX);
		arrowRightLine.setEndY(rightArrowY);
	}

	/**
	 * When the pointer crosses to the other side of the from field, the start jumps to that side's
	 * edge and the link moves between the field's left and right out-link lists. For example, with
	 * the field spanning x 100 to 180 and the start at 180, a pointer at x=90 moves the start to
	 * 100. The switch happens only when the start sits exactly on an edge value, and the call ends
	 * by highlighting whichever field lies under the pointer.
	 */
	public void move(double endX, double endY) {
		double fromLeftX = fromField.getX();
		double fromRightX = fromField.getX() + fromField.getWidth();
		ArrayList<DataMapLink> fromLeftArray = fromField.getLeftOutLinkArray();
		ArrayList<DataMapLink> fromRightArray = fromField.getRightOutLinkArray();
		if (endX < fromLeftX && mainLine.getStartX() == fromRightX) {
			mainLine.setStartX(fromLeftX);
			fromRightArray.remove(this);
			fromLeftArray.add(this);
		}
		if (endX > fromRightX && mainLine.getStartX() == fromLeftX) {
			mainLine.setStartX(fromRightX);
			fromLeftArray.remove(this);
			fromRightArray.add(this);
		}
		mainLine.setEndX(endX);
		mainLine.setEndY(endY);
		updateHitLinePosition();

		calcTriangleArrow();

		setTempField(endX, endY);
	}

	/**
	 * Snaps the end to the vertical middle of the to field. The left edge is used when the start
	 * is at or left of the field and the right edge when the start is at or right of it. When the
	 * start lies horizontally inside the to field's span, a start on the from field's left edge
	 * picks the left edge and any other start picks the right edge.
	 */
	public void endLine() {
		double startX = mainLine.getStartX();
		double toLeftX = toField.getX();
		double toRightX = toField.getX() + toField.getWidth();
		double toMiddleY = toField.getY() + toField.getHeight() / 2;
		mainLine.setEndY(toMiddleY);
		if (startX <= toLeftX) {
			mainLine.setEndX(toLeftX);
		} else if (startX >= toRightX) {
			mainLine.setEndX(toRightX);
		} else {
			if (startX == fromField.getX()) {
				mainLine.setEndX(toLeftX);
			} else {
				mainLine.setEndX(toRightX);
			}
		}
		updateHitLinePosition();

		// 计算箭头
		calcTriangleArrow();

		// 注册事件
		eventHandler();
	}

	/**
	 * An existing record on the source field for the same target field and table is reused as it
	 * is. Otherwise an empty record from the field is reused, or a new one is created, and then it
	 * is filled in. The target table key is stored as an empty string when it equals the table's
	 * default target table key: with a default of T1, a link to T1 stores "" and a link to T2
	 * stores "T2".
	 */
	private void addMetaFieldToSourceField() {
		String toFieldDefinition = toField.getDefinition();
		String toTableKey = toField.getTable().getKey();

		DataMapSourceField srcField = (DataMapSourceField) fromField;

		metaSourceField = srcField.getMetaSourceField(toFieldDefinition, toTableKey);
		if (metaSourceField != null) {
			return;
		}

		// 如果有复用的那么拿来复用...
		metaSourceField = srcField.getEmptyMetaSourceField();
		if (metaSourceField == null) {
			metaSourceField = new MetaSourceField();
		}

		DataMapSourceTable srcTable = (DataMapSourceTable) srcField.getTable();
		MetaSourceTable metaTable = srcTable.getMetaSourceTable();
		metaSourceField.setDefinition(srcField.getDefinition());
		metaSourceField.setTargetFieldKey(toFieldDefinition);
		metaSourceField.setType(srcField.getType());

		String metaTargetTableKey = metaTable.getTargetTableKey();
		metaSourceField.setTargetTableKey(toTableKey.equals(metaTargetTableKey) ? "" : toTableKey); // 如果和metaTargetTableKey一样就置空;
		metaSourceField.setEdgeType(type.get());

		// The search compares references rather than using equals, so a reused record already held
		// by the table is not added a second time; the field order is refreshed only after an
		// actual add.
		int index = 0;
		int size = metaTable.size();
		for (; index < size; index++) {
			MetaSourceField temp = metaTable.get(index);
			if (temp == metaSourceField) {
				break;
			}
		}
		if (index == size) {
			metaTable.add(metaSourceField);
			srcTable.updateFieldOrder();
		}

		// 原地方需要进行判断后再添加一次;
		if (!srcField.containMetaSourceField((metaSourceField))) {
			srcField.addMetaSourceField(metaSourceField);
		}
	}

	/**
	 * The loop leaves metaFeedback on the first record whose field, table and object keys all
	 * match the to field. If the loop runs to the end with no match, or the list is empty, a new
	 * record is created and added, replacing the last record the loop looked at.
	 */
	private void addMetaFieldToTargetField() {
		String toFieldDefinition = toField.getDefinition();
		String tgtTableKey = toField.getTable().getKey();
		String tgtObjectKey = toField.getTable().getObject().getObjectKey();

		DataMapTargetField tgtField = (DataMapTargetField) fromField;
		MetaTargetField metaTargetField = tgtField.getMetaTargetField();

		int index = 0;
		int size = metaTargetField.size();
		for (; index < size; index++) {
			metaFeedback = metaTargetField.get(index);
			String objectKey = metaFeedback.getDataObjectKey();
			String tableKey = metaFeedback.getTableKey();
			String fieldKey = metaFeedback.getFieldKey();
			if (toFieldDefinition.equals(fieldKey) && tgtTableKey.equals(tableKey) && tgtObjectKey.equals(objectKey)) {
				break;
			}
		}
		if (index == size) {
			metaFeedback = new MetaFeedback();
			metaFeedback.setFieldKey(toFieldDefinition);
			metaFeedback.setTableKey(tgtTableKey);
			metaFeedback.setDataObjectKey(tgtObjectKey);
			metaTargetField.add(metaFeedback);
		}
	}

	/**
	 * Widens the strokes for hover without showing the endpoint circles.
	 */
	@Override
	public void setMouseMovedInState() {
		mainLine.setStrokeWidth(SelectedWidth);
		arrowLeftLine.setStrokeWidth(SelectedWidth);
		arrowRightLine.setStrokeWidth(SelectedWidth);
	}

	/**
	 * The two circles are always added and removed together, so checking startCircle alone is
	 * enough to know whether endCircle is present.
	 */
	@Override
	public void setNormalState() {
		mainLine.setStrokeWidth(NormalWidth);
		arrowLeftLine.setStrokeWidth(NormalWidth);
		arrowRightLine.setStrokeWidth(NormalWidth);
		if (canvas.getChildren().contains(startCircle)) {
			canvas.getChildren().remove(startCircle);
			canvas.getChildren().remove(endCircle);
		}
	}

	/**
	 * Registers this link as the canvas's selected model and places the circles on the current
	 * line ends. This assumes the circles are not already children of the canvas, because JavaFX
	 * rejects a duplicate child; setNormalState is what takes them off.
	 */
	@Override
	public void setSelectedState() {
		canvas.setSelectedHintCombo(null);
		canvas.setSelectedModel(this);

		mainLine.setStrokeWidth(SelectedWidth);
		arrowLeftLine.setStrokeWidth(SelectedWidth);
		arrowRightLine.setStrokeWidth(SelectedWidth);

		startCircle.setCenterX(mainLine.getStartX());
		startCircle.setCenterY(mainLine.getStartY());
		endCircle.setCenterX(mainLine.getEndX());
		endCircle.setCenterY(mainLine.getEndY());

		canvas.getChildren().add(startCircle);
		canvas.getChildren().add(endCircle);

		setMainLineFocus();
	}

	/**
	 * The shapes are taken down first, then the link is detached from both fields. For a link from
	 * a source field, type 1 also clears the split and the focus link, clears the primary flags
	 * (the source table's only when no map key edge remains), and blanks refFieldKey on every
	 * source record of every field in every table of the source object. Every link from a source
	 * field ends by refreshing the source table's target table keys.
	 */
	public void remove() {
		removeLine();

		canvas.getChildren().remove(startCircle);
		canvas.getChildren().remove(endCircle);

		removeFromField();
		removeToField();

		if (fromField instanceof DataMapSourceField) {
			DataMapSourceTable srcTable = (DataMapSourceTable) fromField.getTable();
			DataMapSourceObject srcObject = (DataMapSourceObject) srcTable.getObject();

			DataMapTargetTable tgtTable = null;
			if (toField != null) {
				tgtTable = (DataMapTargetTable) toField.getTable();
			}
			if (type.get() == 1) {
				canvas.getDataMap().setSplit(null);
				srcObject.setFocusLink(null);

				if (!srcObject.hasMapKeyEdge()) {
					srcTable.getMetaSourceTable().setPrimary(false);
					canvas.setPrimary(false);
				}

				if (tgtTable != null) {
					tgtTable.getMetaTargetTable().setPrimary(false);
				}

				for (int i = 0; i < srcObject.getTableCount(); i++) {
					DataMapSourceTable objectTable = (DataMapSourceTable) srcObject.getTable(i);
					for (int j = 0; j < objectTable.getFieldCount(); j++) {
						DataMapSourceField srcField = (DataMapSourceField) objectTable.getField(j);
						ArrayList<MetaSourceField> metaSourceArray = srcField.getMetaSourceFieldArray();
						for (MetaSourceField metaSrc : metaSourceArray) {
							metaSrc.setRefFieldKey("");
						}
					}
				}
			}

			srcTable.updateTargetTableKey();
		}
	}

	/**
	 * For a source link, an empty stored target table key is read as the table's default before
	 * comparing. If the field holds more than one record, the matching one is removed from both
	 * the field and the meta table. If it is the field's only record, it is kept but blanked, so
	 * the field always keeps one record, and the to column's access control is cleared with the
	 * target object marked as needing a save. With no to field, only the out link is dropped.
	 */
	private void removeFromField() {
		if (fromField instanceof DataMapSourceField) {
			DataMapSourceField srcField = (DataMapSourceField) fromField;
			fromField.removeOutLink(this);

			if (toField == null) {
				return;
			}

			String toFieldDefinition = toField.getDefinition();
			String toTableKey = toField.getTable().getKey();
			DataMapSourceTable srcTable = (DataMapSourceTable) srcField.getTable();
			ArrayList<MetaSourceField> srcFieldArray = srcField.getMetaSourceFieldArray();
			MetaSourceTable metaTable = srcTable.getMetaSourceTable();
			for (MetaSourceField metaSrcField : srcFieldArray) {
				String targetFieldKey = metaSrcField.getTargetFieldKey();
				String targetTableKey = metaSrcField.getTargetTableKey();
				if (targetTableKey == null || targetTableKey.isEmpty()) {
					targetTableKey = metaTable.getTargetTableKey();
				}
				if (toFieldDefinition.equals(targetFieldKey) && toTableKey.equals(targetTableKey)) {
					if (srcFieldArray.size() > 1) {
						srcFieldArray.remove(metaSrcField);
						metaTable.remove(metaSrcField);
					} else {
						metaSrcField.setTargetFieldKey("");
						metaSrcField.setTargetTableKey("");
						metaSrcField.setCondition("");
						metaSrcField.setEditable(true);
						if (toField.getMetaColumn() != null) {
							toField.getMetaColumn().setAccessControl(false);
							canvas.getDesignAspect().setNeedSaveTargetObject(true);
						}
						metaSrcField.setEdgeType(0);
					}
					// Stopping at the first match is also required because the loop removes from
					// the list it is iterating, which would throw a
					// ConcurrentModificationException on the next step.
					break;
				}
			}
		} else if (fromField instanceof DataMapTargetField) {
			DataMapTargetField tgtField = (DataMapTargetField) fromField;
			fromField.removeOutLink(this);

			if (toField == null) {
				return;
			}

			String toFieldDefinition = toField.getDefinition();
			String tgtTableKey = toField.getTable().getKey();
			String tgtObjectKey = toField.getTable().getObject().getObjectKey();
			MetaTargetField metaTargetField = tgtField.getMetaTargetField();
			for (MetaFeedback meta : metaTargetField) {
				String fieldKey = meta.getFieldKey();
				String tableKey = meta.getTableKey();
				String objectKey = meta.getDataObjectKey();
				if (toFieldDefinition.equals(fieldKey) && tgtTableKey.equals(tableKey)
						&& tgtObjectKey.equals(objectKey)) {
					// As above, the break right after the removal prevents a
					// ConcurrentModificationException from the for-each loop.
					metaTargetField.remove(meta);
					break;
				}
			}
		}
	}

	public void setMainLineFocus() {
		// Deferred with Platform.runLater so that it runs on the FX thread after the current event
		// and scene changes have been processed.
		Platform.runLater(new LinkFocusRunnable(this));
	}

	private void removeToField() {
		if (toField != null) {
			toField.removeInLink(this);
		}
	}

	public void removeLine() {
		if (mainLine != null) {
			canvas.getChildren().remove(mainLine);
			canvas.getChildren().remove(hitLine);
			canvas.getChildren().remove(arrowLeftLine);
			canvas.getChildren().remove(arrowRightLine);
		}
	}

	/**
	 * Puts the shapes back in the same stacking order used by startLine; it does nothing if the
	 * line was never started.
	 */
	public void reAddLine() {
		if (mainLine != null) {
			canvas.getChildren().add(mainLine);
			canvas.getChildren().add(hitLine);
			canvas.getChildren().add(arrowLeftLine);
			canvas.getChildren().add(arrowRightLine);
		}
	}

	/**
	 * The link is registered as an out link before startLine, which reads the field's geometry to
	 * place the start.
	 */
	public void setFromField(DataMapBaseField fromField, double startX, double startY) {
		this.fromField = fromField;
		fromField.addOutLink(this);
		startLine(startX, startY);
	}

	public DataMapBaseField getFromField() {
		return fromField;
	}

	/**
	 * Only two pairings are accepted, source field to target field and target field to feedback
	 * field; any other pairing leaves the link unchanged. toField is assigned before the type
	 * check, so when calcType is true and the check refuses, it returns with toField set but with
	 * no in link, no snapped end and no metadata. An exception from the check is printed and the
	 * link is completed as if it had been allowed.
	 */
	public void setToField(DataMapBaseField field, boolean calcType) {
		if (fromField instanceof DataMapSourceField && field instanceof DataMapTargetField) {
			DataMapTargetField tgtField = (DataMapTargetField) field;
			toField = tgtField;
			try {
				if (calcType && !calcTypeChangePossible(type.get())) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			tgtField.addInLink(this);
			endLine();
			addMetaFieldToSourceField();

			DataMapSourceObject srcObject = null;
			DataMapSourceTable srcTable = (DataMapSourceTable) fromField.getTable();
			srcObject = ((DataMapSourceObject) (srcTable.getObject()));

			DataMapTargetTable tgtTable = (DataMapTargetTable) field.getTable();
			// A type 1 link becomes the source object's focus link, pushes its table key to the
			// source table's fields, and marks the target table primary. The source table is
			// marked primary only when the source object has no map key edge.
			if (type.get() == 1) {
				srcObject.setFocusLink(this);

				srcTable.updateFieldTargetTableKey(field.getTable().getKey());

				if (!srcObject.hasMapKeyEdge()) {
					srcTable.getMetaSourceTable().setPrimary(true);
				}
				tgtTable.getMetaTargetTable().setPrimary(true);
			}
		} else if (fromField instanceof DataMapTargetField && field instanceof DataMapFeedbackField) {
			DataMapFeedbackField fbField = (DataMapFeedbackField) field;
			fbField.addInLink(this);
			toField = fbField;
			endLine();
			addMetaFieldToTargetField();
		}
	}

	/**
	 * The dragged endpoint follows the pointer together with its circle. The other end switches to
	 * the near edge of its own field once the pointer passes beyond that field. For example, with
	 * a to field spanning 300 to 380, dragging the start to x=400 moves the end to 380.
	 */
	public void dragOver(double lastLineStartX, double lastLineStartY, double absX, double absY) {
		if (draggedCircle == startCircle) {
			mainLine.setStartX(absX);
			mainLine.setStartY(absY);
			startCircle.setCenterX(absX);
			startCircle.setCenterY(absY);

			double tmpLeftX = toField.getX();
			double tmpRightX = toField.getX() + toField.getWidth();
			if (mainLine.getStartX() > tmpRightX) {
				mainLine.setEndX(tmpRightX);
				endCircle.setCenterX(tmpRightX);
			} else if (mainLine.getStartX() < tmpLeftX) {
				mainLine.setEndX(tmpLeftX);
				endCircle.setCenterX(tmpLeftX);
			}
		} else {
			mainLine.setEndX(absX);
			mainLine.setEndY(absY);
			endCircle.setCenterX(absX);
			endCircle.setCenterY(absY);

			double tmpLeftX = fromField.getX();
			double tmpRightX = fromField.getX() + fromField.getWidth();
			if (mainLine.getEndX() < tmpLeftX) {
				mainLine.setStartX(tmpLeftX);
				startCircle.setCenterX(tmpLeftX);
			} else if (mainLine.getEndX() > tmpRightX) {
				mainLine.setStartX(tmpRightX);
				startCircle.setCenterX(tmpRightX);
			}
		}
		updateHitLinePosition();
		calcTriangleArrow();
		setTempField(absX, absY);
	}

	/***
	 * 当拖动某个起点或者终点完成后提交数据
	 */
	public boolean dragDone(boolean fromFlag) {
		boolean flag = false;
		if (tempField == null) {
		} else if (fromFlag && tempField != fromField) {
			flag = repickFromField();
		} else if (!fromFlag && tempField != toField) {
			flag = repickToField();
		}
		if (!flag) {
			fromField.calcOutLinkPosition(this);
			toField.calcInLinkPosition();
		}
		calcTriangleArrow();
		tempField = null; // 拖动完成后，将tempField赋值null;
		return flag;
	}

	/**
	 * Only a field of the same kind can replace the start. It refuses when the new field already
	 * has a record for the same target, which would duplicate a link. removeFromField must run
	 * before fromField is reassigned because it reads the old field.
	 */
	private boolean repickFromField() {
		boolean flag = false;

		String tgtDefinition = toField.getDefinition();
		String tgtTableKey = toField.getTable().getKey();
		String tgtObjectKey = toField.getTable().getObject().getObjectKey();

		if (fromField instanceof DataMapSourceField && tempField instanceof DataMapSourceField) {
			DataMapSourceField field = (DataMapSourceField) tempField;
			if (field.getMetaSourceField(tgtDefinition, tgtTableKey) != null) {
				return false;
			}

			removeFromField();
			fromField = tempField;
			addMetaFieldToSourceField();
			fromField.calcOutLinkPosition(this);
			flag = true;
		} else if (fromField instanceof DataMapTargetField && tempField instanceof DataMapTargetField) {
			DataMapTargetField fromField = (DataMapTargetField) tempField;
			if (fromField.getMetaFeedback(tgtDefinition, tgtTableKey, tgtObjectKey) != null) {
				return false;
			}
			removeFromField();
			this.fromField = tempField;
			addMetaFieldToTargetField();
			this.fromField.calcOutLinkPosition(this);
			flag = true;
		}

		return flag;
	}

	/**
	 * Here the from-prefixed keys describe the current to field and the to-prefixed keys describe
	 * the field under the pointer. A target end is retargeted by rewriting the existing
	 * MetaSourceField in place, after refusing if the source already maps to the new field. It
	 * blanks the table key when that key equals the default, as addMetaFieldToSourceField does. A
	 * feedback end rewrites its MetaFeedback keys in place with no duplicate check.
	 */
	private boolean repickToField() {
		boolean flag = false;

		String fromDefinition = toField.getDefinition();
		String fromTableKey = toField.getTable().getKey();
		String fromObjectKey = toField.getTable().getObject().getObjectKey();

		String toDefinition = tempField.getDefinition();
		String toTableKey = tempField.getTable().getKey();
		String toObjectKey = tempField.getTable().getObject().getObjectKey();

		if (toField instanceof DataMapTargetField && tempField instanceof DataMapTargetField) {
			if (((DataMapSourceField) fromField).getMetaSourceField(toDefinition, toTableKey) != null) {
				return false;
			}
			removeToField();
			DataMapSourceField srcField = (DataMapSourceField) fromField;

			MetaSourceField metaField = srcField.getMetaSourceField(fromDefinition, fromTableKey);
			metaField.setTargetFieldKey(toDefinition);

			DataMapSourceTable srcTable = (DataMapSourceTable) srcField.getTable();
			MetaSourceTable metaTable = srcTable.getMetaSourceTable();
			String metaTargetTableKey = metaTable.getTargetTableKey();
			metaField.setTargetTableKey(toTableKey.equals(metaTargetTableKey) ? "" : toTableKey);
			toField = tempField;
			toField.addInLink(this);
			toField.calcInLinkPosition();
			flag = true;
		} else if (toField instanceof DataMapFeedbackField && tempField instanceof DataMapFeedbackField) {
			removeToField();
			DataMapTargetField srcField = (DataMapTargetField) fromField;

			MetaFeedback metaFeedback = srcField.getMetaFeedback(fromDefinition, fromTableKey, fromObjectKey);
			metaFeedback.setFieldKey(toDefinition);
			metaFeedback.setTableKey(toTableKey);
			metaFeedback.setDataObjectKey(toObjectKey);

			toField = tempField;
			toField.addInLink(this);
			toField.calcInLinkPosition();
			flag = true;
		}
		return flag;
	}

	/**
	 * Keeps at most one field highlighted at a time, resetting the previous field when the pointer
	 * leaves it or moves onto another. Staying on the same field makes no state calls at all.
	 */
	public void setTempField(double endX, double endY) {
		DataMapBaseField dataMapBaseField = canvas.getField(endX, endY);
		if (dataMapBaseField == null) {
			if (tempField != null) {
				tempField.setNormalState();
				tempField = null;
			}
		} else {
			if (dataMapBaseField != tempField) {
				if (tempField != null) {
					tempField.setNormalState();
				}
				dataMapBaseField.setMouseMovedInState();
				tempField = dataMapBaseField;
			}
		}
	}

	public DataMapBaseField getToField() {
		return toField;
	}

	public Line getMainLine() {
		return mainLine;
	}

	public Line getHitLine() {
		return hitLine;
	}

	public int getType() {
		return type.get();
	}

	public void setType(int type) {
		this.type.set(type);
	}

	public Circle getStartCircle() {
		return startCircle;
	}

	public Circle getEndCircle() {
		return endCircle;
	}

	/**
	 * Types other than 1 are always allowed. Type 1 is refused with a message when the source
	 * object already has a focus link, and this includes the case where that focus link is this
	 * link. It is also refused when a map key edge exists on a different table than this link's
	 * source table.
	 */
	final boolean calcTypeChangePossible(int type) throws Exception {
		boolean result = false;

		DataMapSourceTable srcTable = (DataMapSourceTable) fromField.getTable();
		DataMapSourceObject sourceObject = (DataMapSourceObject) srcTable.getObject();
		DataMapLink focusLink = sourceObject.getFocusLink();
		boolean hasMapKeyEdge = sourceObject.hasMapKeyEdge();

		if (type == 1) {
			if (focusLink != null) {
				this.canvas.showMessage(null, StringTable.getString("DataMap", "PromptMoreFocus"));
			} else if (hasMapKeyEdge) {
				String mapKeyTableKey = sourceObject.getMapKeyTableKey();
				String tableKey = srcTable.getKey();
				if (!tableKey.equals(mapKeyTableKey)) {
					this.canvas.showMessage(null, StringTable.getString("DataMap", "PromptSameTable"));
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * The first property list is chosen by the kind of from field and built only once. For source
	 * links the second properties are rebuilt on every call, so the edge type description follows
	 * the current type (whether it is 3) and the condition dialog uses the source form key looked
	 * up from the cache.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();

			Property[] propertyArray = null;
			if (fromField instanceof DataMapSourceField) {
				propertyArray = newSourcePropertyArray();
			} else {
				propertyArray = newFeedbackPropertyArray();
			}
			propertyList.getProperties().addAll(PropertyUtil.newProperties(propertyArray));
		}
		if (fromField instanceof DataMapSourceField) {
			String srcDataObjectKey = canvas.getDataMap().getSrcDataObjectKey();
			String sourceFormKey = Cache.getInstance().getDataObjectList().getBy(srcDataObjectKey).getFormKey();

			Property[] secondPropertyArray = null;
			secondPropertyArray = new Property[] {
					new Property(DataMapDescription.linkEdgeType(type.get() != 3),
							new LinkEdgeTypeProperty(this,
									new ComboBoxPropEditorFactory(new DataMapEdgeTypeItem()), this)),
					new Property(DataMapDescription.sourceFieldCondition(),
							new LinkConditionProperty(this,
									new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, sourceFormKey)),
									this)),
					new Property(DataMapDescription.sourceFieldIsNegative(), new LinkNegativeProperty(this,
							new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)) };
			propertyList.setSecondProperties(PropertyUtil.newProperties(secondPropertyArray));
		}

		return propertyList;
	}

	/**
	 * Each property is given an editor factory and this link, for the fields shown by a
	 * source-to-target link.
	 */
	private Property[] newSourcePropertyArray() {
		Property[] propertyArray = new Property[] {
				new Property(DataMapDescription.linkSourceFieldKey(),
						new LinkDefinitionProperty(this, TextPropEditorFactory.getInstance(), this)),
				new Property(DataMapDescription.linkSourceFieldCaption(),
						new LinkFromFieldCaptionProperty(this, TextPropEditorFactory.getInstance(), this)),
				new Property(DataMapDescription.linkTargetFieldKey(),
						new LinkTargetFieldKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
				new Property(DataMapDescription.linkTargetFieldCaption(),
						new LinkToFieldCaptionProperty(this, TextPropEditorFactory.getInstance(), this)),
				new Property(DataMapDescription.linkTargetTableKey(),
						new LinkTargetTableKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
				new Property(DataMapDescription.linkEditable(),
						new LinkEditableProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
		};
		return propertyArray;
	}

	/**
	 * The formula dialogs for the trigger and condition properties are bound to the form of the
	 * target data object, looked up through the cache.
	 */
	private Property[] newFeedbackPropertyArray() {
		String targetDataObjectKey = canvas.getDataMap().getTgtDataObjectKey();
		String targetFormKey = Cache.getInstance().getDataObjectList().getBy(targetDataObjectKey).getFormKey();

		Property[] propertyArray = new Property[] {
				new Property(DataMapDescription.feedbackToObjectKey(),
						new LinkDataObjectKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
				new Property(DataMapDescription.feedbackToTableKey(),
						new LinkTableKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
				new Property(DataMapDescription.feedbackToFieldKey(),
						new LinkToDefinitionProperty(this, TextPropEditorFactory.getInstance(), this)),
				new Property(DataMapDescription.feedbackToFieldCapiton(),
						new LinkToFieldCaptionEditorProperty(this, TextPropEditorFactory.getInstance(), this)),
				new Property(DataMapDescription.feedbackFromFieldKey(),
						new LinkFromDefinitionProperty(this, TextPropEditorFactory.getInstance(), this)),

				new Property(DataMapDescription.feedbackFromFieldCaption(),
						new LinkSourceCaptionProperty(this, TextPropEditorFactory.getInstance(), this)),

				new Property(DataMapDescription.feedbackOpSign(),
						new FeedbackOpSignProperty(this, new ComboBoxPropEditorFactory(new DataMapOpSignItem()), this)),

				new Property(DataMapDescription.feedbackPostTrigger(),
						new FeedbackPostTriggerProperty(this, new TextButtonPropEditorFactory(
								new TextFormulaScriptDialog("PostTrigger", targetFormKey, true)), this)),

				new Property(DataMapDescription.feedbackPostFormulaTrigger(),
						new FeedbackPostFormulaTriggerProperty(this, new TextButtonPropEditorFactory(
								new TextFormulaScriptDialog("PostFormulaTrigger", targetFormKey, true)), this)),

				new Property(DataMapDescription.feedbackCondition(),
						new FeedbackConditionProperty(this, new TextButtonPropEditorFactory(
								new TextFormulaStringDialog(true, targetFormKey)), this)) };
		return propertyArray;
	}

	/**
	 * The record kind follows the from field, and the cast fails with a ClassCastException if the
	 * object does not match. With no from field set, the else branch applies.
	 */
	@Override
	public void setMetaObject(AbstractMetaObject object) {
		if (fromField instanceof DataMapSourceField) {
			metaSourceField = (MetaSourceField) object;
		} else {
			metaFeedback = (MetaFeedback) object;
		}
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		if (fromField instanceof DataMapSourceField) {
			return metaSourceField;
		} else {
			return metaFeedback;
		}
	}
}
