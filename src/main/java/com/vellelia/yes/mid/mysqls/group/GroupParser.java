/*
 * Evaluates grouping formulas for one Group against a GroupEvalContext, using the shared functions
 * of GroupsFunImplMap and one scope kept for the life of the parser. Plain names are read straight
 * from the context whatever object prefix they carry, and assignments, macros, loops and object
 * methods do nothing or yield null. The field-bound functions getCode, getYear and getMonth are
 * resolved against the group's field definitions. The static getDependency lists the names an
 * expression reads without evaluating it.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.util.ArrayList;
import java.util.List;

public class GroupParser implements IEvalEnv<GroupEvalContext> {

	private Parser<GroupEvalContext> parser = null;
	private Group group;

	public GroupParser(Group group) {
		this.parser = new Parser<GroupEvalContext>(GroupsFunImplMap.getInstance());
        this.group = group;
	}

	/**
	 * Created once per parser with no parent, so every eval call on this instance shares it.
	 */
	private EvalScope scope = new EvalScope(null);

	public Object eval(String expr, GroupEvalContext context) throws Throwable {
		return this.parser.eval(this, expr, context, this.scope);
	}

	@Override
	public Object getValue(GroupEvalContext context, EvalScope scope, String obj, String property) throws Throwable {
		// The object name and scope are ignored: every lookup is a plain read of the property from
		// the context.
		return context.getValue(property);
	}

	@Override
	public void setValue(GroupEvalContext obj, EvalScope scope, String members, String property, Object value)
			throws Throwable {
	}

	@Override
	public IEvalContext resolveObject(GroupEvalContext context, EvalScope scope, String obj) throws Throwable {
		return context;
	}

	@Override
	public Object evalObject(GroupEvalContext context, String obj, String method, Object[] args) throws Throwable {
		return null;
	}

	@Override
	public Object checkMacro(GroupEvalContext context, String members, String macro) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(GroupEvalContext context, EvalScope scope, String name, Object target, Object[] args,
			IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(GroupEvalContext context, String property, int loopType, Object args) throws Throwable {
		return null;
	}

	@Override
	public IFunImpl evalFuncImpl(GroupEvalContext context, EvalScope scope, String obj, String name) throws Throwable {
		// obj names a group field of this group; any name that is not a Dict field takes the date
		// branch below, including a name the group does not know.
		GroupField groupField = group.getGroupField(obj);
		if (groupField instanceof DictGroupField) {
			if ("getCode".equals(name)) {
				Object codeObj = context.getValue(obj);
				if (codeObj == null)
					throw new RuntimeException("\u5206\u5e93\u8ba1\u7b97\u6570\u636e\u5e93\u51fa\u9519\uff0c" + obj
							+ "\u7684\u503c\u4e3a\u7a7a,\u8bf7\u8054\u7cfb\u5f00\u53d1\u4eba\u5458\uff0c\u8c22\u8c22\u3002");
				// A Dict field turns the stored code into its caption through the field itself.
				String caption = ((DictGroupField) groupField).getCaption(codeObj);
				return new ReturnValue(caption);
			}
		} else {
			if ("getYear".equals(name)) {
				Integer code = TypeConvertor.toInteger(context.getValue(obj));
				if (code == null)
					throw new RuntimeException("\u5206\u5e93\u8ba1\u7b97\u6570\u636e\u5e93\u51fa\u9519\uff0c" + obj
							+ "\u7684\u503c\u4e3a\u7a7a,\u8bf7\u8054\u7cfb\u5f00\u53d1\u4eba\u5458\uff0c\u8c22\u8c22\u3002");
				int value = 0;
				// Six-digit values are read as yyyyMM and eight-digit ones as yyyyMMdd, so 202305
				// and 20230515 both give 2023; a value outside both ranges yields 0.
				if (code > 190001 && code < 300099) { // yyyyMM
					value = code / 100;
				} else if (code > 19000101 && code < 30009931) { // yyyyMMdd
					value = code / 10000;
				}
				return new ReturnValue(value);
			} else if ("getMonth".equals(name)) {
				Integer code = TypeConvertor.toInteger(context.getValue(obj));
				if (code == null)
					throw new RuntimeException("\u5206\u5e93\u8ba1\u7b97\u6570\u636e\u5e93\u51fa\u9519\uff0c" + obj
							+ "\u7684\u503c\u4e3a\u7a7a,\u8bf7\u8054\u7cfb\u5f00\u53d1\u4eba\u5458\uff0c\u8c22\u8c22\u3002");
				int value = 0;
				if (code > 190001 && code < 300099) { // yyyyMM
					value = code % 100;
				} else if (code > 19000101 && code < 30009931) { // yyyyMMdd
					// Drops the day and keeps the two month digits: 20230515 % 10000 = 515, and
					// 515 / 100 = 5.
					value = code % 10000 / 100;
				}
				return new ReturnValue(value);
			}
		}
		return null;
	}

	public void finish() {
	}
	
	// Collects the names an expression refers to, each once
	public static List<String> getDependency(String expression) {
		List<String> retList = new ArrayList<String> ();
		Lexer lexer = new Lexer();
		if (expression == null || expression.isEmpty())
			return retList;
		lexer.setContent(expression);
		int token = lexer.next();
		String dependency = null;
		while (token != -1) {
			// Token kind 15 contributes its lexical value, and kind 14 contributes its object name
			// only when that name has no dot. Duplicates are skipped, so each name appears once in
			// first-seen order; the lexer returns -1 at the end.
			if (token == 15) {
				dependency = lexer.getLexValue();
				if (!retList.contains(dependency))
					retList.add(dependency);
			} else if (token == 14) {
				dependency = lexer.getObject();
				if (dependency != null&& !dependency.contains(".") && !retList.contains(dependency))
					retList.add(dependency);
			}
			token = lexer.next();
		}
		return retList;
	}
	
}
