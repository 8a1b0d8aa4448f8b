/*
 * Hosts a grid designer as a plugin pane. The constructor builds a one-cell GridPaneEx, attaches
 * the theme stylesheet and creates a command queue. load() later places a new CxGridDesigner in
 * that cell. Commands sent to this design site go through doCmd into the queue, and the plugin's
 * sizing and margin queries return null.
 */
package com.vellelia.yigo.design;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.CxGridDesigner;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.theme.ThemeReader;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.component.container.IPlugin;

import javafx.scene.layout.StackPane;

public class GridDesignPlugin extends StackPane implements IPlugin, IGridDesignSite {
	private VE ve = null;
	private CxGridDesigner gridDesigner = null;
	private CmdQueue cmdQueue = null;
	private GridPaneEx gridPane = null;

	public GridDesignPlugin() {
		gridPane = new GridPaneEx(new Object[][] { { 1, 100 } }, new Object[][] { { 1, 100 } }, false);
		String cssPath = ThemeReader.theme + "/skin.css";
		// getResource returns null if the current theme folder has no skin.css, and toExternalForm
		// then throws, so the constructor fails.
		String css =  ThemeReader.class.getResource(cssPath).toExternalForm();
		this.getStylesheets().add(css);
		this.getStyleClass().add("grid-design");
		// The queue lives as long as the pane, and doCmd passes every command to it in call order.
		this.cmdQueue = new CmdQueue();
		getChildren().add(gridPane);
	}

	@Override
	public String getKey() {
		return "test";
	}

	@Override
	public String getCaption() {
		return "测试";
	}

	@Override
	public String getAbbrCaption() {
		return null;
	}

	@Override
	public Object toPane() {
		return this;
	}

	@Override
	public DefSize getPopWidth() {
		return null;
	}

	@Override
	public DefSize getPopHeight() {
		return null;
	}

	@Override
	public DefSize getTopMargin() {
		return null;
	}

	@Override
	public DefSize getBottomMargin() {
		return null;
	}

	@Override
	public DefSize getLeftMargin() {
		return null;
	}

	@Override
	public DefSize getRightMargin() {
		return null;
	}

	@Override
	public void clean() {
	}

	@Override
	public boolean needCheckSingle() {
		return false;
	}

	@Override
	public void setVE(VE ve) {
		this.ve = ve;
	}

	private InDesignGrid grid = null;

	@Override
	public InDesignGrid getGrid() {
		return this.grid;
	}

	@Override
	public void load() throws Throwable {
		// The designer is only shown after load runs. Each call builds a new designer, with null
		// as its first argument and the default factory, and adds it to cell 0,0.
		gridDesigner = new CxGridDesigner(null, new DefaultGridDesignerFactory());
		gridPane.addNode(gridDesigner, 0, 0, 1, 1);
	}

	public void setValue(Object value) {
	}

	@Override
	public void doCmd(ICmd cmd) {
		this.cmdQueue.doCmd(cmd);
	}

	@Override
	public boolean canResizable() {
		return false;
	}
}
