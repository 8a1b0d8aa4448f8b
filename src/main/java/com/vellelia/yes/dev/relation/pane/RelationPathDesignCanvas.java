/*
 * The design surface for one relation path. It is a Pane that holds the list of nodes, the list of
 * lines and the single target box, lays them all out, and stands in as the property object when
 * nothing is selected. Press, release and drag on the shared hitRect frame go to the
 * RelationOperationDelegate, and addSelected keeps the selection and the property pane in step.
 * layoutChildren sizes every node and the target first, then the lines, then places the frame over
 * the selection again. setTarget must run before layout or hit testing, because both read the
 * target without a null check.
 */
package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.RelationDescription;
import com.vellelia.yes.dev.prop.propitem.ProjectDataObjectItem;
import com.vellelia.yes.dev.prop.propitem.ProjectFormKeyItem;
import com.vellelia.yes.dev.prop.propitem.TargetTypeItem;
import com.vellelia.yes.dev.relation.RelationPathDesignAspect;
import com.vellelia.yes.dev.relation.cmd.DeleteRelationObjectCmd;
import com.vellelia.yes.dev.relation.pane.util.NewRelationObjectDialog;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.path.MetaRelationPath;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.ContextMenu;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

public class RelationPathDesignCanvas extends Pane implements IPropertyObject {
	/**
	 * Receives selection-change notices and supplies the editor that delete runs its command in.
	 */
	RelationPathDesignAspect aspect = null;

	/** 关系路径元数据*/
	private MetaRelationPath metaRelationPath = null;

	/** 关系节点集合*/
	private ArrayList<DesignRelationNode> relationObjects = null;

	/** 关系链接线集合*/
	private ArrayList<DesignRelationLine> relationLines = null;

	/** 关系路径目标*/
	private DesignPathTarget target = null;

	private PropertyList propertyList = null;

	RelationOperationDelegate delegate = null;

	/**
	 * Holds exactly one entry after each addSelected: the selected object, or the canvas itself
	 * when nothing is selected.
	 */
	private ObservableList<IPropertyObject> propertyObjects = null;

	/** 鼠标已选择的元素的集合*/
	ArrayList<AbstractRelationObject> selected = null;
	
	/** 右键菜单*/
	private ContextMenu contextMenu = null;
	
	/** hitRect = 选中节点时绘制的外框对应的可视化控件*/
	Rectangle hitRect = null;
	
	/** trackLine = 绘制的鼠标与线联动的控件*/
	private Line trackLine = null;

	/** 对象ID种子 */
	private int IDseed = -1;

	/**
	 * target stays null until setTarget is called. hitRect is built before eventHandler runs,
	 * because that method attaches handlers to it.
	 */
	public RelationPathDesignCanvas(RelationPathDesignAspect aspect) {
		this.aspect = aspect;
		relationObjects = new ArrayList<DesignRelationNode>();
		relationLines = new ArrayList<DesignRelationLine>();

		delegate = new RelationOperationDelegate(this);

		propertyObjects = FXCollections.observableArrayList();
		selected = new ArrayList<>();

		hitRect = this.initHitRect();
		trackLine = this.initTrackLine();

		this.eventHandler();
	}

	private Line initTrackLine() {
		Line trackLine = new Line();
		trackLine.getStrokeDashArray().addAll(8d, 5d);

		return trackLine;
	}

	private Rectangle initHitRect() {
		Rectangle hitRect = new Rectangle();
		// A fully transparent fill, unlike a null fill, keeps the frame's interior pickable, so
		// presses anywhere inside it reach its handlers while the label stays visible.
		hitRect.setFill(Color.web("#ffffff", 0.0f));
		hitRect.setStroke(Color.DEEPSKYBLUE);
		hitRect.setStrokeWidth(2.0f);

		return hitRect;
	}

	/**
	 * 返回鼠标位置所在的节点（目标节点或普通节点），没有则返回null
	 */
	public AbstractRelationObject hitTest(double x, double y) {
		//鼠标事件定位区域为目标节点对应区域
		if (x > this.target.getX() && x < this.target.getX() + this.target.getWidth()
				&& y > this.target.getY() && y < this.target.getY() + this.target.getHeight())
			return this.target;
		//鼠标事件定位区域为普通节点对应区域
		for (int i = 0; i < relationObjects.size(); i++) {
			// The target is tested first, so it wins wherever it overlaps a node; nodes are then
			// tried in list order and the first match is returned. The bounds are strict: a node
			// at x 10 with width 50 matches only for 10 < x < 60, so a point on the edge misses.
			AbstractRelationObject ago = relationObjects.get(i);
			if (x > ago.getX() && x < ago.getX() + ago.getWidth()
					&& y > ago.getY() && y < ago.getY() + ago.getHeight())
				return ago;
		}

		// null means the point lies over no node, for example empty canvas.
		return null;
	}

	public Rectangle getHitRect() {
		return this.hitRect;
	}

	public ContextMenu getContextMenu() {
		return this.contextMenu;
	}

	public void addSelected(IPropertyObject po) {
		// Both collections are cleared first, so at most one object is selected. A non-null
		// argument must be an AbstractRelationObject or the cast throws; a null argument leaves
		// selected empty and shows the canvas's own properties.
		this.propertyObjects.clear();
		selected.clear();

		if (po == null)
			propertyObjects.add(RelationPathDesignCanvas.this);
		else {
			propertyObjects.add(po);
			this.selected.add((AbstractRelationObject)po);
		}

		aspect.fireSelectionChanged();
	}

	public void showTrackLine(int x1, int y1, int x2, int y2, boolean drawArrow) {
		// The line is added on first use only, so repeated calls during a drag just move the one
		// dashed line.
		if (!getChildren().contains(trackLine))
			getChildren().add(trackLine);

		trackLine.setStartX(x1);
		trackLine.setStartY(y1);
		trackLine.setEndX(x2);
		trackLine.setEndY(y2);

	}

	public void removeTrackLine() {
		if (getChildren().contains(trackLine))
			getChildren().remove(trackLine);
	}

	public ObservableList<IPropertyObject> getPropertyObjects() {
		return this.propertyObjects;
	}

	public ArrayList<AbstractRelationObject> getSelected() {
		return this.selected;
	}

	public void removeHitRect() {
		if (getChildren().contains(hitRect))
			getChildren().remove(hitRect);
	}


	public void delete() {
	      // Deletion runs as a command through DoCmd with the aspect's editor, instead of editing
	      // the lists here.
	      DeleteRelationObjectCmd cmd = new DeleteRelationObjectCmd(this);
	        DoCmd.doCmd(aspect.getEditor(), this.aspect, cmd);
	}

	public void newRelationObjectDialog(double x, double y, double x1, double y1) {

		NewRelationObjectDialog nrd = new NewRelationObjectDialog(this);

		// The confirm handler must be attached before showAndWait, which blocks until the dialog
		// closes. x and y place the dialog, while x1 and y1 go only to that handler.
		nrd.getConfirmBtn().setOnAction(new AddRelationObjectHandler(this, nrd, x1, y1));

		nrd.setX(x);
		nrd.setY(y);
		nrd.showAndWait();
	}

	private void eventHandler() {
		// The pane sets only move and press handlers of its own; release and drag are handled on
		// hitRect.
		setOnMouseMoved(new CanvasMouseMovedHandler(this));

		setOnMousePressed(new CanvasMousePressedHandler(this));

		hitRect.setOnMousePressed(new HitRectPressHandler(this));
		hitRect.setOnMouseReleased(new HitRectReleaseHandler(this));
		hitRect.setOnMouseDragged(new HitRectDragHandler(this));
   	}

	@Override
	protected void layoutChildren() {
		Insets padding = getInsets();
		double topPad = padding.getTop();
		double bottomPad = padding.getBottom();
		double leftPad = padding.getLeft();
		double rightPad = padding.getRight();

		// Sizes exclude the insets: a pane 400 wide with 10 on each side gives w = 380.
		double w = getWidth() - leftPad - rightPad;
		double h = getHeight() - topPad - bottomPad;

		for (int i = 0; i < relationObjects.size(); i++) {
			DesignRelationNode ago = relationObjects.get(i);
			ago.cacleLayout(w, h);
		}


		this.target.cacleLayout(w, h);

		// Lines are laid out last, after every node and the target has its new size and position.
		for (int i = 0; i < relationLines.size(); i++) {
			DesignRelationLine line = relationLines.get(i);
			line.cacleLayout();
		}

		// 重新定位hitRect
		if (selected.size() > 0) {
			// The frame follows the first selected object after it moves. Only plain nodes of type
			// 0 also resize it; other types leave the frame's size as it was.
			AbstractRelationObject ago = selected.get(0);
			this.hitRect.relocate(ago.getX(), ago.getY());
		}

		// 如果选中的是关系节点，则修改hitRect对应的长宽与Label对应的长宽一致
		if (!this.selected.isEmpty() && this.selected.get(0).getType() == 0) {
			this.hitRect.setWidth(this.selected.get(0).getWidth() - 1d);
			this.hitRect.setHeight(this.selected.get(0).getHeight() - 1d);
		}
	}

	public ArrayList<DesignRelationNode> getRelationObjects() {
		return this.relationObjects;
	}

	public ArrayList<DesignRelationLine> getRelationLines() {
		return this.relationLines;
	}

	@Override
	public PropertyList getPropertyList() {

		// Built once and then reused, with the seven properties in the order listed. The key,
		// caption and target type handlers read the meta object in their constructors, so
		// setMetaObject must come before the first call.
		if (propertyList == null) {
			propertyList = new PropertyList();

			Property[] objs = new Property[]{
					// 关系路径标识
					new Property(RelationDescription.key(), new RelationPathKeyProperty(this,
							new TextCheckInvalidPropEditorFactory(), this)),
					// 关系路径标题
					new Property(RelationDescription.caption(), new RelationPathCaptionProperty(this, new TextPropEditorFactory(), this)),
					// 关系路径目标类型
					new Property(RelationDescription.targetType(), new RelationPathTargetTypeProperty(this,
							new ComboBoxPropEditorFactory(new TargetTypeItem()), this)),
					// 路径目标表单
					new Property(RelationDescription.formKey(), new PathFormKeyProperty(this,
							new ComboBoxPropEditorFactory(new ProjectFormKeyItem()), this)),
					// 路径目标数据对象
					new Property(RelationDescription.dataObjectKey(), new PathTargetKeyProperty(this,
							new ComboBoxPropEditorFactory(new ProjectDataObjectItem()), this)),
					// 路径目标脚本
					new Property(RelationDescription.scriptKey(), new PathTargetKeyAltProperty(this, new TextPropEditorFactory(), this)),
					// 路径目标服务
					new Property(RelationDescription.serverKey(), new PathTargetKeyExtProperty(this, new TextPropEditorFactory(), this))
			};

			propertyList.getProperties().addAll(PropertyUtil.newProperties(objs));
		}
		return this.propertyList;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		// Any other meta object type throws ClassCastException.
		this.metaRelationPath = (MetaRelationPath)metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return this.metaRelationPath;
	}

	public String getKey() {
		// Throws NullPointerException if no meta object has been set.
		return this.metaRelationPath.getKey();
	}

	public void updatePropertyValue(IPropertyValue propertyValue, String group, Object value) {
		propertyValue.setValue(value);
	}

	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue();
	}

	public RelationOperationDelegate getDelegate() {
		return delegate;
	}

	public RelationPathDesignAspect getAspect() {
		return aspect;
	}

	public DesignPathTarget getTarget() {
		return target;
	}

	public void setTarget(DesignPathTarget target) {
		this.target = target;
	}

	public void addIDSeed() {
		// The seed starts at -1, so after the first increment getIDseed returns 0.
		this.IDseed++;
	}

	public int getIDseed() {
		return IDseed;
	}
}
