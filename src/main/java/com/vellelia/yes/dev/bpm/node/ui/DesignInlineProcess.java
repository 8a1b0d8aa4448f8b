/*
 * Draws an inline-process node as a resizable rounded rectangle with its caption in the middle and
 * an icon near the bottom edge. The constructor sets the inherited fields and calls attach once to
 * create the shapes. layouts sizes and places them from the inherited x, y, width and height.
 * getPointInBorder finds where a connection line through the centre leaves the rectangle.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;

import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignInlineProcess extends DesignBaseNode {
	private Rectangle shape = null;
	private Text text = null;
	private ImageView imageView = null;

	public DesignInlineProcess(DesignProcessDefinition nodeUI) {
		super();
		this.nodeUI = nodeUI;
		this.caption = StringTable.getString("BPM", "Inline");
		this.metaObject = new MetaInline();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}

	public void attach() {
		this.shape = new Rectangle();
		this.shape.setFill(Color.WHITE);
		this.shape.setStroke(Color.BLACK);
		this.shape.setArcWidth(10);
		this.shape.setArcHeight(10);

		// An invisible rectangle that layouts keeps at the same bounds as shape; added last, it
		// sits above the other children.
		this.hide = new Rectangle();
		this.hide.setOpacity(0.0);

		Image image = ImageTable.getImageIcon("bpmtools/Inline-icon");
		this.imageView = new ImageView(image);

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.CENTER);

		getChildren().addAll(this.shape, this.imageView, this.text, this.hide);

		this.eventHandler();
	}

	public void layouts() {
		this.shape.relocate(this.x, this.y);
		this.shape.setWidth(this.width);
		this.shape.setHeight(this.height);

		Rectangle hideR = (Rectangle) this.hide;
		this.hide.relocate(this.x, this.y);
		hideR.setWidth(this.width);
		hideR.setHeight(this.height);

		this.text.setX(this.x);
		// The origin is VPos.CENTER and the wrapping width is the node width, so the centred
		// caption sits in the middle of the box.
		this.text.setY(this.y + this.height / 2);
		this.text.setWrappingWidth(this.width);
		this.text.setText(this.caption);

		// The icon's top-left is 8 left of the horizontal centre and 15 above the bottom edge.
		this.imageView.relocate(this.x + this.width / 2 - 8,
				this.y + this.height - 15);
	}

	/**
	 * Unlike the diamond nodes, width and height are not reset here, so the result follows the
	 * current size. k1 is the slope from the centre to the top-left corner (height/width) and k2
	 * to the top-right corner (-height/width).
	 */
	public double[] getPointInBorder(double slope, boolean isLeft) {
		double[] point = new double[2];
		double x = this.x;
		double y = this.y;
		double centerX = this.x + this.width / 2;// 原点x
		double centerY = this.y + this.height / 2;// 原点y

		double k1 = (this.y - centerY) / (this.x - centerX);
		double k2 = (this.y - centerY) / (this.x + this.width - centerX);
		// Lines steeper than the diagonals cross the top or bottom edge, and the rest cross the
		// left or right edge. Infinite slopes land here and give x = centerX. For width 100 and
		// height 50, k1=0.5: slope 2 with isLeft false gives the bottom edge at x = 25/2 +
		// centerX, i.e. centerX+12.5.
		if (slope >= k1 || slope <= k2) {
			if (slope < 0) {
				if (isLeft) {
					y = this.y + this.height;
				}
			} else {
				if (!isLeft) {
					y = this.y + this.height;
				}
			}
			x = (y - centerY) / slope + centerX;
		} else {
			// Left crossings keep x at the left edge and right ones use x+width. With width 100,
			// height 50 and slope 0.2 to the right, y = 50*0.2 + centerY = centerY+10.
			if (!isLeft) {
				x = this.x + this.width;
			}
			y = (x - centerX) * slope + centerY;
		}

		point[0] = x;
		point[1] = y;

		return point;
	}

	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(18, this, this.metaObject,
					nodeUI.getListener().getProject()));
		}
		return this.propertyList;
	}
}
