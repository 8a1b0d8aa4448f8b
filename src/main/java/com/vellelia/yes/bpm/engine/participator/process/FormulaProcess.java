/*
 * Turns a formula participator into user IDs by evaluating its formula with the context's mid
 * parser; a table result contributes the first column of every row, and any other result is
 * converted to a Long array keeping only positive values.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class FormulaProcess implements IProcess {

	@Override
	public ArrayList<Long> process(Participator participator, DefaultContext context) throws Throwable {
		MetaMidFormula formula = (MetaMidFormula) participator;
		ArrayList<Long> list = new ArrayList<Long>();
		String fml = formula.getFormula();
		Object o = context.getMidParser().eval(0, fml, null, null);
		// A null result or an empty table returns null rather than an empty list, so callers must
		// handle both.
		if (o != null) {
			if (o instanceof DataTable) {
				DataTable table = (DataTable) o;
				if (table.first()) {
					while (!table.isAfterLast()) {
						Long userID = table.getLong(0);
						list.add(userID);
						table.next();
					}
				} else {
					return null;
				}
			} else {
				Long[] userIDS = TypeConvertor.toLongArray(o);
				for (Long userID : userIDS) {
					if (userID > 0L) {
						list.add(userID);
					}
				}
			}
		} else {
			return null;
		}
		return list;
	}

}
