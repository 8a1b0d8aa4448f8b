/*
 * Draws a data-map step of a process diagram as a white rounded rectangle with its caption
 * centered and an icon near the bottom edge, and backs it with a MetaDataMap. The constructor sets
 * the inherited fields and then calls attach, which builds the child shapes once. layouts later
 * sizes and places those children from the inherited x, y, width and height. getPointInBorder
 * finds where a line through the rectangle's center meets its edge, and getPropertyList builds the
 * property sheet on its first call and caches it.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;

import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignDataMap extends DesignBaseNode {
	private Rectangle shape = null;
	private Text text = null;
	private ImageView imageView = null;
	
	public DesignDataMap(DesignProcessDefinition nodeUI) {
		this.nodeUI = nodeUI;
		this.caption = StringTable.getString("BPM", "DataMap");
		this.metaObject = new MetaDataMap();
		this.delegate = new DesignNodeOperatorDelegate(this);
		
		// attach runs last, after the meta object and delegate are assigned, because it builds the
		// children and registers event handlers.
		attach();
	}
	
	public void attach() {
		shape = new Rectangle();
		shape.setFill(Color.WHITE);
		shape.setStroke(Color.BLACK);
		shape.setArcWidth(10);
		shape.setArcHeight(10);
		
		// The transparent rectangle is added last among the children, so it is drawn above the
		// others, and layouts gives it the same bounds as the visible shape.
		hide = new Rectangle();
		hide.setOpacity(0);
		Image image = ImageTable.getImageIcon("bpmtools/DataMap-icon");
		imageView = new ImageView(image);
		
		text = new Text();
		text.setTextAlignment(TextAlignment.CENTER);
		text.setTextOrigin(VPos.CENTER);
		
		getChildren().addAll(shape, imageView, text, hide);
		eventHandler();
	}
	
	@Override
	public void layouts() {
		shape.relocate(x, y);
		shape.setWidth(width);
		shape.setHeight(height);
		
		Rectangle hideR = (Rectangle) hide;
		hide.relocate(x, y);
		hideR.setWidth(width);
		hideR.setHeight(height);
		
		text.setX(x);
		text.setY(y + height / 2);
		text.setWrappingWidth(width);
		text.setText(caption);
		
		// The icon sits 8 left of the horizontal center and 15 above the bottom edge; for x 0, y
		// 0, width 100 and height 60 it goes to (42, 45).
		imageView.relocate(x + width / 2 - 8, y + height - 15);
	}
	
	@Override
	public double[] getPointInBorder(double slope, boolean isLeft) {
		double[] point = new double[2];
		double x = 0;
		double y = 0;

		double centerX = this.x + this.width / 2;
		double centerY = this.y + this.height / 2;
		
		// k1 is the slope from the center to the top-left corner and k2 the slope to the top-right
		// corner; for a 100 by 60 box they are 0.6 and -0.6.
		double k1 = (this.y - centerY) / (this.x - centerX);
		double k2 = (this.y - centerY) / (this.x + width - centerX);
		
		// Slopes at or beyond the diagonals, such as 1 or -2 for the 100 by 60 box, cross the top
		// or bottom edge; flatter slopes cross the left or right edge.
		if (slope >= k1 || slope <= k2) {
			if (slope < 0) {
				if (isLeft) {
					y = this.y + this.height;
				} else {
					y = this.y;
				}
			} else {
				if (isLeft) {
					y = this.y;
				} else {
					y = this.y + this.height;
				}
			}
			// Solving the center line for x; an infinite slope gives x equal to the center.
			x = (y - centerY) / slope + centerX;
		} else {
			if (isLeft) {
				x = this.x;
			} else {
				x = this.x + width;
			}
			// For slope 0.2 on the right side of a box at the origin, x is 100 and y is 0.2 * 50 +
			// 30 = 40.
			y = slope * (x - centerX) + centerY;
		}
		
		point[0] = x;
		point[1] = y;
		
		return point;
	}
	
	@Override
	public PropertyList getPropertyList() {
		// The list is built once and reused on later calls.
		if (propertyList == null) {
			propertyList = new PropertyList();
			
			String project = nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(16, this, metaObject, project));
		}
		
		return propertyList;
	}
}
