/*
 * Draws a node as a rectangle filled with a vertical white-to-light-blue gradient, with a status
 * circle of radius 4 at its top-left corner and the caption centred inside. The rectangle's size
 * is read from the model once, in createGraph. updateElement only moves the rectangle and circle
 * to the model's x and y, re-centres the text and then sets the symbol's visibility and colour
 * from the model status. Selection adds or removes a rectangle tracker on this group. createGraph
 * and createStatusSymbo are protected, so subclasses can supply other nodes, and markStatus
 * colours the symbol only when it is a Shape.
 */
package com.vellelia.yes.dev.graph.base.view;

import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementStatus;
import com.vellelia.yes.dev.graph.base.util.RectTrackerUtil;

import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.text.Text;

public class BaseNode extends AbstractElement<NodeModel> {

    /** 元件的图形 */
    private Node graph        = null;
    /** 状态标记 */
    private Node statusSymbo  = null;
    /**
     * 构造点
     * 
     * @param model 点的模型数据
     */
    public BaseNode(NodeModel model) {
        super(model);
    }

    @Override
    protected void initView(Group container) {
        this.graph = this.createGraph();
        this.statusSymbo = this.createStatusSymbo();
        // The symbol stays hidden until markStatus decides from the status.
        this.statusSymbo.setVisible(false);
        container.getChildren().addAll(this.graph, this.statusSymbo);
        this.updateElement();
    }
    
    protected Node createGraph() {
        NodeModel model = this.getModel();
        // The gradient is proportional, from top (0,0) to bottom (0,1): white at the top edge and
        // light blue at the bottom.
        Stop[] stops = new Stop[] { new Stop(0, Color.WHITE), new Stop(1, Color.valueOf("#D8E9FF"))};
        LinearGradient lg1 = new LinearGradient(0, 0, 0, 1, true, CycleMethod.NO_CYCLE, stops);
        return new Rectangle(model.getWidth(), model.getHeight(), lg1);
    }
    
    protected Node createStatusSymbo() {
        Circle circle = new Circle();
        circle.setRadius(4);
        return circle;
    }

    @Override
    public void updateElement() {
        this.updateElementPostion();
        this.markStatus();
    }

    private void updateElementPostion() {
        NodeModel model = this.getModel();
        this.graph.relocate(model.getX(), model.getY());
        // relocate puts the circle's bounding box at the node's top-left corner.
        this.statusSymbo.relocate(model.getX(), model.getY());
        this.layoutText(this.getDescriptionText());
    }
    
    private void markStatus() {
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
            // A replacement symbol that is not a Shape is still shown or hidden, but not
            // recoloured.
            if (this.statusSymbo instanceof Shape)
                ((Shape)this.statusSymbo).setFill(Color.YELLOW);
            break;
        case None:
            this.statusSymbo.setVisible(true);
            if (this.statusSymbo instanceof Shape)
                ((Shape)this.statusSymbo).setFill(Color.RED);
            break;
        }
    }

    @Override
    protected void layoutText(Text descText) {
        if (descText == null) {
            return;
        }

        NodeModel model = this.getModel();
        Bounds bounds = descText.getLayoutBounds();
        // Centres the text horizontally: for x=50, width=120 and a text width of 40, x = 50 + 80/2
        // = 90.
        double x = model.getX() + (model.getWidth() - bounds.getWidth()) / 2;
        // The Text y is the baseline, so adding half the text height lowers it below the centre
        // line. For y=100, height=40 and a text height of 16, the baseline falls at 100 + 56/2 =
        // 128.
        double y = model.getY() + (model.getHeight() + bounds.getHeight()) / 2;
        descText.setX(x);
        descText.setY(y);
    }

    @Override
    protected void markSelect() {
        // The tracker follows the model's selection flag: it is installed on this group when the
        // model is selected and removed otherwise.
        if (this.getModel().isSelected()) {
            RectTrackerUtil.installTracker(this.getContainer());
        } else {
            RectTrackerUtil.unstallTracker(this.getContainer());
        }
    }

}
