package com.vellelia.yes.design.template.excel.grid;

import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;

import javafx.scene.control.Tab;

/**
 * One sheet of the grid designer: a tab holding an in-design grid on a model of its own, filled
 * with the designer's default rows and columns.
 */
public class ExcelTableTab extends Tab {

	private InDesignGrid grid = null;

	public ExcelTableTab(CxGridDesigner designer, String name) {
		super(name);
		InDesignGridModel model = new InDesignGridModel(designer);
		// The defaults are filled in before the grid is built on the model, so the grid starts
		// with the designer's rows and columns.
		designer.createDefault(model);
		this.grid = new InDesignGrid(this, model);
		this.setContent(this.grid);
		// A sheet cannot be closed from its tab header.
		this.setClosable(false);
	}

	public InDesignGrid getGrid() {
		return this.grid;
	}
}
