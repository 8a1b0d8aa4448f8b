/*
 * Classifies runtime operand values by their Java class. isNumeric tests for four number classes,
 * and the two pair methods map two values to a shared int type code or throw ParserException when
 * the pair is rejected. Each pair method first moves a lone null into value2, then branches on
 * value1's class and, inside that, on value2's class. The two tables differ: the first accepts
 * Date with String (code 2) and rejects Date with Date, while the logic variant accepts Date with
 * Date (code 3) and rejects Date with String. Only the first treats a Double value1 like
 * BigDecimal.
 */
package com.vellelia.yes.mid.mysqls.result;

import com.vellelia.yes.parser.ParserException;
import com.vellelia.yes.parser.i18n.StringTable;

import java.math.BigDecimal;
import java.util.Date;

public class TypeCheck {
	/**
	 * Returns true only for BigDecimal, Integer, Double or Long instances; null and any other
	 * Number subclass, such as Float or Short, give false.
	 */
	public static boolean isNumeric(Object rightValue) {
		if(rightValue == null) {
			return false;
		}
		if(rightValue instanceof BigDecimal || rightValue instanceof Integer||rightValue instanceof Double||rightValue instanceof Long) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * This function returns a datatype that value1 and value2 can share
	 */
	public final static int getCompatibleType(Object value1, Object value2) throws ParserException{
		// Stays -1 when no branch matches, for example value1 Integer with value2 Double, or a
		// value1 class outside the tested list such as Float.
		int dataType = -1;
		// Swapping puts a single null into value2, so (null, "x") is handled as ("x", null) and
		// yields 2; the table is not fully symmetric otherwise, e.g. (Integer, Boolean) gives 6
		// but (Boolean, Integer) gives 1.
		if(value1 == null){
			Object tmp = value2;
			value2 = value1;
			value1 = tmp;
		}
		
		// Reached only when both arguments are null, which yields 1 here.
		if(value1 == null){
			dataType = 1;
		}else if(value1 instanceof Integer){
			if(value2 == null){
				dataType = 1;
			}else if(value2 instanceof Integer){
				dataType = 1;
			}else if(value2 instanceof Long){
				dataType = 1;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 4;
			}else if(value2 instanceof Boolean){
				dataType = 6;
			}else if(value2 instanceof Date){
				// This branch builds its message through StringTable; the other rejections pass
				// the literal text "Incompatible type".
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,StringTable.getString(null, "", "IncompatibleType"));
			}
		}else if(value1 instanceof Long){
			if(value2 == null){
				dataType = 1;
			}else if(value2 instanceof Integer){
				dataType = 1;
			}else if(value2 instanceof Long){
				dataType = 1;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 4;
			}else if(value2 instanceof Boolean){
				dataType = 6;
			}else if(value2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}
		}else if(value1 instanceof String){
			if(value2 == null){
				dataType = 2;
			}else if(value2 instanceof Integer){
				dataType = 2;
			}else if(value2 instanceof Long){
				dataType = 2;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 2;
			}else if(value2 instanceof Boolean){
				dataType = 2;
			}else if(value2 instanceof Date){
				dataType = 2;
			}
		}else if(value1 instanceof BigDecimal || value1 instanceof Double){
			if(value2 == null){
				dataType = 4;
			}else if(value2 instanceof Integer){
				dataType = 4;
			}else if(value2 instanceof Long){
				dataType = 4;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 4;
			}else if(value2 instanceof Boolean){
				dataType = 4;
			}else if(value2 instanceof Double){
				dataType = 4;
			}else if(value2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}
			
		}else if(value1 instanceof Boolean){
			if(value2 == null){
				dataType = 1;
			}else if(value2 instanceof Integer){
				dataType = 1;
			}else if(value2 instanceof Long){
				dataType = 1;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 4;
			}else if(value2 instanceof Boolean){
				dataType = 6;
			}else if(value2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}
		}else if(value1 instanceof Date){	
			if(value2 == null){
				dataType = 3;
			}else if(value2 instanceof Integer){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}else if(value2 instanceof Long){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}else if(value2 instanceof Boolean){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}else if(value2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}
		}
		return dataType;
	}
	
	/**
	 * This function returns a datatype that value1 and value2 can share
	 */
	public final static int getCompatibleType4Logic(Object value1, Object value2) throws ParserException{
		// Unlike getCompatibleType there is no both-null branch, so (null, null) returns -1.
		int dataType = -1;
		if(value1 == null){
			Object tmp = value2;
			value2 = value1;
			value1 = tmp;
		}
		if(value1 instanceof Integer){
			if(value2 == null){
				dataType = 1;
			}else if(value2 instanceof Integer){
				dataType = 1;
			}else if(value2 instanceof Long){
				dataType = 1;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 4;
			}else if(value2 instanceof Boolean){
				dataType = 6;
			}else if(value2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE, StringTable.getString(null, "", "IncompatibleType"));
			}
		}else if(value1 instanceof Long){
			if(value2 == null){
				dataType = 1;
			}else if(value2 instanceof Integer){
				dataType = 1;
			}else if(value2 instanceof Long){
				dataType = 1;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 4;
			}else if(value2 instanceof Boolean){
				dataType = 6;
			}else if(value2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}
		}else if(value1 instanceof String){
			if(value2 == null){
				dataType = 2;
			}else if(value2 instanceof Integer){
				dataType = 2;
			}else if(value2 instanceof Long){
				dataType = 2;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 2;
			}else if(value2 instanceof Boolean){
				dataType = 2;
			}else if(value2 instanceof Date){
				dataType = 2;
			}
		}else if(value1 instanceof BigDecimal){
			if(value2 == null){
				dataType = 4;
			}else if(value2 instanceof Integer){
				dataType = 4;
			}else if(value2 instanceof Long){
				dataType = 4;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 4;
			}else if(value2 instanceof Boolean){
				dataType = 4;
			}else if(value2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}
			
		}else if(value1 instanceof Boolean){
			if(value2 == null){
				dataType = 1;
			}else if(value2 instanceof Integer){
				dataType = 1;
			}else if(value2 instanceof Long){
				dataType = 1;
			}else if(value2 instanceof String){
				dataType = 2;
			}else if(value2 instanceof BigDecimal){
				dataType = 4;
			}else if(value2 instanceof Boolean){
				dataType = 6;
			}else if(value2 instanceof Date){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}
		}else if(value1 instanceof Date){	
			if(value2 == null){
				dataType = 3;
			}else if(value2 instanceof Integer){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}else if(value2 instanceof Long){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}else if(value2 instanceof String){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}else if(value2 instanceof BigDecimal){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}else if(value2 instanceof Boolean){
				throw new ParserException(ParserException.INCOMPATIBLE_TYPE,"Incompatible type");
			}else if(value2 instanceof Date){
				dataType = 3;
			}
		}
		return dataType;
	}
}
