/*
 * Evaluates the participator's formula through the context's mid parser and turns the result into
 * a list of long IDs. It reads the first column of a table, a numeric string, or any other value
 * that TypeConvertor turns into a long array.
 */
package com.vellelia.yes.bpm.engine.participator.process;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class FormulaProcess implements IProcess{

	public ArrayList<Long> process(Participator p, DefaultContext context) throws Throwable {
		MetaMidFormula fPP = (MetaMidFormula)p;

		ArrayList<Long> _operatorList = new ArrayList<Long>();
		
		String _formula = fPP.getFormula();
		Object _value = null;
		_value = context.getMidParser().eval(0, _formula, null, null); 
		if(_value==null){
			return _operatorList;
		}
		
		if(_value instanceof DataTable){
			DataTable dateTable = (DataTable)_value;
			// An empty table gives null, while a null formula result gives an empty list, so
			// callers must handle both.
			if(!dateTable.first()){
				return null;
			}
			while(!dateTable.isAfterLast()){
				_operatorList.add( dateTable.getLong(0) );
				dateTable.next();
			}
		}else if(_value instanceof String){
			//字符串类型
			//判断如果是数字，则取出数字。
			if(StringUtil.isNumeric(_value)){
				_operatorList.add(TypeConvertor.toLong(_value));
			}
		}else{
			//数字类型的转成operatorListOID
			Long[] _longValue = TypeConvertor.toLongArray(_value);
			if( _longValue != null ){
				for(Long v : _longValue){
					// Zero and negative entries are dropped, so an array of 5, 0 and -1 yields
					// just 5.
					if(v>0){
						_operatorList.add( v );
					}
				}
			}
		}
		return _operatorList;
	}

}
