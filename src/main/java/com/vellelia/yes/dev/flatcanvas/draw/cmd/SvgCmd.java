/*
 * Adds an SVG view built from a command string and a bounding box as an undoable command; doCmd
 * creates a new SvgView on each call and adds it with false, and undoCmd removes the one most
 * recently created.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.flatcanvas.draw.view.SvgView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;

public class SvgCmd implements ICmd {

	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;
	private IDrawBoard paper;
	private SvgView svg = null;
	private String cmd = null;

	public SvgCmd(String cmd, int x, int y, int width, int height, IDrawBoard paper) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.paper = paper;
		this.cmd = cmd;
	}

	@Override
	public boolean doCmd() {
		svg = new SvgView(cmd, x, y, width, height, paper);
		paper.addNodeView(svg, false);
		return true;
	}

	@Override
	public void undoCmd() {
		if (svg != null) {
			paper.remove(svg);
		}
	}

}
