/*
 * Returns the comparison operators offered for one condition field, as the JSON items array of
 * code/text pairs. The field's type is read from a form component with that key, and otherwise
 * from a grid cell with that key. That type selects one of five operator sets; a form that is not
 * found gives type -1, which gets the default set.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetCondSignItemsCmd extends DefaultServiceCmd {

	private String formKey = "";
	private String field = "";

	public GetCondSignItemsCmd() {
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// Both arguments are cast directly, so non-String values throw ClassCastException.
		this.formKey = (String) args.get("formKey");
		this.field = (String) args.get("field");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
		PairItemList items = new PairItemList();
		// Stays -1 when the form is not found, which selects the default branch.
		int controlType = -1;
		if (metaForm != null) {
			MetaComponent comp = metaForm.componentByKey(this.field);
			if (null != comp) {
				controlType = comp.getControlType();
			} else {			
				// A key that is not a component is looked up as a grid cell, and that cell's type
				// is used.
				controlType = metaForm.metaGridCellByKey(this.field).getCellType();
			}
		}
		// the offered comparison operators depend on the field's control type
		switch (controlType) {
		// Every branch starts with code -1 paired with empty text; these two types add only "="
		// (0) and "in" (9).
		case 204:
		case 206:
			items.add(-1, "");
			items.add(0, "=");
			items.add(9, "in");
			break;
		// Types 205 and 210 get the same six entries: the blank one plus the five ordering
		// comparisons, with no "like" or "in".
		case 205:
			items.add(-1, "");
			items.add(0, "=");
			items.add(1, ">");
			items.add(2, ">=");
			items.add(3, "<");
			items.add(4, "<=");
			items.add(5, "<>");
			break;
		case 210:
			items.add(-1, "");
			items.add(0, "=");
			items.add(1, ">");
			items.add(2, ">=");
			items.add(3, "<");
			items.add(4, "<=");
			items.add(5, "<>");
			break;
		// Type 215 offers only "=" (0) and "like" (7) after the blank entry.
		case 215:
			items.add(-1, "");
			items.add(0, "=");
			items.add(7, "like");
			break;
		// The default holds all nine entries, for example when controlType is still -1.
		default:
			items.add(-1, "");
			items.add(0, "=");
			items.add(1, ">");
			items.add(2, ">=");
			items.add(3, "<");
			items.add(4, "<=");
			items.add(5, "<>");
			items.add(7, "like");
			items.add(9, "in");
			break;
		}
		// Only the list's "items" member goes back to the caller, not the wrapping object.
		return items.toJSON().get("items");
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetCondSignItemsCmd();
	}

	@Override
	public String getCmd() {
		return "GetCondSignItems";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
