/*
 * Draws a transition as one straight segment between the node borders, with an arrowhead at the
 * target. The constructor fixes both border points from the centres. addLineGraphNode and
 * setTrianglePosition then only append elements to the Path and Polyline they are handed, so
 * calling either twice adds a second copy.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polyline;

/**
 * 直线
 * 
 *
 */
public class Line0 extends TransitionGraph{
	private Point2D pointSource = null;
	private Point2D pointTraget = null;
	
	public Line0(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		
		// Each end is where the centre-to-centre line meets that node's border. It can be null
		// (RectangleElement returns null when the other centre lies inside its shape), so both
		// drawing methods return early and draw nothing.
		pointSource = sourceNode.getLineIntersectPoint(targetNode.getCenter());
		pointTraget = targetNode.getLineIntersectPoint(sourceNode.getCenter());
	}
	
	public void addFxListenerNode(CxBPMGraph pane) {
	}

	public void addLineGraphNode(Path line) {
		if (pointSource == null || pointTraget == null) {
			return;
		}
        MoveTo moveTo = new MoveTo(pointSource.getX(), pointSource.getY());  
        LineTo lt = new LineTo(pointTraget.getX(), pointTraget.getY()); 
		line.getElements().add(moveTo);
		line.getElements().add(lt);
	}
	
	public Point2D getSourcePoint() {
		return pointSource;
	}
	
	/**
	 * The tip is at the target, the base midpoint is 10 back along the line toward the source, and
	 * the base half-width is 5. For source (0,0) and target (100,0): vx=-1, vy=0, base midpoint
	 * (90,0), so the points are (100,0),(90,5),(90,-5),(100,0).
	 */
	public void setTrianglePosition(Polyline triangle) {
		if (pointSource == null || pointTraget == null) {
			return;
		}
		// 两点间的距离
		Double length = pointTraget.distance(pointSource); 
		// x轴方向的单位分量
		Double vx = (pointSource.getX() - pointTraget.getX()) / length;
		// y轴方向的单位分量
		Double vy = (pointSource.getY() - pointTraget.getY()) / length;
		// 三角形底边的中点
		Double mx = pointTraget.getX() + vx*10;
		Double my = pointTraget.getY() + vy*10;
		ObservableList<Double> pointList = triangle.getPoints();
		pointList.add(pointTraget.getX());
		pointList.add(pointTraget.getY());
		// (vy,-vx) is the unit perpendicular, so the two base corners sit 5 to each side of the
		// line. The tip is repeated last to close the outline.
		pointList.add(mx + vy*5);
		pointList.add(my - vx*5);
		pointList.add(mx - vy*5);
		pointList.add(my + vx*5);		
		pointList.add(pointTraget.getX());
		pointList.add(pointTraget.getY());
	}
}
