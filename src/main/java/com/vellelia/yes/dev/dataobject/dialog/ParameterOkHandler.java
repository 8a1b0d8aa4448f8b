/*
 * Turns every row of the parameter dialog's list into a MetaParameter and hands the resulting
 * collection to the dialog's applyParameters, which decides where it is stored.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ParameterOkHandler implements EventHandler<ActionEvent> {

	private ParameterDialog dialog;
	
	ParameterOkHandler(ParameterDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		MetaParameter parameter = null;
		MetaParameterCollection collection = new MetaParameterCollection();
		// Column indexes 1 to 8 follow the order in which ParameterDialog appends its columns;
		// column 0 holds only the row number and is not stored.
		for (int i = 0; i < dialog.listModel.getRows().size(); i++) {
			parameter = new MetaParameter();
			parameter.setTargetTable(dialog.listModel.getValue(i, 1) == null ? "" :
				dialog.listModel.getValue(i, 1).toString());
			parameter.setTargetColumn(dialog.listModel.getValue(i, 2) == null ? "" :
				dialog.listModel.getValue(i, 2).toString());
			// An empty source-type cell defaults to 1 and an empty data-type cell to -1. Other
			// values are parsed from their string form, so a cell whose text is not an integer
			// makes parseInt throw NumberFormatException.
			parameter.setSourceType(Integer.parseInt(dialog.listModel.getValue(i, 3) == null ? "1" :
				dialog.listModel.getValue(i, 3).toString()));
			parameter.setFormula(dialog.listModel.getValue(i, 4) == null ? "" :
				dialog.listModel.getValue(i, 4).toString());
			parameter.setFieldKey(dialog.listModel.getValue(i, 5) == null ? "" :
				dialog.listModel.getValue(i, 5).toString());
			parameter.setValue(dialog.listModel.getValue(i, 6) == null ? "" :
				dialog.listModel.getValue(i, 6).toString());
			parameter.setDescription(dialog.listModel.getValue(i, 7) == null ? "" :
				dialog.listModel.getValue(i, 7).toString());
			parameter.setDataType(Integer.parseInt(dialog.listModel.getValue(i, 8) == null ? "-1" :
				dialog.listModel.getValue(i, 8).toString()));
			collection.add(parameter);
		}
		
		// An empty list still yields an empty collection, which the edit dialog stores as a null
		// parameter collection.
		dialog.applyParameters(collection);
	}

}
