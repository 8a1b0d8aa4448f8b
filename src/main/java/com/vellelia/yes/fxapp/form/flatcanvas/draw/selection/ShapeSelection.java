/*
 * Keeps the selected shapes in an observable list and shows eight marker rectangles around each
 * one as temporary nodes on the board. Every change to the list triggers _mark through the
 * listener, which builds markers from the current list. clear removes the markers from the board
 * before it empties the list. select clears first, so at most one shape is selected at a time, and
 * then notifies the board.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw.selection;

import com.vellelia.yes.dev.flatcanvas.draw.selection.Group;
import com.vellelia.yes.fxapp.form.flatcanvas.impl.IDrawBoard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Shape;

/**
 * 节点选择器
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes", "restriction" })
public class ShapeSelection {

    /**
     * 当前操作的 Board 对象
     */
    private IDrawBoard board = null;

    /**
     * 当前选中的节点
     */
    private ObservableList<Shape> lstSelectedNodes = FXCollections.observableArrayList();

    /**
     * 已选择节点对应的标记点
     */
    private HashMap<Shape, Group<BorderRect>> mapGroups = new HashMap<>();

    public ShapeSelection(IDrawBoard board) {
        this.board = board;
        // Registered here so that every later change to the list rebuilds the markers.
        this.lstSelectedNodes.addListener(new SelectionChangeListener(this));
    }

    /**
     * 设置选中的节点是当前节点
     * 
     * @param shape
     */
    public void select(Shape shape) {
        // Clearing first leaves the list empty. The add below then fires the listener, which marks
        // the new shape before the board is told the selection changed.
        this.clear();
        if (!lstSelectedNodes.contains(shape)) {
            lstSelectedNodes.add(shape);
            this.board.fireSelectionChanged();
        }
    }

    /**
     * 获取当前选择的节点
     * 
     * @return
     */
    public Shape getSelectedShape() {
        if (this.lstSelectedNodes.isEmpty()) {
            return null;
        }
        // The first entry is the only one, since select keeps at most one shape.
        return this.lstSelectedNodes.get(0);
    }

    /**
     * 清空选择的控件
     */
    public void clear() {
        // The markers are removed before the list is cleared. Clearing the list fires _mark, but
        // with an empty list it adds no markers.
        this._clearMark();
        this.lstSelectedNodes.clear();
    }

    /**
     * 是否包含
     * 
     * @param node
     * @return
     */
    public boolean contains(Node node) {
        return lstSelectedNodes.contains(node);
    }

    /**
     * 清除标记点
     */
    private void _clearMark() {
        // Every marker rectangle of every group is taken off the board before the map is emptied.
        for (Iterator iter = this.mapGroups.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            Group<BorderRect> group = (Group<BorderRect>) entry.getValue();
            for (BorderRect rect : group) {
                this.board.removeTempNode(rect);
            }
        }
        this.mapGroups.clear();
    }

    /**
     * 标记选中的节点
     */
    final void _mark() {
        // 整理已选择的节点
        for (Shape shape : this.lstSelectedNodes) {
            Group<BorderRect> group = new Group<BorderRect>();
            // 获取节点的区域
            Bounds bounds = shape.getLayoutBounds();
            // 区域的位置与尺寸
            int left = (int) bounds.getMinX();
            int top = (int) bounds.getMinY();
            int width = (int) bounds.getWidth();
            int height = (int) bounds.getHeight();
            // A 3 by 3 grid of corners and edge midpoints, with the centre skipped, gives eight
            // markers. For bounds at (10, 20) of size 101 by 40, the x values are 10, 60 and 110,
            // and the y values are 20, 40 and 60.
            for (int x = 0; x < 3; x++) {
                int nx = left + x * (width / 2);
                for (int y = 0; y < 3; y++) {
                    int ny = top + y * (height / 2);
                    if (x == 1 && y == 1) {
                        continue;
                    }
                    BorderRect borderRect = new BorderRect(nx, ny);
                    borderRect.setStroke(Color.GRAY);
                    group.add(borderRect);
                    this.board.addTempNode(borderRect);
                }
            }
            // The group is stored under its shape so that _clearMark can later remove its
            // rectangles.
            this.mapGroups.put(shape, group);
        }

    }
}
