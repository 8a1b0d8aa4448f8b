/*
 * Gives every cell of its grid a new plain text-field cell factory on each call, whatever the row
 * or column.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;
import com.vellelia.yes.fxwd.engrid.factory.TextFieldCellFactory;

final class FormParaTextFieldCellFactoryProvider implements ICellFactoryProvider{
 	private FormParaDesignAspect aspect;
 	
	FormParaTextFieldCellFactoryProvider(FormParaDesignAspect aspect) {
		this.aspect = aspect;
	}

	public ICellFactory getCellFactory(int row,int col){
		return new TextFieldCellFactory();
	}
}
