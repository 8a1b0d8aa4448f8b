/*
 * Evaluates a participator formula and reads operator IDs from its result, which may be a
 * DataTable, a comma-separated string, or anything convertible to a long array. A null result or
 * any other type gives an empty list.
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

	@Override
	public ArrayList<Long> process(DefaultContext context, Participator participator) throws Throwable {
		MetaMidFormula dic = (MetaMidFormula)participator;
		ArrayList<Long> pars = new ArrayList<Long>();
		String formula = dic.getFormula();
		Object result = context.getMidParser().eval(0, formula, null, null);
		if(result==null){
			return pars;
		}else{
			if(result instanceof DataTable){
				DataTable table = (DataTable)result;
				// An empty table returns null instead of an empty list, so callers must handle
				// both.
				if(table.first()){
					while(table.isAfterLast()==false){
						pars.add(table.getLong(0));
						table.next();
					}
				}else{
					return null;
				}
			}else if(result instanceof String){
				// Non-numeric tokens are dropped, so "3,abc,5" gives 3 and 5.
				String[] users = ((String)result).split(",");
				for(String user:users){
					if(StringUtil.isNumeric(user)){
						pars.add(TypeConvertor.toLong(user));
					}
				}
			}else if(TypeConvertor.toLongArray(result)!=null){
				Long[] userIDs = TypeConvertor.toLongArray(result);
				for(Long s:userIDs){
					// Zero and negative IDs are skipped.
					if(s>0){
						pars.add(s);
					}
				}
			}
		}
		return pars;
	}

	
}
