/*
 * Pairs two cell views with the first border stroke of each, captured at the moment the pair is
 * built.
 */
package com.vellelia.yes.design.template.base.grid.content;

import javafx.scene.layout.BorderStroke;

/**
 * 两个单元格部件及其边框线
 *
 */
final class CellBorderPair {

	gcCellView first;
	
	gcCellView second;
	
	BorderStroke firstStroke;
	
	BorderStroke secondStroke;
	
	private gcCellView owner;
	
	CellBorderPair(gcCellView owner,gcCellView first, gcCellView second) {
		this.owner = owner;

		this.first = null;
		this.second = null;
		this.firstStroke = null;
		this.secondStroke = null;
		
		this.first = first;
		this.second = second;

		// Only the first stroke of each border is kept, and a view without a border gives a null
		// stroke; the strokes are snapshots that later border changes on the views do not update.
		this.firstStroke = (first.getBorder() == null) ? null : first.getBorder().getStrokes().get(0);
		this.secondStroke = (second.getBorder() == null) ? null : second.getBorder().getStrokes().get(0);
	}
}
