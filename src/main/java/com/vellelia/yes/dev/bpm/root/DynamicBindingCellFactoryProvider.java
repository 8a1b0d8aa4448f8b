package com.vellelia.yes.dev.bpm.root;

import com.vellelia.yes.dev.fxext.engrid.ComboBoxItemsProvider;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.SearchComboBoxCellFactory;
import com.vellelia.yes.fxwd.engrid.factory.TextButtonCellFactory;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Chooses the editor for a process key cell from the row's dynamicBinding flag: a free text cell
 * with a button for a formula, or a searchable list of known process keys.
 */
final class DynamicBindingCellFactoryProvider implements ICellFactoryProvider {
	private BPMMapDesignAspect designAspect;
	private EnGridModel gridModel;
	
	DynamicBindingCellFactoryProvider(BPMMapDesignAspect designAspect, EnGridModel gridModel) {
		this.designAspect = designAspect;
		this.gridModel = gridModel;
	}
	
	public final ICellFactory getCellFactory(int row, int col) {
		Object value = gridModel.getCell(row, "dynamicBinding").getValue();
		boolean dynamic = TypeConvertor.toBoolean(value);
		ICellFactory factory = null;
		if (dynamic) {
			factory = new TextButtonCellFactory();
		} else {
			// A new item provider is built on each call, so the list reflects the process keys at
			// the time the cell is edited.
			factory = new SearchComboBoxCellFactory(new ComboBoxItemsProvider(BPMProcessKeyListUtil.getProcessKey()));
		}
		return factory;
	}

}
