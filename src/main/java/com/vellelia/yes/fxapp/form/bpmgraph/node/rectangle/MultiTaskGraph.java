/*
 * Rectangle node that draws the base rounded box, the "MultiTask" icon at top left, and the
 * centred caption, plus a second "SubProcess-icon.png" at the bottom centre. The drawing
 * duplicates the base class steps instead of calling them, so edits there must be repeated here.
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

public class MultiTaskGraph extends RectangleElement{

	public MultiTaskGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	protected String getImageName() {
		return "MultiTask";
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
		// The second icon's position uses the same bottom-centre offsets as the subclasses that
		// move their main icon. For a 100×60 box at (0,0) it sits at (42,45).
		img2.setX(x + width/2 -8);
		img2.setY(y + height - 15);
		
		// shape becomes the main icon, not the second one, so later containment checks use that
		// icon's bounds.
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
