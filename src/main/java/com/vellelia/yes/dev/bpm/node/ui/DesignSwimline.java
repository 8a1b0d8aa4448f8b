/*
 * Draws a swimlane as an outlined box with a header band above a 2-pixel bar, with the caption
 * centered in the header. The constructor sets no caption. getPointInBorder returns null for every
 * input, so no line endpoint is computed on its border.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaSwimline;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignSwimline extends DesignBaseNode {

	public DesignSwimline(DesignProcessDefinition nodeUI) {
		this.nodeUI = nodeUI;
		this.metaObject = new MetaSwimline();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}

	private Rectangle shape = null;
	private Rectangle line = null;
	private Text text = null;
	/**
	 * Height of the header band; the separator bar sits this far below y, and the caption sits at
	 * half of it.
	 */
	private int headHeight = 50;

	public void attach() {

		Color c = Color.web("CFCFCF");

		this.shape = new Rectangle();
		// Fully transparent fill, so only the outline shows.
		this.shape.setFill(Color.rgb(0, 0, 0, 0));
		this.shape.setStrokeWidth(2);
		this.shape.setStroke(c);

		this.hide = new Rectangle();
		this.hide.setOpacity(0.0);

		this.line = new Rectangle();
		this.line.setFill(c);

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.CENTER);
		this.text.setFont(Font.font("宋体", FontWeight.EXTRA_BOLD, 18));

		getChildren().addAll(this.shape, this.line, this.text, this.hide);
		eventHandler();
	}

	@Override
	public void layouts() {
		this.shape.relocate(x, y);
		this.shape.setWidth(width);
		this.shape.setHeight(height);
		// The separator is a filled rectangle 2 high that spans the full width at y+50 by default.
		this.line.relocate(x, y + headHeight);
		this.line.setWidth(width);
		this.line.setHeight(2);
		this.text.setX(x);
		// headHeight / 2 is integer division (50/2 = 25) before it is added to y, so an odd
		// headHeight would be truncated.
		this.text.setY(y + headHeight / 2);
		this.text.setWrappingWidth(width);
		this.text.setText(this.caption);
		Rectangle r = (Rectangle) this.hide;
		this.hide.relocate(x, y);
		r.setWidth(width);
		r.setHeight(height);
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once on the first call and cached; later calls return the same list.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			String searchKey = this.nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil
					.getProperty(20, this, this.metaObject, searchKey));
		}
		return propertyList;
	}

	@Override
	public double[] getPointInBorder(double k, boolean first) {
		return null;
	}
}
