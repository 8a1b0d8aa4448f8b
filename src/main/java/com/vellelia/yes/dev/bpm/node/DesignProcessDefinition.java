/*
 * Acts as the drawing canvas for a BPM process design: a JavaFX Pane that holds design nodes and
 * swimlanes, and also serves as the property object for process-level settings. Mouse and drag
 * events are handed to handler objects that receive this canvas. Those handlers read and write
 * shared package fields such as currentState, pressX/pressY, detectedNode and the dashed guide
 * shapes. getComponentState and getResizeState turn an action into a state code, which resizePath
 * uses to reshape the resize preview or the endpoint preview line. layouts() rebuilds every
 * visible child from childNodes, swimLineCollection and the current selection.
 * setMetaObject(MetaProcess) raises the id seed so it is at least the highest node id in the
 * loaded process.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.bpm.INodeListener;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.ui.DesignSwimline;
import com.vellelia.yes.dev.bpm.node.util.BorderRect;
import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.BPMDescription;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.DataMigrationTableDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.PermCollectionDialog;
import com.vellelia.yes.dev.prop.propitem.BPMLockTypeItem;
import com.vellelia.yes.dev.prop.propitem.FormKeyItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

/**
 * 流程定义的设计界面节点
 */
public class DesignProcessDefinition extends Pane implements IPropertyObject
{
    /**
     * BPM元数据
     */
    MetaProcess metaObject = null;

    /**
     * 缓存属性列表
     */
    protected PropertyList propertyList = null;

    String key = "main";

    /**
     * 当前画布的状态
     * <p>
     * -1	无操作
     * 1	组件移动
     * 2	新组件放置
     * 3-10	组件缩放
     * 11	线条起点重定位
     * 12	线条终点重定位
     */
    int currentState = -1;

    /**
     * 选择事件模型
     */
    DesignNodeSelectionModel model = null;

    /**
     * 所有的节点
     */
    ObservableList<DesignBaseNode> childNodes = FXCollections.observableArrayList();

    /**
     * Handle squares drawn around selected nodes. layouts() clears this list, rebuilds it from the
     * selection model and adds it to the children. selectComponent also clears it when the
     * selection is replaced.
     */
    ObservableList<BorderRect> borderRects = FXCollections.observableArrayList();

    /**
     * Parent container given to the constructor. It is exposed through getListener so the event
     * handlers can reach it.
     */
    INodeListener listener = null;
    /**
     * 用于拖动和缩小的原始x坐标
     */
    double pressX = 0d;

    /**
     * 用于拖动和缩小的原始y坐标
     */
    double pressY = 0d;

    String nodeType = "";
    /**
     * 拖动选择区域
     */
    Rectangle selectArea = null;

    /**
     * 拖动新建组件框
     */
    Rectangle newNodePath = null;

    /**
     * 拖动移动组件框
     */
    Rectangle moveNodePath = null;

    /**
     * 拖动缩放组件框
     */
    Rectangle resizeNodePath = null;

    /**
     * Dashed guide lines managed by showAlignLine. Each is attached only while another node's
     * centre lies within 10 pixels of the dragged box's centre on that axis.
     */
    Line hAlign = null;
    Line vAlign = null;

    /**
     * 拖动新建连线
     */
    Line newLinePath = null;

    /**
     * Dashed preview used while a transition endpoint is moved (states 11 and 12). In resizePath
     * one end follows the mouse and the other stays at the transition's fixed end.
     */
    Line rePositionLinePath = null;

    boolean hasNewLine = false;

    DesignBaseNode newLineStartNode = null;
    DesignBaseNode pointInStartNode = null;
    DesignBaseNode pointInEndNode = null;

    /**
     * Node that is being resized or whose endpoint is being dragged. resizePath dereferences it
     * without a check, so it must be set before that call. showAlignLine skips it so a node never
     * aligns with itself.
     */
    DesignBaseNode detectedNode = null;

    /**
     * Swimlanes are handled apart from childNodes. layouts() adds their children first, so they
     * sit beneath nodes. pointInNode and getNodeByKey search them only after the nodes.
     */
    private ObservableList<DesignSwimline> swimLineCollection = FXCollections.observableArrayList();
    private ArrayList<Object> keys = new ArrayList<Object>();

    /**
     * Builds the guide shapes and registers the event handlers. Only selectArea is attached as a
     * child here; the other shapes stay detached until needed. Handlers run only on later events,
     * so creating the shapes after eventHandler() is harmless.
     */
    public DesignProcessDefinition(INodeListener parentContainer)
    {
        listener = parentContainer;
        // Starts with an empty MetaProcess so getKey and the property accessors have an object to
        // read before any process is loaded.
        metaObject = new MetaProcess();
        model = new DesignNodeSelectionModel();
        setStyle("-fx-background-color:#ffffff;-fx-opacity:0.8");
        eventHandler();
        setSelectArea();
        setNewNodePath();
        setNewLinePath();
        setMoveNodePath();
        setResizeNodePath();
        setRePositionLinePath();
        setAlignLine();
        this.getChildren().add(selectArea);
    }

    /**
     * Both guides use a pink stroke at 0.8 opacity with an equal 4-on/4-off dash, which sets them
     * apart from the grey 4/8 dash of the drag previews.
     */
    private void setAlignLine()
    {
        Color color = new Color(1, 0.5, 0.5, 0.8);
        hAlign = new Line();
        hAlign.setStroke(color);
        hAlign.getStrokeDashArray().addAll(4d, 4d);

        vAlign = new Line();
        vAlign.setStroke(color);
        vAlign.getStrokeDashArray().addAll(4d, 4d);
    }

    /**
     * The fill has zero alpha, so only the dashed outline shows and nodes under the marquee stay
     * visible.
     */
    private void setSelectArea()
    {
        Color color = Color.web("#969696");
        selectArea = new Rectangle();
        selectArea.setFill(Color.rgb(0, 0, 0, 0d));
        selectArea.setStroke(color);
        selectArea.getStrokeDashArray().addAll(4d, 8d);
    }

    /**
     * Unlike the other previews this one has an opaque white fill, so the box for a node being
     * placed covers what lies beneath it.
     */
    private void setNewNodePath()
    {
        newNodePath = new Rectangle();
        newNodePath.setFill(Color.WHITE);
        newNodePath.setStroke(Color.web("#969696"));
        newNodePath.getStrokeDashArray().addAll(4d, 8d);
    }

    private void setNewLinePath()
    {
        newLinePath = new Line();
        newLinePath.setStroke(Color.web("#969696"));
        newLinePath.getStrokeDashArray().addAll(4d, 8d);
    }

    /**
     * The fill is transparent, as for the marquee, so the nodes being moved stay visible under
     * their outline.
     */
    private void setMoveNodePath()
    {
        Color color = Color.web("#969696");
        moveNodePath = new Rectangle();
        moveNodePath.setFill(Color.rgb(0, 0, 0, 0d));
        moveNodePath.setStroke(color);
        moveNodePath.getStrokeDashArray().addAll(4d, 8d);
    }

    /**
     * The fill is transparent so the node being resized shows through its new outline.
     */
    private void setResizeNodePath()
    {
        resizeNodePath = new Rectangle();
        resizeNodePath.setFill(Color.rgb(0, 0, 0, 0d));
        resizeNodePath.setStroke(Color.web("#969696"));
        resizeNodePath.getStrokeDashArray().addAll(4d, 8d);
    }

    private void setRePositionLinePath()
    {
        rePositionLinePath = new Line();
        rePositionLinePath.setStroke(Color.web("#969696"));
        rePositionLinePath.getStrokeDashArray().addAll(4d, 8d);
    }

    /**
     * Without the multi-select key, the selection and its handles are replaced by this single
     * node. With the key, the node is appended to the current selection. The same node may be
     * added twice because nothing checks for duplicates. Handles are not redrawn here; that
     * happens on the next layouts().
     */
    public void selectComponent(DesignBaseNode node, boolean withNtrlKey)
    {
        System.out.println(node.getCaption());
        System.out.println(withNtrlKey);
        if (!withNtrlKey)
        {
            model.getNodes().clear();
            borderRects.clear();
        } else
        {
            // Only the first entry is checked for the canvas itself being selected. If it is, the
            // canvas is dropped so the process and its nodes are not selected together.
            if (model.getNodes().size() > 0 && model.getNodes().get(0) instanceof DesignProcessDefinition)
            {
                model.getNodes().clear();
            }
        }

        this.model.getNodes().add(node);
    }

    /**
     * Rebuilds the whole child list from scratch and grows the preferred size to fit the content.
     * For example, a node at y=100 with height 50 and text height 20 needs 170. If the preferred
     * height is 150, it becomes 170. The preferred size only grows and never shrinks when nodes
     * move inward.
     */
    public void layouts()
    {
        // Clearing also detaches any guide shape currently shown, including selectArea.
        this.getChildren().clear();
        borderRects.clear();
        double h = 0d;
        double w = 0d;
        for (DesignSwimline swimline : swimLineCollection)
        {
            // Each swimline's children are added before the swimline is laid out. Nodes follow the
            // same order further down.
            getChildren().addAll(swimline.getChildren());
            swimline.layouts();
            if (h < swimline.getY() + swimline.getHeight())
            {
                h = swimline.getY() + swimline.getHeight();
            }
            if (w < swimline.getX() + swimline.getWidth())
            {
                w = swimline.getX() + swimline.getWidth();
            }
        }
        for (DesignBaseNode node : childNodes)
        {
            getChildren().addAll(node.getChildren());
            // For nodes, the caption text height below the shape counts toward the needed height;
            // swimlane extents do not include it.
            if (h < (node.getY() + node.getHeight() + node.getTextHeight()))
            {
                h = node.getY() + node.getHeight() + node.getTextHeight();
            }
            if (w < (node.getX() + node.getWidth()))
            {
                w = node.getX() + node.getWidth();
            }

            node.layouts();
        }

        DesignBaseNode designBaseNode;
        // The index counts every selection entry, including entries that are not DesignBaseNode,
        // so it is the position in the whole selection.
        int i = 0;
        for (IPropertyObject propertyObject : model.getNodes())
        {
            if (propertyObject instanceof DesignBaseNode)
            {
                designBaseNode = (DesignBaseNode) propertyObject;
                layoutSelectedNodeBorderRect(designBaseNode, i);
            }

            i++;
        }
        // Handles are added last so they paint above every node and swimlane.
        getChildren().addAll(borderRects);
        if (h > getPrefHeight())
        {
            this.setPrefHeight(h);
        }
        if (w > getPrefWidth())
        {
            this.setPrefWidth(w);
        }
    }

    /**
     * A transition gets two handles at its start and end points. Any other node gets eight handles
     * on a 3x3 grid spaced by half its width and height, with the centre skipped. For example,
     * x=100, y=40, w=80, h=50 gives columns 100, 140, 180 and rows 40, 65, 90. No handle goes at
     * (140, 65). The index argument is not read.
     */
    private void layoutSelectedNodeBorderRect(DesignBaseNode component, int index)
    {
        if (component instanceof DesignTransition)
        {
            DesignTransition line = (DesignTransition) component;
            BorderRect r1 = new BorderRect(component, line.getStartX(), line.getStartY());
            BorderRect r2 = new BorderRect(component, line.getEndX(), line.getEndY());
            r1.setDirection(Direction.begin);//起点
            r2.setDirection(Direction.end);//终点
            borderRects.add(r1);
            borderRects.add(r2);
            r1.setStroke(Color.GRAY);
            r2.setStroke(Color.GRAY);
            return;
        }
        double x = component.getX();
        double y = component.getY();
        double w = component.getWidth();
        double h = component.getHeight();

        for (int col = 0; col < 3; col++)
        {
            double xIndex = component.getX() + col * (w / 2);
            for (int row = 0; row < 3; row++)
            {
                double yIndex = component.getY() + row * (h / 2);
                if (col == 1 && row == 1)
                {
                    continue;
                }
                BorderRect borderRect = new BorderRect(component, xIndex, yIndex);
                borderRect.setDirection(getBorderRectDirection(col, row));
                borderRects.add(borderRect);
                borderRect.setStroke(Color.GRAY);
            }
        }
    }

    /**
     * Maps a grid cell to the handle direction. Column 0 is left and column 2 is right; row 0 is
     * top and row 2 is bottom. The centre cell (1,1) returns null, but the caller skips it and
     * never asks.
     */
    private Direction getBorderRectDirection(int col, int row)
    {
        if (col == 0 && row == 0)
        {
            return Direction.leftTop;
        }
        if (col == 0 && row == 1)
        {
            return Direction.left;
        }
        if (col == 0 && row == 2)
        {
            return Direction.leftBottom;
        }
        if (col == 1 && row == 0)
        {
            return Direction.top;
        }
        if (col == 1 && row == 2)
        {
            return Direction.bottom;
        }
        if (col == 2 && row == 0)
        {
            return Direction.rightTop;
        }
        if (col == 2 && row == 1)
        {
            return Direction.right;
        }
        if (col == 2 && row == 2)
        {
            return Direction.rightBottom;
        }
        return null;

    }

    /**
     * 查找包含指定坐标的节点
     */
    final DesignBaseNode pointInNode(double startX, double startY)
    {
        // Returns the first hit in list order, or null. Shape nodes use strict inequalities, so a
        // point exactly on an edge misses. Transitions use their own contains test. Nodes are
        // tested before swimlanes, so a node inside a lane is returned rather than the lane.
        for (DesignBaseNode node : childNodes)
        {
            if (!(node instanceof DesignTransition))
            {
                if (startX > node.getX() && startX < (node.getX() + node.getWidth()) && startY > node.getY()
                        && startY < (node.getY() + node.getHeight()))
                {
                    return node;
                }
            } else
            {
                DesignTransition line = (DesignTransition) node;

                if (line.contains(startX, startY))
                {
                    return line;
                }
            }

        }

        for (DesignBaseNode node : swimLineCollection)
        {
            if (startX > node.getX() && startX < (node.getX() + node.getWidth()) && startY > node.getY()
                    && startY < (node.getY() + node.getHeight()))
            {
                return node;
            }
        }

        return null;
    }

    /**
     * Returns the live list itself. Changes made through it show up on the next layouts().
     */
    public ObservableList<DesignBaseNode> getChildNodes()
    {
        return childNodes;
    }

    public DesignNodeSelectionModel getModel()
    {
        return model;
    }

    public INodeListener getListener()
    {
        return listener;
    }

    public Rectangle getMoveNodePath()
    {
        return moveNodePath;
    }

    public Rectangle getResizeNodePath()
    {
        return resizeNodePath;
    }

    public Rectangle getSelectArea()
    {
        return selectArea;
    }

    public Line getRePositionLinePath()
    {
        return rePositionLinePath;
    }

    public int getCurrentState()
    {
        return currentState;
    }

    public MetaProcess getMetaObject()
    {
        return metaObject;
    }

    /**
     * Replaces the metadata and sets the id seed to the largest of the current seed, every
     * top-level node id and the id of every assistance task under a user task. For example, seed
     * 5, nodes 3 and 9, and an assistance task 12 give a seed of 12. The seed is never lowered.
     * Every element must be a MetaNode, or the cast throws.
     */
    public void setMetaObject(MetaProcess metaObject)
    {
        this.metaObject = metaObject;

        // 重置IDSeed
        int id = metaObject.getIdSeed();
        for (Iterator<?> it = metaObject.iterator(); it.hasNext();)
        {
            MetaNode element = (MetaNode) it.next();
            id = Math.max(element.getID(), id);

            if (element instanceof MetaUserTask)
            {
                MetaAssistanceCollection ct = ((MetaUserTask) element).getAssistanceCollection();
                for (Iterator<?> it2 = ct.iterator(); it2.hasNext();)
                {
                    MetaNode element2 = (MetaNode) it2.next();
                    id = Math.max(element2.getID(), id);
                }
            }
        }
        metaObject.setIdSeed(id);

    }

    /**
     * Each handler receives this canvas and works through its fields. Because each setOn method
     * holds a single handler, calling this again replaces the earlier ones.
     */
    private void eventHandler()
    {

        this.setOnMousePressed(new MousePressHandler(this));
        this.setOnMouseMoved(new MouseDragLineHandler(this));
        this.setOnMouseDragged(new SelectAreaDragHandler(this));
        this.setOnMouseReleased(new CanvasMouseHandler(this));
        this.setOnDragOver(new DragOverHandler(this));
        this.setOnDragDropped(new DragDroppedHandler(this));
        this.setOnDragExited(new DragExitedHandler(this));

    }

    /**
     * Searches nodes first, then swimlanes, and returns the first node whose key equals the
     * argument, or null. Every node must have a non-null key, because equals is called on the
     * node's key.
     */
    public DesignBaseNode getNodeByKey(String nodeKey)
    {
        for (DesignBaseNode node : childNodes)
        {
            if (node.getKey().equals(nodeKey))
            {
                return node;
            }
        }
        for (DesignBaseNode node : swimLineCollection)
        {
            if (node.getKey().equals(nodeKey))
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Maps an action code to a canvas state: NewComponent gives 2, Moved gives 1, and Resize
     * delegates to getResizeState. Any other code leaves -1. resizeType is read only for Resize;
     * for example, Resize with leftTop gives 3. The code must not be null, since switching on a
     * null String throws.
     */
    public int getComponentState(String code, String resizeType)
    {
        int state = -1;
        switch (code)
        {
            case "NewComponent":
                state = 2;
                break;
            case "Resize":
                state = getResizeState(resizeType);
                break;
            case "Moved":
                state = 1;
                break;
        }
        return state;
    }

    /**
     * Numbers follow the handles: 3, 4 and 5 are top-left, top and top-right; 6 is left; 7, 8 and
     * 9 are bottom-left, bottom and bottom-right; 10 is right. 11 and 12 are the transition start
     * and end. resizePath relies on exactly this numbering. Direction.valueOf throws for a name
     * that is not an enum constant.
     */
    public int getResizeState(String resizeType)
    {
        int state = -1;
        switch (Direction.valueOf(resizeType))
        {
            case left:
                state = 6;
                break;
            case leftTop:
                state = 3;
                break;
            case leftBottom:
                state = 7;
                break;
            case top:
                state = 4;
                break;
            case right:
                state = 10;
                break;
            case rightTop:
                state = 5;
                break;
            case rightBottom:
                state = 9;
                break;
            case bottom:
                state = 8;
                break;
            case begin:
                state = 11;
                break;
            case end:
                state = 12;
                break;
        }
        return state;
    }

    /**
     * 重新画缩放路径
     */
    final void resizePath(double eventx, double eventy)
    {

        double x = detectedNode.getX();
        double y = detectedNode.getY();
        double nodeWidth = detectedNode.getWidth();
        double nodeHeight = detectedNode.getHeight();

        // This stays null unless the detected node is a transition. Only states 11 and 12 read it.
        DesignTransition line = null;
        if (detectedNode instanceof DesignTransition)
        {
            line = (DesignTransition) detectedNode;
        }

        double resizePathX = x;
        double resizePathY = y;
        double resizePathWidth = nodeWidth;
        double resizePathHeight = nodeHeight;
        // Handles on the left or top anchor the opposite edge, so width is right edge minus mouse
        // x. For state 6 with x=100 and width 120 (right edge 220), mouse x=180 gives width 40.
        // That is under the 80 minimum, so X is pinned at 220-80=140. The clamp below then sets
        // the width to 80, and the right edge stays at 220.
        if (currentState >= 3 && currentState <= 10)
        {
            switch (currentState)
            {
                case 3:
                    resizePathX = eventx;
                    resizePathY = eventy;
                    resizePathWidth = x + nodeWidth - eventx;
                    resizePathHeight = y + nodeHeight - eventy;

                    // The corner moves with the mouse only while the box is above the minimum
                    // size. Past it, the left and top edges are pinned so the box does not slide.
                    if (resizePathWidth < 80.0)
                    {
                        resizePathX = x + nodeWidth - 80.0;
                    }

                    if (resizePathHeight < 50.0)
                    {
                        resizePathY = y + nodeHeight - 50.0;
                    }
                    break;
                case 4:
                    resizePathY = eventy;
                    resizePathHeight = y + nodeHeight - eventy;
                    if (resizePathHeight < 50.0)
                    {
                        resizePathY = y + nodeHeight - 50.0;
                    }
                    break;
                case 5:
                    resizePathY = eventy;
                    resizePathWidth = eventx - x;
                    resizePathHeight = y + nodeHeight - eventy;
                    if (resizePathHeight < 50.0)
                    {
                        resizePathY = y + nodeHeight - 50.0;
                    }
                    break;
                case 6:
                    resizePathX = eventx;
                    resizePathWidth = x + nodeWidth - eventx;

                    if (resizePathWidth < 80.0)
                    {
                        resizePathX = x + nodeWidth - 80.0;
                    }
                    break;
                case 7:
                    resizePathX = eventx;
                    resizePathWidth = x + nodeWidth - eventx;
                    resizePathHeight = eventy - y;

                    if (resizePathWidth < 80.0)
                    {
                        resizePathX = x + nodeWidth - 80.0;
                    }
                    break;
                case 8:
                    // Right and bottom handles keep the origin and change only the size. A mouse
                    // left of or above the origin gives a negative size, which the clamp below
                    // turns into the minimum.
                    resizePathHeight = eventy - y;
                    break;
                case 9:
                    resizePathWidth = eventx - x;
                    resizePathHeight = eventy - y;
                    break;
                case 10:
                    resizePathWidth = eventx - x;
                    break;
            }

            // The final clamp enforces the 80 by 50 minimum for every handle case.
            resizePathWidth = (resizePathWidth < 80.0 ? 80.0 : resizePathWidth);
            resizePathHeight = (resizePathHeight < 50.0 ? 50.0 : resizePathHeight);
            resizeNodePath.relocate(resizePathX, resizePathY);
            resizeNodePath.setWidth(resizePathWidth);
            resizeNodePath.setHeight(resizePathHeight);
            // The selection marquee is detached while the resize preview is shown.
            this.getChildren().remove(selectArea);
        } else
        {
            // States 11 and 12 move one end of the preview to the mouse and copy the other end
            // from the transition. States -1, 1 and 2 change nothing here.
            switch (currentState)
            {
                case 11:
                    rePositionLinePath.setStartX(eventx);
                    rePositionLinePath.setStartY(eventy);
                    rePositionLinePath.setEndX(line.getEndX());
                    rePositionLinePath.setEndY(line.getEndY());
                    break;
                case 12:
                    rePositionLinePath.setStartX(line.getStartX());
                    rePositionLinePath.setStartY(line.getStartY());
                    rePositionLinePath.setEndX(eventx);
                    rePositionLinePath.setEndY(eventy);
            }
        }
    }

    /**
     * Builds the thirteen process properties on the first call and caches them, so later calls
     * return the same list. The key uses a text editor with an invalid-value check. Data migration
     * table and permissions use text fields with a dialog button. Form key, the two true/false
     * flags and lock type use combo boxes. Every other property is plain text. Each property value
     * object is given this canvas.
     */
    @Override
    public PropertyList getPropertyList()
    {
        if (propertyList == null)
        {
            propertyList = new PropertyList();

            // 属性值
            Property[] propertys = new Property[] {
                    new Property(BPMDescription.Key(), new ProcessKeyProperty(this,
                            TextCheckInvalidPropEditorFactory.getInstance(), this)),
                    new Property(BPMDescription.caption(), new ProcessCaptionProperty(this,
                            TextPropEditorFactory.getInstance(), this)),
                    new Property(BPMDescription.version(), new VersionProperty(this, TextPropEditorFactory.getInstance(),
                            this)),
                    new Property(BPMDescription.dataMigrationTable(), new DataMigrationTableProperty(this,
                            new TextButtonPropEditorFactory(DataMigrationTableDialog.getInstance()), this)),
                    new Property(BPMDescription.formKey(), new FormKeyProperty(this, new ComboBoxPropEditorFactory(
                            new FormKeyItem("")), this)), new Property(BPMDescription.permCollection(),
                            new PermCollectionProperty(this, new TextButtonPropEditorFactory(
                                    PermCollectionDialog.getInstance()), this)),
                    new Property(BPMDescription.ignoreFormState(), new IgnoreFormStateProperty(this,
                            new ComboBoxPropEditorFactory(new TrueFalseItem(true)), this)),
                    new Property(BPMDescription.queryRetreatWorkitem(), new QueryRetreatWorkitemProperty(this,
                            new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
                    new Property(BPMDescription.templateKey(), new TemplateKeyProperty(this,
                            TextPropEditorFactory.getInstance(), this)),
                    new Property(BPMDescription.killInstanceTrigger(), new KillInstanceTriggerProperty(this,
                            TextPropEditorFactory.getInstance(), this)),
                    new Property(BPMDescription.lockWorkitem(), new LockWorkitemProperty(this,
                            new ComboBoxPropEditorFactory(BPMLockTypeItem.getInstance()), this)),
                    new Property(BPMDescription.BPMGraphInfoPath(), new BPMGraphInfoPathProperty(this,
                            TextPropEditorFactory.getInstance(), this)),
                    new Property(BPMDescription.WorkFlowHookPath(), new WorkFlowHookPathProperty(this,
                            TextPropEditorFactory.getInstance(), this)) };
            propertyList.getProperties().addAll(PropertyUtil.newProperties(propertys));
        }
        return propertyList;
    }

    /**
     * Casts the property object to this class, so any other IPropertyObject throws. It returns
     * that object's metadata, which need not be this canvas's.
     */
    private MetaProcess getMeta(IPropertyObject property)
    {
        DesignProcessDefinition processDefinition = (DesignProcessDefinition) property;
        return processDefinition.getMetaObject();
    }

    /**
     * Clears the process permission collection when present. It then resets the visible, enable
     * and option permissions of every user task and state, and of every assistance task under a
     * user task. The MetaPerm objects stay in place with only those three parts set to null. Each
     * assistance entry must be a MetaUserTask for the cast.
     */
    final void clearPerm(IPropertyObject property)
    {
        MetaProcess meta = getMeta(property);
        if (meta.getPermCollection() != null)
        {
            meta.getPermCollection().clear();
        }
        for (int i = 0; i < meta.size(); i++)
        {
            if (meta.get(i) instanceof MetaUserTask)
            {
                MetaUserTask userTask = (MetaUserTask) meta.get(i);
                MetaPerm perm = userTask.getPerm();
                if (perm != null)
                {
                    // Only non-null parts are reset, which gives the same result as resetting all
                    // three.
                    if (perm.getVisiblePerm() != null)
                    {
                        perm.setVisiblePerm(null);
                    }
                    if (perm.getEnablePerm() != null)
                    {
                        perm.setEnablePerm(null);
                    }
                    if (perm.getOptPerm() != null)
                    {
                        perm.setOptPerm(null);
                    }
                }
                MetaAssistanceCollection metaAssistanceCollection = userTask.getAssistanceCollection();
                if (metaAssistanceCollection != null)
                {
                    for (int j = 0; j < metaAssistanceCollection.size(); j++)
                    {
                        MetaPerm assistPerm = ((MetaUserTask) metaAssistanceCollection.get(j)).getPerm();
                        if (assistPerm != null)
                        {
                            if (assistPerm.getVisiblePerm() != null)
                            {
                                assistPerm.setVisiblePerm(null);
                            }
                            if (assistPerm.getEnablePerm() != null)
                            {
                                assistPerm.setEnablePerm(null);
                            }
                            if (assistPerm.getOptPerm() != null)
                            {
                                assistPerm.setOptPerm(null);
                            }
                        }
                    }
                }
            } else if (meta.get(i) instanceof MetaState)
            {
                MetaState userTask = (MetaState) meta.get(i);
                MetaPerm perm = userTask.getPerm();
                if (perm != null)
                {
                    if (perm.getVisiblePerm() != null)
                    {
                        perm.setVisiblePerm(null);
                    }
                    if (perm.getEnablePerm() != null)
                    {
                        perm.setEnablePerm(null);
                    }
                    if (perm.getOptPerm() != null)
                    {
                        perm.setOptPerm(null);
                    }
                }
            }
        }
    }

    /**
     * x, y, w and h describe the box being dragged. Transitions, the detected node and selected
     * nodes are skipped, so moving nodes never align with themselves. For example, a box at x=100
     * with w=80 has centre 140. A node centred at 146 differs by 6, which is under 10, so a
     * vertical guide is drawn at 146 across the canvas height, 3 pixels in from each end. With
     * several matches, the last one in the list sets the line.
     */
    final void showAlignLine(double x, double y, double w, double h)
    {
        double xCenter = x + w / 2;
        double yCenter = y + h / 2;

        boolean hasHAlign = false;
        boolean hasVAlign = false;

        for (DesignBaseNode node : childNodes)
        {
            if (node instanceof DesignTransition || node == detectedNode || model.getNodes().contains(node))
            {
                continue;
            }
            double nodeMidX = node.getX() + node.getWidth() / 2;
            double nodeMidY = node.getY() + node.getHeight() / 2;
            if (Math.abs(nodeMidX - xCenter) < 10)
            {
                hasVAlign = true;
                vAlign.setStartX(nodeMidX);
                vAlign.setStartY(3);
                vAlign.setEndX(nodeMidX);
                vAlign.setEndY(this.getHeight() - 3);
                // JavaFX rejects adding a node that is already a child, so it is attached only
                // once while the guide stays shown.
                if (!this.getChildren().contains(vAlign))
                {
                    this.getChildren().add(vAlign);
                }
            }
            if (Math.abs(yCenter - nodeMidY) < 10)
            {
                hasHAlign = true;
                hAlign.setStartX(3);
                hAlign.setStartY(nodeMidY);
                hAlign.setEndX(this.getWidth() - 3);
                hAlign.setEndY(nodeMidY);
                if (!this.getChildren().contains(hAlign))
                {
                    this.getChildren().add(hAlign);
                }
            }
        }

        // 未找到相匹配的线， 删掉线条。
        if (!hasVAlign)
        {
            this.getChildren().remove(vAlign);
        }
        if (!hasHAlign)
        {
            this.getChildren().remove(hAlign);
        }
    }

    /**
     * Only casts and stores the object; unlike the MetaProcess overload, the id seed is not
     * recomputed. A call whose static argument type is MetaProcess selects the other overload.
     */
    public void setMetaObject(AbstractMetaObject metaObject)
    {
        this.metaObject = (MetaProcess) metaObject;
    }

    public ObservableList<DesignSwimline> getSwimLineCollection()
    {
        return swimLineCollection;
    }

    /**
     * Returns the list itself, so callers share and change the same instance.
     */
    public ArrayList<Object> getKeys()
    {
        return keys;
    }

    /**
     * Returns the key from the metadata, not the key field of this class.
     */
    public String getKey()
    {
        return metaObject.getKey();
    }

    /**
     * The property name is not used; the new value is written straight to the property value
     * object.
     */
    public void updatePropertyValue(IPropertyValue propertyValue, String propertyValueName, Object newValue)
    {
        propertyValue.setValue(newValue);
    }

    public Object getPropertyValue(IPropertyValue propertyValue)
    {
        return propertyValue.getValue();
    }
}
