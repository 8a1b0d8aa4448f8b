/*
 * Rectangle node that draws the same rounded box, top-left icon and centred caption as the base
 * class, plus a second icon loaded from "SubProcess-icon.png" at the bottom centre. The drawing
 * steps are repeated here rather than delegated, so a change to the base drawing has to be copied
 * here too.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle;

import com.vellelia.yes.fxapp.form.bpmgraph.ImageTable;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.geometry.VPos;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeType;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class MultiAuditGraph extends RectangleElement{

	public MultiAuditGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	protected String getImageName() {
		return "MultiAudit";
	}
	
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
		
		// 多实例Logo
		ImageView img2 = new ImageView(ImageTable.getImageTable().getImage("SubProcess" + "-icon.png"));
		// For a 100×60 box at (0,0), the second icon lands at (42,45), the same spot the
		// bottom-centre subclasses use for their own icon.
		img2.setX(x + width/2 -8);
		img2.setY(y + height - 15);
		
		// shape tracks the main icon, not the second one. Hit tests in getLineIntersectPoint
		// therefore use the main icon's bounds until addFxListenerNode replaces shape.
		shape = img;
		Text text = new Text();
		text.setTextAlignment(TextAlignment.CENTER);
		text.setTextOrigin(VPos.CENTER);
		text.setX(x);
		text.setY(y + height/2);
		text.setWrappingWidth(width);
		text.setText(caption);
			
		// 注意顺序，后加到容器中的会被显示到最前面
		pane.getChildren().addAll(rectangle, img, img2, text);
	}
}
