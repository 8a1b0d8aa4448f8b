/*
 * Base for rectangular process nodes. It draws a white rounded box, an icon named by the subclass,
 * and a centred caption, and it can intersect a ray from the box centre with the border. The field
 * shape is shared state: addFxGraphNode points it at the icon, and addFxListenerNode later
 * replaces it with an invisible full-size rectangle. Which of the two ran last decides what
 * getLineIntersectPoint treats as inside.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle;

import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.fxapp.form.bpmgraph.ImageTable;
import com.vellelia.yes.fxapp.form.bpmgraph.util.MathUtil;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.geometry.Point2D;
import javafx.geometry.VPos;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeType;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public abstract class RectangleElement extends BpmNodeGraph{

	public RectangleElement(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
	
	/**
	 * A stroke width of 2 with INSIDE stroke type keeps the border within x..x+width, so
	 * neighbouring elements are not overlapped.
	 */
	public void addFxGraphNode(CxBPMGraph pane) {
		Rectangle rectangle = new Rectangle(x, y, width, height);
		rectangle.setFill(Color.WHITE);
		rectangle.setStrokeWidth(2);
		rectangle.setStrokeType(StrokeType.INSIDE);
		rectangle.setStroke(stroke);
		rectangle.setArcWidth(10);
		rectangle.setArcHeight(10);

		ImageView img = new ImageView(ImageTable.getImageTable().getImage(getImageName() + "-icon.png"));
		img.setX(getImageX());
		img.setY(getImageY());
		
		// Until addFxListenerNode runs, shape is the icon, so containment checks use only the
		// icon's small area.
		shape = img;
		Text text = new Text();
		text.setTextAlignment(TextAlignment.CENTER);
		text.setTextOrigin(VPos.CENTER);
		// Wrapping at the box width with CENTER alignment centres the caption horizontally. The
		// CENTER origin at y+height/2 centres its first line vertically.
		text.setX(x);
		text.setY(y + height/2);
		text.setWrappingWidth(width);
		text.setText(caption);
			
		// 注意顺序，后加到容器中的会被显示到最前面
		pane.getChildren().addAll(rectangle, img, text);
	}
	
	/**
	 * The transparent rectangle covers the whole box. It stays in the pane to receive events, and
	 * from then on getLineIntersectPoint uses the full box for its containment test.
	 */
	public void addFxListenerNode(CxBPMGraph pane) {
		shape = new Rectangle(x, y, width, height);
		shape.setOpacity(0);
		pane.getChildren().add(shape);
	}

	/**
	 * 获得节点图标的名称，实际图片为 名称 + "-icon.png"
	 * @return
	 */
	protected abstract String getImageName();

	/**
	 * 获得节点图标的放置位置X
	 * @return
	 */
	protected double getImageX() {
		return x + 2;
	}

	/**
	 * 获得节点图标的放置位置Y
	 * @return
	 */
	protected double getImageY() {
		return y + 2;
	}
	
	public Point2D getLineIntersectPoint(Point2D outsidePoint) {
		// A point inside shape yields null, and a straight transition drawn from this node then
		// draws nothing.
		if(shape.contains(outsidePoint)) {
			return null;
		}
		
		Point2D center = new Point2D(x + width/2, y + height/2);
		
		// 矩形的四个点
		Point2D a = new Point2D(x, y);
		Point2D b= new Point2D(x+width, y);
		Point2D c = new Point2D(x+width, y+height);
		Point2D d = new Point2D(x, y+height);
 
		// 依次求中心点到外部点的连线与四条边的交点，取第一个找到的交点
		Point2D ip = MathUtil.getIntersectPoint(center, outsidePoint, a, b);
		// Edges are tried in the order top, right, bottom, left, and the first one MathUtil
		// reports a crossing for is used. If none is found, the result is null.
		if(ip == null) {
			ip = MathUtil.getIntersectPoint(center, outsidePoint, b, c);
		}
		if(ip == null) {
			ip = MathUtil.getIntersectPoint(center, outsidePoint, c, d);
		}
		if(ip == null) {
			ip = MathUtil.getIntersectPoint(center, outsidePoint, d, a);
		}
	 
		return ip;
	}
}
