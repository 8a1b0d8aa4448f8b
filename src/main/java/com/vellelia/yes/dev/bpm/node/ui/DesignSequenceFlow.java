/*
 * Shows a sequence-flow connector whose shapes come from a line-style object picked for lineType,
 * and keeps the MetaSequenceFlow model's graphic line style equal to that type. The constructor
 * and setLineType each fetch a line style and add its child shapes to this node.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

import javafx.scene.shape.Shape;

public class DesignSequenceFlow extends DesignTransition {
	public DesignSequenceFlow(DesignProcessDefinition nodeUI, int lineType) {
		super();
		this.nodeUI = nodeUI;
		this.isResize = false;
		this.lineType = lineType;
		this.metaObject = new MetaSequenceFlow();
		((MetaTransition) metaObject).getGraphic().setLineStyle(lineType);
		delegate = new DesignNodeOperatorDelegate(this);
		// The line style is fetched after lineType is stored, the same order that setLineType
		// keeps.
		lineStyle = getLineStyle();
		// 加入到面板
		this.getChildren().addAll(lineStyle.getChildren());
	}

	@Override
	public void layouts() {
		// The parent's layout runs first; then the direction and end points are passed to the line
		// style, which redraws.
		super.layouts();
		lineStyle.setDirection(lineDirection);
		lineStyle.setLocation(startX, startY, endX, endY);
		lineStyle.drawLine();
	}

	@Override
	public double[] getPointInBorder(double slope, boolean isStart) {
		// A flow has no border, so null is returned.
		return null;
	}

	@Override
	public void setLineType(int lineType) {
		this.lineType = lineType;
		// The old line shapes are removed before the new style's children are added.
		this.getChildren().clear();
		lineStyle = getLineStyle();
		((MetaTransition) metaObject).getGraphic().setLineStyle(lineType);
		// 加入到面板
		this.getChildren().addAll(lineStyle.getChildren());
	}

	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();
			String projectName = nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(0, this, metaObject, projectName));
		}
		return propertyList;
	}

	@Override
	public Shape getHide() {
		// This follows the current line style, so the result changes after setLineType.
		return lineStyle.getHide();
	}
}
