/*
 * Creates the ListCell for a list view column from its control type, through one shared instance
 * returned by getInstance. One type code maps to a BooleanListCell, a fixed set of others to a
 * DataNodeListCell, and any other code raises ViewException 112 naming the type.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.IForm;

/** 
 * 创建其控件
 **/
public class ListCellFactory implements IListCellFactory {
	
	private static ListCellFactory factory = new ListCellFactory();
	
	private ListCellFactory(){}
	
	@Override
	public ListCell newListCell(IForm form, int controlType){
		ListCell cell;
		switch (controlType) {
		case 201:
			cell = new BooleanListCell();
			break;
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
		case 284:
		case 285:
			cell = new DataNodeListCell();
			break;
		default:
			throw new ViewException(112, ViewException
					.formatMessage(form, 112, new Object[]{ControlType.toString(controlType)}));
		}
		return cell;
	}
	
	public static ListCellFactory getInstance() {
		return factory;
	}
	
}
