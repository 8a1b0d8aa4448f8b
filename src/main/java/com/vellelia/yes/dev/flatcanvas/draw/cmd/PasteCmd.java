/*
 * Pastes a section from the system clipboard as an undoable command. The text must parse into a
 * MetaFCSection, otherwise doCmd returns false. A view is built from it, given a fresh temporary
 * key, added to the board, and also added to the parent of the view bearing the copied key. The
 * copy is then placed beside the last paste point, which is updated and shared with the caller, so
 * repeated pastes step across and then down. undoCmd removes the pasted view.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.flatcanvas.draw.util.DrawUtil;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;
import com.vellelia.yes.dev.flatcanvas.draw.view.ShapeFactory;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.common.Point;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.util.FCDomUtil;

public class PasteCmd implements ICmd {

	private IDrawBoard paper = null;
	private Point lastPastePoint = null;
	private AbstractGraphView graphView = null;

	public PasteCmd(IDrawBoard paper, Point lastPasteTarget) {
		this.paper = paper;
		this.lastPastePoint = lastPasteTarget;
	}

	@Override
	public boolean doCmd() {
		String strCopy = DrawUtil.getSysClipboardText();
		Object model;
		try {
			model = FCDomUtil.string2Model(strCopy);
		} catch (Exception e) {
			return false;
		}
		if (!(model instanceof MetaFCSection)) {
			return false;
		}
		MetaFCSection metaSection = (MetaFCSection) model;
		graphView = ShapeFactory.createShapeByMeta(metaSection, paper);
		String pasteTarget = graphView.getKey();

		// The copied key finds the original view so the copy can share its parent.
		AbstractGraphView sourceView = paper.getNodeViewByID(pasteTarget);
		AbstractGraphView parent = sourceView != null ? sourceView.getParent() : null;
		String key = paper.getTempKey(graphView.getType());

		metaSection.setId(key);
		metaSection.setKey(key);
		metaSection.setCaption(key);
		
		paper.addNodeView(graphView, true);

		MetaFCGraph metaGraph = metaSection.getGraph();
		int maxWidth = paper.getMetaPaper().getWidth();
		if (parent != null) {
			parent.addChild(graphView);
			maxWidth = metaSection.getParent().getGraph().getWidth();
		}

		// If the copy fits within the paper or parent width, it goes right of the last point with
		// a gap of 5; e.g. x 100, width 50, max 400 gives x 155. Otherwise only y moves down by
		// height plus 5.
		if (lastPastePoint.getX() + metaGraph.getWidth() < maxWidth) {
			metaGraph.setX(lastPastePoint.getX() + metaGraph.getWidth() + 5);
			metaGraph.setY(lastPastePoint.getY());
		} else {
			metaGraph.setY(lastPastePoint.getY() + metaGraph.getHeight() + 5);
		}
		
		lastPastePoint.setX(metaSection.getGraph().getX());
		lastPastePoint.setY(metaSection.getGraph().getY());

		return true;
	}

	@Override
	public void undoCmd() {
		if (graphView != null) {
			paper.remove(graphView);
		}
	}

}
