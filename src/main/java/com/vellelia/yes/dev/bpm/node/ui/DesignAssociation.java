/*
 * Draws a dashed connector between BPM nodes, backed by a MetaAssociation. The constructor and
 * setLineType get a line-style object from getLineStyle() and show its child nodes. layouts()
 * passes the start and end coordinates to that style and redraws it. getHide() exposes the style's
 * hit shape, and getPropertyList() builds the editable properties on first use.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.transition.MetaAssociation;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

import javafx.scene.shape.Shape;

public class DesignAssociation extends DesignTransition {
	
	public DesignAssociation(DesignProcessDefinition nodeUI,int lineType) {
		this.nodeUI = nodeUI;
		this.isResize = false;
		metaObject = new MetaAssociation();
		this.delegate = new DesignNodeOperatorDelegate(this);
		// lineType is stored before getLineStyle() runs, both here and in setLineType.
		this.lineType = lineType;
		((MetaTransition) this.metaObject).getGraphic().setLineStyle(lineType);
		lineStyle = getLineStyle();
		getChildren().addAll(lineStyle.getChildren());
		
	}

	public void layouts() {
		super.layouts();
		lineStyle.setDirection(lineDirection);
		lineStyle.setLocation(startX, startY, endX, endY);
		lineStyle.setDashLine(true);
		lineStyle.getArrow().setEntity(false);
		lineStyle.drawLine();
	}

	public double[] getPointInBorder(double k, boolean isLeft) {
		return null;
	}
	
	public void setLineType(int lineType) {
		this.lineType = lineType;
		
		// Clearing first removes the old style's nodes; otherwise they would stay on screen next
		// to the new style's children.
		getChildren().clear();
		lineStyle = getLineStyle();
		((MetaTransition) this.metaObject).getGraphic().setLineStyle(lineType);
		getChildren().addAll(lineStyle.getChildren());
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once and cached, so the project name is read only on the first call.
		if (propertyList == null) {
			propertyList = new PropertyList();
			String projectName =this.nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(1,this,this.metaObject,projectName));
		}
		return propertyList;
	}
	
	@Override
	public Shape getHide() {
		return lineStyle.getHide();
	}
}
