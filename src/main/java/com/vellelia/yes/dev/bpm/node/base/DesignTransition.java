/*
 * Computes and stores the start and end points of a transition line between two design nodes, and
 * tests whether a point hits that line. layouts takes the centers of the source and target nodes
 * and sets lineDirection from their relative position. It then has cacleLayout pick one of five
 * end-point rules by lineType. getLineStyle builds a style object for the same lineType, and
 * contains relies on the lineStyle field holding one. Subclasses supply setLineType.
 */
package com.vellelia.yes.dev.bpm.node.base;

import com.vellelia.yes.dev.bpm.node.linestyle.BaseLineStyle;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle0;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle1;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle10;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle2;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle3;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle4;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle5;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle6;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle7;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle8;
import com.vellelia.yes.dev.bpm.node.linestyle.LineStyle9;
import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

public abstract class DesignTransition extends DesignBaseNode {
	private DesignBaseNode sourceNode = null;
	private DesignBaseNode targetNode = null;
	/**
	 * End points in the same coordinate space as the nodes' x and y values; written by the layout
	 * rules and by the setters below.
	 */
	protected double startX = 0.0D, startY = 0.0D;
	protected double endX = 0.0D, endY = 0.0D;
	/**
	 * Chooses both the end-point rule in cacleLayout and the style class in getLineStyle; only 0
	 * to 10 are recognised, and any other value leaves the points unchanged and gives a null
	 * style.
	 */
	protected int lineType = 0;
	protected BaseLineStyle lineStyle = null;
	protected Direction lineDirection = Direction.left;

	@Override
	public void layouts() {
		// Both nodes must be set before layout runs; a center is x plus half the width, so x 100
		// and width 80 give 140.
		double sourceCenterX = this.sourceNode.getX() + this.sourceNode.getWidth() / 2.0D;
		double sourceCenterY = this.sourceNode.getY() + this.sourceNode.getHeight() / 2.0D;

		double targetCenterX = this.targetNode.getX() + this.targetNode.getWidth() / 2.0D;
		double targetCenterY = this.targetNode.getY() + this.targetNode.getHeight() / 2.0D;

		// The direction must be computed before the layout, because cacle2 to cacle5 pick node
		// edges from it.
		this.setLineDirection(sourceCenterX, sourceCenterY, targetCenterX, targetCenterY);
		this.cacleLayout(sourceCenterX, sourceCenterY, targetCenterX, targetCenterY);
	}

	protected void cacleLayout(double sourceCenterX, double sourceCenterY, double targetCenterX, double targetCenterY) {
		// Types share a rule in pairs or triples; an unlisted type leaves the previous end points
		// in place.
		switch (this.lineType) {
		case 0:
			this.cacle1(sourceCenterX, sourceCenterY, targetCenterX, targetCenterY);
			break;
		case 1:
		case 5:
			this.cacle2(sourceCenterX, sourceCenterY, targetCenterX, targetCenterY);
			break;
		case 2:
		case 6:
			this.cacle3(sourceCenterX, sourceCenterY, targetCenterX, targetCenterY);
			break;
		case 3:
		case 7:
		case 9:
			this.cacle4(sourceCenterX, sourceCenterY, targetCenterX, targetCenterY);
			break;
		case 4:
		case 8:
		case 10:
			this.cacle5(sourceCenterX, sourceCenterY, targetCenterX, targetCenterY);
			break;
		default:
			break;
		}
	}

	private void cacle1(double sourceCenterX, double sourceCenterY, double targetCenterX, double targetCenterY) {
		// Slope of the center-to-center line, passed to both nodes so each can return a point on
		// its own border.
		double slope = (targetCenterY - sourceCenterY) / (targetCenterX - sourceCenterX);

		boolean targetIsLeft = false;
		boolean targetIsRight = false;

		// Equal x is handled like a target on the right.
		if (targetCenterX - sourceCenterX == 0.0D) {
			targetIsRight = true;
		} else if (targetCenterX - sourceCenterX > 0.0D) {
			targetIsRight = true;
		} else {
			targetIsLeft = true;
		}

		// The source is asked with the target-is-left flag and the target with the target-is-right
		// flag, so the two ends get opposite flags.
		double[] pointInBorder = this.sourceNode.getPointInBorder(slope, targetIsLeft);
		double[] pointInBorder1 = this.targetNode.getPointInBorder(slope, targetIsRight);

		this.startX = pointInBorder[0];
		this.startY = pointInBorder[1];

		this.endX = pointInBorder1[0];
		this.endY = pointInBorder1[1];
	}

	/**
	 * Called with the source center x as startX and the target center y as endY. The line leaves
	 * the source's top or bottom edge at mid width and meets the target's near side at its mid
	 * height. For a source at 0,0 sized 100 by 50 with direction rightBottom, the start becomes
	 * (50, 50) and endX becomes the target's left x.
	 */
	private void cacle2(double startX, double sourceCenterX, double sourceCenterY, double endY) {

		this.startX = startX;
		this.endY = endY;

		if (this.lineDirection == Direction.leftTop) {
			this.startY = this.sourceNode.getY();
			this.endX = this.targetNode.getX() + this.targetNode.getWidth();
		} else if (this.lineDirection == Direction.leftBottom) {
			this.startY = this.sourceNode.getY() + this.sourceNode.getHeight();
			this.endX = this.targetNode.getX() + this.targetNode.getWidth();
		} else if (this.lineDirection == Direction.rightTop) {
			this.startY = this.sourceNode.getY();
			this.endX = this.targetNode.getX();
		} else if (this.lineDirection == Direction.rightBottom) {
			this.startY = this.sourceNode.getY() + this.sourceNode.getHeight();
			this.endX = this.targetNode.getX();
		}
	}

	/**
	 * Receives the source center y as startY and the target center x as endX. The line leaves the
	 * source's left or right edge at mid height and enters the target's top or bottom at mid
	 * width.
	 */
	private void cacle3(double sourceCenterX, double startY, double endX, double sourceCenterY) {

		this.startY = startY;
		this.endX = endX;

		if (this.lineDirection == Direction.leftTop) {
			this.startX = this.sourceNode.getX();
			this.endY = this.targetNode.getY() + this.targetNode.getHeight();
		} else if (this.lineDirection == Direction.leftBottom) {
			this.startX = this.sourceNode.getX();
			this.endY = this.targetNode.getY();
		} else if (this.lineDirection == Direction.rightTop) {
			this.startX = this.sourceNode.getX() + this.sourceNode.getWidth();
			this.endY = this.targetNode.getY() + this.targetNode.getHeight();
		} else if (this.lineDirection == Direction.rightBottom) {
			this.startX = this.sourceNode.getX() + this.sourceNode.getWidth();
			this.endY = this.targetNode.getY();
		}
	}

	/**
	 * Receives the source and target center y. Both ends sit on vertical sides: the source side
	 * that faces the target and the target side that faces back.
	 */
	private void cacle4(double sourceCenterX, double startY, double sourceCenterY, double endY) {

		this.startY = startY;
		this.endY = endY;

		if ((this.lineDirection == Direction.leftTop) || (this.lineDirection == Direction.leftBottom)) {
			this.startX = this.sourceNode.getX();
			this.endX = this.targetNode.getX() + this.targetNode.getWidth();
		} else if ((this.lineDirection == Direction.rightTop) || (this.lineDirection == Direction.rightBottom)) {
			this.startX = this.sourceNode.getX() + this.sourceNode.getWidth();
			this.endX = this.targetNode.getX();
		}
	}

	/**
	 * Receives the source and target center x. Both ends sit on horizontal edges: source top and
	 * target bottom when the target is above, and the reverse when it is below.
	 */
	private void cacle5(double startX, double sourceCenterX, double endX, double sourceCenterY) {

		this.startX = startX;
		this.endX = endX;

		if ((this.lineDirection == Direction.leftTop) || (this.lineDirection == Direction.rightTop)) {
			this.startY = this.sourceNode.getY();
			this.endY = this.targetNode.getY() + this.targetNode.getHeight();
		} else if ((this.lineDirection == Direction.leftBottom) || (this.lineDirection == Direction.rightBottom)) {
			this.startY = this.sourceNode.getY() + this.sourceNode.getHeight();
			this.endY = this.targetNode.getY();
		}
	}

	/**
	 * Builds a new style on every call and does not store it in lineStyle. Types 1 to 4 and 5 to 8
	 * map crosswise to LineStyle5 to 8 and LineStyle1 to 4, and unlisted types return null.
	 */
	protected BaseLineStyle getLineStyle() {
		BaseLineStyle style = null;

		switch (this.lineType) {
		case 0:
			style = new LineStyle0(this.delegate);
			break;
		case 1:
			style = new LineStyle5(this.delegate);
			break;
		case 2:
			style = new LineStyle6(this.delegate);
			break;
		case 3:
			style = new LineStyle7(this.delegate);
			break;
		case 4:
			style = new LineStyle8(this.delegate);
			break;
		case 5:
			style = new LineStyle1(this.delegate);
			break;
		case 6:
			style = new LineStyle2(this.delegate);
			break;
		case 7:
			style = new LineStyle3(this.delegate);
			break;
		case 8:
			style = new LineStyle4(this.delegate);
			break;
		case 9:
			style = new LineStyle9(this.delegate);
			break;
		case 10:
			style = new LineStyle10(this.delegate);
			break;
		default:
			break;
		}

		return style;
	}

	/**
	 * Ties fall to the second branch: equal x counts as left and equal y as top, so identical
	 * centers give leftTop.
	 */
	protected void setLineDirection(double sourceCenterX, double sourceCenterY, double targetCenterX, double targetCenterY) {
		if (sourceCenterX < targetCenterX) {
			if (sourceCenterY < targetCenterY) {
				this.lineDirection = Direction.rightBottom;
			} else {
				this.lineDirection = Direction.rightTop;
			}
		} else {
			if (sourceCenterY < targetCenterY) {
				this.lineDirection = Direction.leftBottom;
			} else {
				this.lineDirection = Direction.leftTop;
			}
		}
	}

	public double getStartX() {
		return this.startX;
	}

	public void setStartX(double startX) {
		this.startX = startX;
	}

	public double getStartY() {
		return this.startY;
	}

	public void setStartY(double startY) {
		this.startY = startY;
	}

	public double getEndX() {
		return this.endX;
	}

	public void setEndX(double endX) {
		this.endX = endX;
	}

	public double getEndY() {
		return this.endY;
	}

	public void setEndY(double endY) {
		this.endY = endY;
	}

	public DesignBaseNode getSourceNode() {
		return this.sourceNode;
	}

	public void setSourceNode(DesignBaseNode sourceNode) {
		this.sourceNode = sourceNode;
	}

	public DesignBaseNode getTargetNode() {
		return this.targetNode;
	}

	/**
	 * Also writes the new target's key into the metadata, so metaObject must be a MetaTransition
	 * and targetNode must be non-null; setSourceNode updates no metadata.
	 */
	public void setTargetNode(DesignBaseNode targetNode) {
		((MetaTransition) this.metaObject).setTargetNodeKey(targetNode.getKey());
		this.targetNode = targetNode;
	}

	public int getLineType() {
		return this.lineType;
	}

	/**
	 * Hit test against the shapes returned by getHide and getArrow of the current lineStyle, which
	 * must already be set.
	 */
	public boolean contains(double x, double y) {
		if (this.lineStyle.getHide().contains(x, y)) {
			return true;
		}

		if (this.lineStyle.getArrow().contains(x, y)) {
			return true;
		}

		return false;
	}

	public abstract void setLineType(int type);
}
