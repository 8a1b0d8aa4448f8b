/*
 * Draws a directed link between two node models as a visible line, a transparent hit line of width
 * 5 lying over the same path, a triangular arrowhead at the end, a small status circle at the
 * start and a caption rotated along the line. updateElement computes the endpoints from both
 * nodes' rectangles and the model's offset, writes them back to the model as line points, and
 * layoutText then reads those points to place the caption. Hovering paints the line in the
 * selected colours, and leaving restores the colours of the current selection state. When the line
 * is added, doAfterAdd finds every line in the pane with the same from and to nodes and gives each
 * one a symmetric offset, so parallel links sit 20 units apart.
 */
package com.vellelia.yes.dev.graph.base.view;

import com.vellelia.yes.dev.graph.base.IGraphPaneHandler;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementStatus;
import com.vellelia.yes.dev.graph.base.util.GeometryUtil;
import com.vellelia.yes.dev.graph.base.util.GraphSettings;
import com.vellelia.yes.dev.graph.base.util.LineTrackerUtil;
import com.vellelia.yes.dev.graph.base.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Shape;
import javafx.scene.text.Text;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Transform;

/**
 * 线条对应的图形视图
 */
public class BaseLine extends AbstractElement<LineModel> {

    /** 线 */
    private Line line           = null;
    /** 状态标记 */
    private Circle statusSymbo  = null;
    /** 为方便鼠标选中的线 */
    private Line lineHide       = null;
    /** 箭头线 */
    private Polygon arrow       = null;
    /** 同路径线条之间的间距 */
    private static final int offset = 20;
    /**
     * 构造线
     * 
     * @param model 线对应的模型数据
     */
    public BaseLine(LineModel model) {
        super(model);
    }

    @Override
    protected void initView(Group container) {
        this.line = new Line();
        this.lineHide = new Line();
        this.arrow = new Polygon();
        this.statusSymbo = new Circle();
        this.statusSymbo.setVisible(false);
        container.getChildren().addAll(this.line, this.lineHide, this.arrow, this.statusSymbo);
        // Each new line starts centred on the path. doAfterAdd may later give it a non-zero
        // offset.
        this.getModel().setOffset(0);
        // setOnMouse... replaces any earlier handler, so this call installs the same bindings
        // again over those set by the constructor.
        this.initEvents();
        this.updateElement();
    }

    @Override
    public void updateElement() {
        // Position goes first because it stores the line points that layoutText reads and places
        // the status circle that markStatus shows or hides.
        this.updateElementPostion();
        this.markSelect();
        this.markStatus();
    }
    
    @Override
    protected void initEvents() {
        super.initEvents();
        setOnMouseEntered((MouseEvent me)->{
            this.line.setStroke(GraphSettings.SELECTED_LINE_COLOR);
            this.arrow.setStroke(GraphSettings.SELECTED_LINE_COLOR);
            this.arrow.setFill(GraphSettings.SELECTED_LINE_COLOR);

            this.getDescriptionText().setFill(GraphSettings.SELECTED_FONT_COLOR);
            this.getDescriptionText().setStroke(GraphSettings.SELECTED_FONT_COLOR);
        });
        
        setOnMouseExited((MouseEvent me)->{
            this.updateSelectColor(this.line);
            this.updateSelectColor(this.arrow);
            this.updateSelectColor(this.getDescriptionText());
        });
    }

    /**
     * 更新线的位置
     */
    private void updateElementPostion() {
        NodeModel fromNode = this.getModel().getFrom();
        NodeModel toNode  = this.getModel().getTo();
        double[] pos = GeometryUtil.calcLinkBetweenRect(fromNode.getX(), fromNode.getY(), fromNode.getWidth(), fromNode.getHeight(),
                toNode.getX(), toNode.getY(), toNode.getWidth(), toNode.getHeight(), this.getModel().getOffset());

        // The first four entries of pos are used as start x, start y, end x and end y.
        this.line.setStartX(pos[0]);
        this.line.setStartY(pos[1]);
        this.line.setEndX(pos[2]);
        this.line.setEndY(pos[3]);
        
        // Saving the points on the model lets layoutText place the caption without recomputing the
        // geometry.
        this.getModel().setLinePoints(pos);
        
        double[] xy = this.calcArrow(pos[0], pos[1], pos[2], pos[3]);
        this.arrow.getPoints().setAll(xy[0], xy[1], xy[2], xy[3], xy[4], xy[5]);
        
        this.lineHide.setStartX(pos[0]);
        this.lineHide.setStartY(pos[1]);
        this.lineHide.setEndX(pos[2]);
        this.lineHide.setEndY(pos[3]);
        // The wider transparent stroke makes the line easier to hit with the mouse without
        // changing how it looks.
        this.lineHide.setStrokeWidth(5);
        this.lineHide.setStroke(Color.TRANSPARENT);
        this.lineHide.setFill(Color.TRANSPARENT);
        
        // The status circle of radius 4 sits on the start point of the line.
        this.statusSymbo.setCenterX(pos[0]);
        this.statusSymbo.setCenterY(pos[1]);
        this.statusSymbo.setRadius(4);
        this.layoutText(this.getDescriptionText());
    }
    
    private void markStatus() {
        // When the flag is off, the circle is hidden whatever the status.
        if (!this.isUseStatusSymbo()) {
            this.statusSymbo.setVisible(false);
            return;
        }
        EElementStatus status = this.getModel().getStatus();
        switch(status) {
        case Finished:
            this.statusSymbo.setVisible(false);
            break;
        case Designing:
            this.statusSymbo.setVisible(true);
            this.statusSymbo.setFill(Color.YELLOW);
            break;
        case None:
            this.statusSymbo.setVisible(true);
            this.statusSymbo.setFill(Color.RED);
            break;
        }
    }

    @Override
    protected void layoutText(Text descText) {
        // Clearing first stops rotations from piling up over repeated layouts. If the points are
        // missing, the text keeps its last x and y with no rotation.
        descText.getTransforms().clear();
        double[] pos = this.getModel().getLinePoints();
        if (pos == null || pos.length < 4) {
            return;
        }
        double x1 = pos[0], y1 = pos[1];
        double x2 = 0, y2 = 0;
        double x = 0, y = 0;
        // With four entries, the caption is anchored at the midpoint. With more, entries 2 and 3
        // are the anchor and entries 4 and 5 are the end that sets the direction.
        if (pos.length == 4){
            x2 = pos[2];
            y2 = pos[3];
            x = (x1 + x2)/2;
            y = (y1 + y2)/2;
        } else {
            x = pos[2];
            y = pos[3];
            x2 = pos[4];
            y2 = pos[5];
        }

        double angle = 0;
        // A vertical line is always treated as 90 degrees, whether it points up or down. Otherwise
        // atan2 gives degrees, for example 45 for a line from (0,0) to (100,100).
        if (x2 == x1)
            angle = 90;
        else
            angle = Math.atan2(y2-y1, x2-x1) * 180 / Math.PI;
        
        // The text sits 5 units left of and above the anchor, and the rotation turns it about the
        // anchor itself.
        descText.setX(x-5);
        descText.setY(y-5);
        
        Rotate rotate = Transform.rotate(angle, x, y);
        // A leftward line gives an angle near 180, for example atan2(0,-100) = 180. Adding 180
        // more makes 360, so the caption reads upright instead of upside down.
        if (x2 - x1 < 0)
            rotate = Transform.rotate(angle + 180, x, y);
        descText.getTransforms().add(rotate);
    }

    @Override
    protected void markSelect() {
        this.updateSelectColor(this.line);
        this.updateSelectColor(this.arrow);
        this.updateSelectColor(this.getDescriptionText());
        // The tracker is shown or hidden according to the model's selection state.
        LineTrackerUtil.markTracker(this.getContainer(), this.getModel().isSelected());
    }

    @Override
    public void doAfterAdd() {
        this.doDrawSameLines();
    }
    
    /**
     * Spreads count offsets 20 apart, centred on zero. For count 3, pos starts at -(2)*20/2 = -20,
     * giving -20, 0, 20. Count 2 gives -10, 10, and count 4 gives -30, -10, 10, 30.
     */
    private int[] calcOffset(int count) {
        int pos = -1*(count-1) * BaseLine.offset / 2;
        int[] offset = new int[count];
        for (int i = 0; i < count; i++) {
            offset[i] = pos;
            pos += BaseLine.offset;
        }
        return offset;
    }
    
    private void updateSelectColor(Shape s) {
        // Text gets the font colours and every other shape gets the line colours, on both fill and
        // stroke.
        if (s instanceof Text) {
            s.setFill(this.getModel().isSelected() ? GraphSettings.SELECTED_FONT_COLOR : GraphSettings.DEFAULT_FONT_COLOR);
            s.setStroke(this.getModel().isSelected() ? GraphSettings.SELECTED_FONT_COLOR : GraphSettings.DEFAULT_FONT_COLOR);
        } else {
            s.setFill(this.getModel().isSelected() ? GraphSettings.SELECTED_LINE_COLOR : GraphSettings.DEFAULT_LINE_COLOR);
            s.setStroke(this.getModel().isSelected() ? GraphSettings.SELECTED_LINE_COLOR : GraphSettings.DEFAULT_LINE_COLOR);
        }
    }
    
    /**
     * Builds the arrowhead: the start-to-end direction is turned by plus and minus 0.5 radian,
     * scaled to length 10 and taken back from the end point. For start (0,0) and end (100,0), the
     * points are (91.22,-4.79), (91.22,4.79) and (100,0). When start equals end, length is 0 and
     * the wing points come out as NaN.
     */
    private double[] calcArrow(double x1, double y1, double x2, double y2) {
        double[] xy = new double[6];
        double length = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
        xy[0] = x2 - ((x2 - x1) * Math.cos(0.5) - (y2 - y1) * Math.sin(0.5)) * 10 / length;
        xy[1] = y2 - ((y2 - y1) * Math.cos(0.5) + (x2 - x1) * Math.sin(0.5)) * 10 / length;
        xy[2] = x2 - ((x2 - x1) * Math.cos(0.5) + (y2 - y1) * Math.sin(0.5)) * 10 / length;
        xy[3] = y2 - ((y2 - y1) * Math.cos(0.5) - (x2 - x1) * Math.sin(0.5)) * 10 / length;
        xy[4] = x2;
        xy[5] = y2;
        return xy;
    }

    private void doDrawSameLines() {
        IGraphPaneHandler paneHandler = UIUtil.findPaneHanlder(this.getContainer());
        if (paneHandler == null)
            return ;
        List<BaseLine> lines = this.findSamePathElements();
        // With no other line on the same path, this line keeps offset 0 and nothing is redrawn.
        if (lines.size() == 0)
            return;
        // This line is appended last, so it gets the largest offset. Each line in the group is
        // then redrawn with its new offset.
        lines.add(this);
        int[] offset = this.calcOffset(lines.size());
        int i = 0;
        for (BaseLine line: lines) {
            line.getModel().setOffset(offset[i]);
            line.updateElement();
            i++;
        }
    }
    
    private List<BaseLine> findSamePathElements() {
        IGraphPaneHandler paneHandler = UIUtil.findPaneHanlder(this.getContainer());
        List<BaseLine> lines = new ArrayList<>();
        if (paneHandler == null) 
            return lines;
        @SuppressWarnings({ "unchecked", "rawtypes" })
        List<AbstractElement> elements = (List) paneHandler.getElementViews();
        LineModel model = this.getModel();
        for (AbstractElement element: elements) {
            // Lines are matched by reference identity of both end node models, so a line running
            // the opposite way (to to from) is not counted. This line's own model is skipped, so
            // it is never in the result.
            if (!(element.getModel() instanceof LineModel))
                continue;
            LineModel cur = (LineModel)element.getModel();
            if (model == cur)
                continue;
            if (cur.getFrom() == model.getFrom() && cur.getTo() == model.getTo()) {
                lines.add((BaseLine)element);
            }
        }
        return lines;
    }

}
