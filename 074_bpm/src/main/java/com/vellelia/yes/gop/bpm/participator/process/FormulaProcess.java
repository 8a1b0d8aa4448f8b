/*
 * Turns a participator formula into a list of operator IDs. The context's mid parser evaluates the
 * formula, and the result is read according to its runtime type. A table gives the first column of
 * each row, and a numeric string gives one ID. Any other value is converted to a Long array, and
 * only its positive entries are kept. A null evaluation result gives an empty list.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class FormulaProcess implements IProcess{

	public FormulaProcess() {

	}

	public ArrayList<Long> process(DefaultContext _context, Participator _participator) throws Throwable {
		MetaMidFormula mid = (MetaMidFormula) _participator;
		ArrayList<Long> list = new ArrayList<Long>();
		String formula = mid.getFormula();
		Object result = _context.getMidParser().eval(0, formula, null, null);
		if (result == null) {
			return list;
		}
		
		if (result instanceof DataTable) {
			DataTable data = (DataTable) result;
			// first() returns false when the table has no rows, and in that case the method
			// returns null rather than a list.
			if (!data.first()) {
				return null;
			}

			while (!data.isAfterLast()) {
				Long value = data.getLong(0);
				list.add(value);
				data.next();
			}
		} else if(result instanceof String) {
			if(StringUtil.isNumeric(result)){
				Long lon = TypeConvertor.toLong(result);
				list.add(lon);
			}
		} else {
			Long[] longs = TypeConvertor.toLongArray(result);
			if(longs != null){
				for(Long value : longs){
					// Zero and negative entries are dropped, so an array {5, 0, -1} gives [5].
					if(value > 0){
						list.add(value);
					}
				}
			}
			
		}
		
		return list;
	}

}
