/*
 * Singleton factory that picks the ListCell holding a column's value by control type code. Each
 * listed code gets a DataNodeListCell, 201 gets a BooleanListCell, and any other code throws
 * ViewException 112 with the type name from ControlType.toString, so it never returns null.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;

public class ListCellFactory implements IListCellFactory {

	private ListCellFactory() {

	}

	@Override
	public ListCell newListCell(IForm form, int controlType) {
		ListCell cell = null;
		switch (controlType) {
		case 200:
		case 202:
		case 204:
		case 205:
		case 206:
		case 208:
		case 209:
		case 210:
		case 215:
		case 254:
			cell = new DataNodeListCell();
			break;
		case 201:
			cell = new BooleanListCell();
			break;
		default:
			// unsupported column control type
			throw new ViewException(112,
					ViewException.formatMessage(form, 112,
							new Object[] { ControlType.toString(controlType) }));
		}
		return cell;
	}

	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static ListCellFactory factory = new ListCellFactory();

	public static ListCellFactory getInstance() {
		return factory;
	}

}
