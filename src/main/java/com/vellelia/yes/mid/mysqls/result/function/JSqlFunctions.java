/*
 * Registry of scalar SQL functions, looked up by name without regard to case through one eagerly
 * created instance. The constructor registers coalesce, ifnull, concat, mod and abs as inner
 * classes; each receives plain argument values and none of them reads the context. Argument type
 * rules for the numeric functions live in MathUtils.
 */
package com.vellelia.yes.mid.mysqls.result.function;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.mysqls.result.eval.context.ISQLEvalContext;
import com.vellelia.yes.mid.mysqls.result.function.util.MathUtils;

import java.sql.SQLException;

import net.dallatro.jsqlparser.expression.NullValue;

/**
 * Sql函数注册管理器
 */
public class JSqlFunctions {
	public static final String STR_FUN_SUM = "sum";
	public static final String STR_FUN_MAX = "max";
	public static final String STR_FUN_MIN = "min";
	public static final String STR_FUN_COUNT = "count";
	
	public static final String STR_FUN_COALESCE = "coalesce";
	public static final String STR_FUN_IFNULL = "ifnull";
	
	public static final String STR_FUN_CONCAT = "concat";
	
	public static final String STR_FUN_AVG = "avg";
	
	public static final String STR_FUN_MOD = "mod";
	public static final String STR_FUN_ABS = "abs";
	
	public static final String STR_FUN_GROUP_CONCAT = "group_concat";
	
	
	/*使用饿汉模式*/
	private  static final JSqlFunctions instance = new JSqlFunctions();
	
	private HashMapIgnoreCase<ISqlFunction> mapFunctions = null;
	
	private JSqlFunctions() {
		mapFunctions = new HashMapIgnoreCase<ISqlFunction>();
		
		mapFunctions.put(STR_FUN_COALESCE, new CoalesceImpl());
		mapFunctions.put(STR_FUN_IFNULL, new IfNullImpl());
		
		mapFunctions.put(STR_FUN_CONCAT, new ConcatImpl());
		
		mapFunctions.put(STR_FUN_MOD, new ModImpl());
		mapFunctions.put(STR_FUN_ABS, new AbsImpl());
	}
	
	/**
	 * Returns null for any name the constructor did not register.
	 */
	public ISqlFunction getFunction(String name) {
		return mapFunctions.get(name);
	}
	
	class CoalesceImpl implements ISqlFunction {

		@Override
		public Object eval(Object[] paras,ISQLEvalContext context) throws SQLException {
			// Returns the first non-null argument: for (null, 5, 7) that is 5; all-null or no
			// arguments give null.
			for(Object para : paras) {
				if (para != null) {
					return para;
				}
			}
			return null;
		}
	}
	
	class IfNullImpl implements ISqlFunction {

		@Override
		public Object eval(Object[] paras,ISQLEvalContext context) throws SQLException {
			if (paras.length < 2) {
				throw new SQLException("IfNull函数参数缺失！");
			}
			
			// Treats both Java null and a parsed NullValue as missing, so (NullValue, 3) gives 3;
			// arguments past the second are ignored.
			return (paras[0]==null || paras[0] instanceof NullValue) ? paras[1] : paras[0];
		}
	}
	
	class ConcatImpl implements ISqlFunction{

		@Override
		public Object eval(Object[] paras,ISQLEvalContext context) {
			StringBuilder sb = new StringBuilder();
			for(Object para : paras) {
				// A null argument makes the whole result null.
				if (para == null) {
					return null;
				}
				// Values are joined by toString with no separator, so (1, 'a') gives '1a'.
				sb.append(para.toString());
			}
			
			return sb.toString();
		}
	}
	
	class ModImpl implements ISqlFunction{
		@Override
		public Object eval(Object[] paras, ISQLEvalContext context) {
			
			// Only the first two arguments are used; the result type follows MathUtils.mod.
			return MathUtils.mod(paras[0], paras[1]);
		}
	}
	
	class AbsImpl implements ISqlFunction{
		@Override
		public Object eval(Object[] paras, ISQLEvalContext context) {
			
			// Only the first argument is used; the result type follows MathUtils.abs.
			return MathUtils.abs(paras[0]);
		}
	}
	
	public static JSqlFunctions getInstance() {
		return instance;
	}
}
