/*
 * Evaluates a parsed script tree step by step with an explicit cursor instead of recursion, so
 * evaluation can pause on an asynchronous call and continue later. The cursor is the trio pos,
 * lastPos and direction. Each runRuleN handler, chosen in run by the node's rule index, either
 * moves down into a child with D_Enter or back up to the parent with D_Reverse, and a parent
 * learns which child just finished from lastPos. A walk starts at the first runnable leaf found by
 * findLeafRule, so ancestors are first reached on the way back up. A call or assignment that must
 * wait stores an IDelayDo and stops the loop; resume writes the result in and continues, and the
 * listener hears of success or failure.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Keeps the whole walk state in fields, so one instance drives one evaluation at a time; the
 * environment is reachable both through evalEnv and through the current paras level.
 */
public class AsyncEvaluator<EC extends IEvalContext> implements IExecutor {

	/**
	 * Control arrives at pos from its parent, before any of its children has run.
	 */
	private static final int D_Enter = 0;

	/**
	 * Control returns to pos from the child held in lastPos, whose value is already set.
	 */
	private static final int D_Reverse = 1;

	/**
	 * An arrival that makes a while node (rule 30) leave to its parent at once.
	 */
	private static final int D_Break = 2;

	/**
	 * The walked tree; its root's value is what run returns.
	 */
	private SyntaxTree syntaxTree = null;

	/**
	 * Function implementations looked up by name when the environment supplies none for a call.
	 */
	private IFuncImplMap functionImplMap = null;

	/**
	 * Current evaluation level: environment, scope whose heap holds local variables, and a root
	 * used by rule 32. runFunction replaces it with its parent when a call returns through child
	 * 0.
	 */
	private EvalParas<EC> paras = null;

	/**
	 * Told of success by run and of failure by terminate; may be null, and both places check for
	 * that.
	 */
	private IAsyncListener listener = null;

	/**
	 * Context handed to every rule handler; set by execWithContext, execWithContextEx,
	 * runWithContext or setEvalContext and cleared by terminate.
	 */
	private EC cacheContext = null;

	/**
	 * Node that control last left. When direction is D_Reverse it is the child whose result the
	 * node at pos consumes, passed to handlers as child.
	 */
	private Item lastPos = null;

	/**
	 * Node to run next; null means the walk is over, which isFinish reports.
	 */
	private Item pos = null;

	/**
	 * Starts at -1, matching no direction, until an entry method sets D_Enter.
	 */
	private int direction = -1;

	/**
	 * Function-call node paused on an asynchronous call; resume writes the awaited result into it.
	 */
	private Item asyncItem = null;

	/**
	 * Pending work handed out when the walk pauses; run clears it on each start and resume clears
	 * it before continuing.
	 */
	private IDelayDo delayDo = null;

	/**
	 * Iterator of the rule 34 loop most recently started or advanced; the per-node copy in loops
	 * is the one read when a body finishes.
	 */
	private IObjectLoop loop = null;

	/**
	 * Keyed by node identity, so two loop nodes with equal content still keep separate iterators.
	 */
	private Map<Item, IObjectLoop> loops = new IdentityHashMap<Item, IObjectLoop>();

	/**
	 * Asked after synchronous calls and assignments whether to stop the walk, and handed the
	 * result by resume when it wants a break.
	 */
	private IExecutorHook hook = null;

	/**
	 * Same environment as the one in paras, kept as a raw type; rule 31 uses it for writes to
	 * names not in the heap.
	 */
	private IEvalEnv evalEnv = null;

	private String script = null;

	/**
	 * Builds the first evaluation level from env and scope; no context is stored until a run
	 * method or setEvalContext supplies one.
	 */
	public AsyncEvaluator(IFuncImplMap imm, IEvalEnv<EC> env, SyntaxTree tree, EvalScope scope) {
		this.evalEnv = env;
		this.functionImplMap = imm;
		this.syntaxTree = tree;
		this.paras = new EvalParas<EC>();
		this.paras.setEnv(env);
		this.paras.setScope(scope);
	}

	public void setScript(String script) {
		this.script = script;
	}

	@Override
	public void setListener(IAsyncListener listener) {
		this.listener = listener;
	}

	@Override
	public IAsyncListener getListener() {
		return this.listener;
	}

	public void setEvalContext(EC context) {
		this.cacheContext = context;
	}

	public void setHook(IExecutorHook hook) {
		this.hook = hook;
	}

	/**
	 * Always false here; the walk itself consults hook.needBreak instead.
	 */
	@Override
	public boolean needBreak() {
		return false;
	}

	/**
	 * Starts a fresh walk from the first leaf and runs as far as it can. With delay false, a pause
	 * makes run start the pending IDelayDo itself. The returned root value is final only if the
	 * walk reached the end; otherwise it is whatever the root held at the pause.
	 */
	public Object execWithContext(EC cxt) throws Throwable {
		this.cacheContext = cxt;
		Object o = null;
		lastPos = null;
		pos = findLeafRule();
		direction = D_Enter;
		o = run(false, false);
		return o;
	}

	/**
	 * Same fresh start as execWithContext, but run is told to delay, so a pending IDelayDo is
	 * returned for the caller to start. It is null when the walk finished or stopped without
	 * pending work.
	 */
	public IDelayDo execWithContextEx(EC cxt) throws Throwable {
		this.cacheContext = cxt;
		lastPos = null;
		pos = findLeafRule();
		direction = D_Enter;
		run(true, false);
		return delayDo;
	}

	/**
	 * Rewinds the cursor to the first leaf without running anything; runWithContext then supplies
	 * the context and starts.
	 */
	public void prepare(IEvalContext context) {
		lastPos = null;
		pos = findLeafRule();
		direction = D_Enter;
	}

	/**
	 * Continues from wherever the cursor stands, normally right after prepare, and returns any
	 * pending IDelayDo instead of starting it.
	 */
	public IDelayDo runWithContext(IEvalContext context) throws Throwable {
		this.cacheContext = (EC) context;
		run(true, false);
		return delayDo;
	}

	@Override
	public boolean isFinish() {
		// True once the cursor has left the tree, whether by finishing, a top-level return, or a
		// break with no enclosing loop.
		return pos == null;
	}

	/**
	 * Main loop: sends the node at pos to its handler until the cursor runs out or a handler
	 * returns true. delay decides whether pending work is returned (true) or started here (false).
	 * resumeRun goes to the listener and, when the walk stopped for a hook break with no pending
	 * work, makes the hook resume. Returns the root value.
	 */
	protected Object run(boolean delay, boolean resumeRun) throws Throwable {
		// Cleared on every start so an IDelayDo from an earlier pause is never handed out twice.
		delayDo = null;
		int ruleIndex = -1;
		while (pos != null) {
			boolean async = false;
			Rule rule = pos.getRule();
			ruleIndex = -1;
			// Rule indexes 0 to 39 each have a handler; the handler moves pos itself, which is
			// what advances the loop.
			if (rule != null) {
				ruleIndex = rule.getIndex();
				switch (ruleIndex) {
				case 0:
					async = runRule0(cacheContext, pos, direction, lastPos);
					break;
				case 1:
					async = runRule1(cacheContext, pos, direction, lastPos);
					break;
				case 2:
					async = runRule2(cacheContext, pos, direction, lastPos);
					break;
				case 3:
					async = runRule3(cacheContext, pos, direction, lastPos);
					break;
				case 4:
					async = runRule4(cacheContext, pos, direction, lastPos);
					break;
				case 5:
					async = runRule5(cacheContext, pos, direction, lastPos);
					break;
				case 6:
					async = runRule6(cacheContext, pos, direction, lastPos);
					break;
				case 7:
					async = runRule7(cacheContext, pos, direction, lastPos);
					break;
				case 8:
					async = runRule8(cacheContext, pos, direction, lastPos);
					break;
				case 9:
					async = runRule9(cacheContext, pos, direction, lastPos);
					break;
				case 10:
					async = runRule10(cacheContext, pos, direction, lastPos);
					break;
				case 11:
					async = runRule11(cacheContext, pos, direction, lastPos);
					break;
				case 12:
					async = runRule12(cacheContext, pos, direction, lastPos);
					break;
				case 13:
					async = runRule13(cacheContext, pos, direction, lastPos);
					break;
				case 14:
					async = runRule14(cacheContext, pos, direction, lastPos);
					break;
				case 15:
					async = runRule15(cacheContext, pos, direction, lastPos);
					break;
				case 16:
					async = runRule16(cacheContext, pos, direction, lastPos);
					break;
				case 17:
					async = runRule17(cacheContext, pos, direction, lastPos);
					break;
				case 18:
					async = runRule18(cacheContext, pos, direction, lastPos);
					break;
				case 19:
					async = runRule19(cacheContext, pos, direction, lastPos);
					break;
				case 20:
					async = runRule20(cacheContext, pos, direction, lastPos);
					break;
				case 21:
					async = runRule21(cacheContext, pos, direction, lastPos);
					break;
				case 22:
					async = runRule22(cacheContext, pos, direction, lastPos);
					break;
				case 23:
					async = runRule23(cacheContext, pos, direction, lastPos);
					break;
				case 24:
					async = runRule24(cacheContext, pos, direction, lastPos);
					break;
				case 25:
					async = runRule25(cacheContext, pos, direction, lastPos);
					break;
				case 26:
					async = runRule26(cacheContext, pos, direction, lastPos);
					break;
				case 27:
					async = runRule27(cacheContext, pos, direction, lastPos);
					break;
				case 28:
					async = runRule28(cacheContext, pos, direction, lastPos);
					break;
				case 29:
					async = runRule29(cacheContext, pos, direction, lastPos);
					break;
				case 30:
					async = runRule30(cacheContext, pos, direction, lastPos);
					break;
				case 31:
					async = runRule31(cacheContext, pos, direction, lastPos);
					break;
				case 32:
					async = runRule32(cacheContext, pos, direction, lastPos);
					break;
				case 33:
					async = runRule33(cacheContext, pos, direction, lastPos);
					break;
				case 34:
					async = runRule34(cacheContext, pos, direction, lastPos);
					break;
				case 35:
					async = runRule35(cacheContext, pos, direction, lastPos);
					break;
				case 36:
					async = runRule36(cacheContext, pos, direction, lastPos);
					break;
				case 37:
					async = runRule37(cacheContext, pos, direction, lastPos);
					break;
				case 38:
					async = runRule38(cacheContext, pos, direction, lastPos);
					break;
				case 39:
					async = runRule39(cacheContext, pos, direction, lastPos);
					break;
				}
			} else {
				// A node without a rule ends the walk.
				pos = null;
				direction = D_Reverse;
			}
			if (async) {
				break;
			}
		}
		// Read even after a pause, when the root may not hold its final value yet.
		Object o = this.syntaxTree.getRoot().getValue();
		// Reaching the end with pos null is the only success signal.
		if (pos == null) {
			if (this.listener != null) {
				this.listener.successed(resumeRun, o);
			}
		} else {
			// Stopped early with pending work: when delay is false it is started here, otherwise
			// the caller picks it up from delayDo.
			if (delayDo != null) {
				if (!delay) {
					delayDo.doImpl();
				}
			} else {
				// Stopped by a hook break rather than by pending work; on a resumed run the hook
				// is resumed with a null result.
				if (resumeRun) {
					if (hook != null) {
						hook.resume(null);
					}
				}
			}
		}
		return o;
	}

	/**
	 * Every ordinary move goes through here so lastPos names the node just left. Handlers that
	 * skip a child assign lastPos and pos directly instead, so the next step sees the skipped
	 * child as if it had just returned.
	 */
	private void setPos(Item pos) {
		this.lastPos = this.pos;
		this.pos = pos;
	}

	/**
	 * Start of a fresh walk: the first node that can run without any child running first.
	 */
	private Item findLeafRule() {
		return this.findLeafRule(this.syntaxTree.getRoot());
	}

	/**
	 * Dispatches on the node's rule index; a node without a rule yields null. Leaf rules 17, 18,
	 * 19, 33 and 35 return the node itself, rules 20 to 24, 29, 37 and 38 return null, and the
	 * rest search chosen children. A null result for the root leaves pos null, so the walk ends at
	 * once.
	 */
	private Item findLeafRule(Item factor) {
		Item out = null;
		Rule rule = factor.getRule();
		int ruleIndex = -1;
		if (rule != null) {
			ruleIndex = rule.getIndex();
		}
		switch (ruleIndex) {
		case 0:
			out = findLeafRule0(factor);
			break;
		case 1:
			out = findLeafRule1(factor);
			break;
		case 2:
			out = findLeafRule2(factor);
			break;
		case 3:
			out = findLeafRule3(factor);
			break;
		case 4:
			out = findLeafRule4(factor);
			break;
		case 5:
			out = findLeafRule5(factor);
			break;
		case 6:
			out = findLeafRule6(factor);
			break;
		case 7:
			out = findLeafRule7(factor);
			break;
		case 8:
			out = findLeafRule8(factor);
			break;
		case 9:
			out = findLeafRule9(factor);
			break;
		case 10:
			out = findLeafRule10(factor);
			break;
		case 11:
			out = findLeafRule11(factor);
			break;
		case 12:
			out = findLeafRule12(factor);
			break;
		case 13:
			out = findLeafRule13(factor);
			break;
		case 14:
			out = findLeafRule14(factor);
			break;
		case 15:
			out = findLeafRule15(factor);
			break;
		case 16:
			out = findLeafRule16(factor);
			break;
		case 17:
			out = findLeafRule17(factor);
			break;
		case 18:
			out = findLeafRule18(factor);
			break;
		case 19:
			out = findLeafRule19(factor);
			break;
		case 20:
			out = findLeafRule20(factor);
			break;
		case 21:
			out = findLeafRule21(factor);
			break;
		case 22:
			out = findLeafRule22(factor);
			break;
		case 23:
			out = findLeafRule23(factor);
			break;
		case 24:
			out = findLeafRule24(factor);
			break;
		case 25:
			out = findLeafRule25(factor);
			break;
		case 26:
			out = findLeafRule26(factor);
			break;
		case 27:
			out = findLeafRule27(factor);
			break;
		case 28:
			out = findLeafRule28(factor);
			break;
		case 29:
			out = findLeafRule29(factor);
			break;
		case 30:
			out = findLeafRule30(factor);
			break;
		case 31:
			out = findLeafRule31(factor);
			break;
		case 32:
			out = findLeafRule32(factor);
			break;
		case 33:
			out = findLeafRule33(factor);
			break;
		case 34:
			out = findLeafRule34(factor);
			break;
		case 35:
			out = findLeafRule35(factor);
			break;
		case 36:
			out = findLeafRule36(factor);
			break;
		case 37:
			out = findLeafRule37(factor);
			break;
		case 38:
			out = findLeafRule38(factor);
			break;
		case 39:
			out = findLeafRule39(factor);
			break;
		}
		return out;
	}

	private Item findLeafRule0(Item factor) {
		return this.findLeafRule(factor.getFactor(0));
	}

	/**
	 * Pass-through node with one child at index 0: entering goes down, returning copies the
	 * child's value up. prepare runs on both arrivals because the ancestors of the start leaf are
	 * never entered, only returned to.
	 */
	protected boolean runRule0(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			Item E = factor.getFactor(0);
			factor.setValue(E.getValue());
			this.setPos(factor.getParent());
			direction = D_Reverse;
		}
		return false;
	}

	private Item findLeafRule1(Item factor) {
		// Left part first; only when it holds nothing runnable does the search go on to index 2.
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Statement list with statements at even indexes. Each finished statement's value becomes the
	 * list's value, so the list yields the last one. Example: 5 children give (5 + 1) / 2 = 3
	 * statements at 0, 2 and 4, and a return from index (3 - 1) * 2 = 4 ends the list.
	 */
	protected boolean runRule1(EC cxt, Item factor, int dir, Item child) throws Throwable {
		// Computed once per node on whatever arrival comes first, since the first arrival may be a
		// return rather than an enter.
		if (!factor.isPrepared()) {
			factor.prepare();
			int lexCount = factor.getChildCount();
			int rc = (lexCount + 1) / 2;
			factor.setAh(rc);
		}

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int expLength = factor.getAh();
			int lastIndex = (expLength - 1) * 2;
			int index = child.getIndexInParent();
			// Intermediate statements store their value too; later ones overwrite it.
			factor.setValue(child.getValue());
			if (index == lastIndex) {
				this.setPos(factor.getParent());
				direction = D_Reverse;
			} else {
				int nextIndex = index + 2;
				this.setPos(factor.getFactor(nextIndex));
				direction = D_Enter;
			}
		}
		return false;
	}

	private Item findLeafRule2(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Addition. After the left operand at index 0 returns, the right one at index 2 runs; when it
	 * returns the result is built by the shared type code. Code 1 adds as Long (2 and 3 give 5),
	 * code 2 joins string forms ("a" and "b" give "ab"), code 4 adds as BigDecimal. Any other code
	 * stores no new value.
	 */
	protected boolean runRule2(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			// Index 2 means both operands are ready; any other index, that is the left operand,
			// moves on to index + 2.
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType(E1.getValue(), E2.getValue());

				switch (dataType) {
				case 1:
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(l1 + l2);
					break;
				case 2: {
					String s1 = TypeConvertor.toString(E1.getValue());
					String s2 = TypeConvertor.toString(E2.getValue());
					factor.setValue(s1 + s2);
					break;
				}
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					factor.setValue(d1.add(d2));
					break;
				}
				}
				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule3(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Subtraction with Long under code 1 or BigDecimal under code 4, e.g. 7 and 10 under code 1
	 * give -3. There is no string case, so every other code leaves the value as it is.
	 */
	protected boolean runRule3(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType(E1.getValue(), E2.getValue());

				switch (dataType) {
				case 1:
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(l1 - l2);
					break;
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					factor.setValue(d1.subtract(d2));
					break;
				}
				}
				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule4(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Multiplication, shaped like subtraction: Long under code 1, BigDecimal under code 4. Long
	 * products beyond its range wrap around, following Java arithmetic.
	 */
	protected boolean runRule4(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType(E1.getValue(), E2.getValue());

				switch (dataType) {
				case 1:
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(l1 * l2);
					break;
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					factor.setValue(d1.multiply(d2));
					break;
				}
				}
				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule5(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Division. Under code 1 the Long quotient truncates toward zero, so 7 / 2 gives 3 and -7 / 2
	 * gives -3. Under code 4 the BigDecimal quotient keeps 10 decimal places rounded half down, so
	 * 1 / 3 gives 0.3333333333. A zero divisor throws ArithmeticException in both cases.
	 */
	protected boolean runRule5(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType(E1.getValue(), E2.getValue());

				switch (dataType) {
				case 1:
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(l1 / l2);
					break;
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					factor.setValue(d1.divide(d2, 10, BigDecimal.ROUND_HALF_DOWN));
					break;
				}
				}
				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule6(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * String-only join: just type code 2 produces a value, joining both operands' string forms.
	 */
	protected boolean runRule6(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType(E1.getValue(), E2.getValue());

				switch (dataType) {
				case 2: {
					String s1 = TypeConvertor.toString(E1.getValue());
					String s2 = TypeConvertor.toString(E2.getValue());
					factor.setValue(s1 + s2);
					break;
				}
				}
				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule7(Item factor) {
		return this.findLeafRule(factor.getFactor(1));
	}

	/**
	 * Bracketed form: the inner expression sits at index 1 and its value passes up unchanged.
	 */
	protected boolean runRule7(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(1));
			direction = D_Enter;
		} else {
			Item E = factor.getFactor(1);
			factor.setValue(E.getValue());
			this.setPos(factor.getParent());
			direction = D_Reverse;
		}
		return false;
	}

	private Item findLeafRule8(Item factor) {
		return this.findLeafRule(factor.getFactor(1));
	}

	/**
	 * Negates the Boolean form of the expression at index 1.
	 */
	protected boolean runRule8(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(1));
			direction = D_Enter;
		} else {
			Item E = factor.getFactor(1);
			Boolean value = TypeConvertor.toBoolean(E.getValue());
			factor.setValue(!value);
			this.setPos(factor.getParent());
			direction = D_Reverse;
		}
		return false;
	}

	private Item findLeafRule9(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Logical or with short-circuit. A left operand that converts to true makes the node true and
	 * returns without visiting index 2. Only a false left operand lets the right one run, and the
	 * result is then left || right.
	 */
	protected boolean runRule9(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
				Boolean b2 = TypeConvertor.toBoolean(E2.getValue());
				factor.setValue(b1 || b2);
				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			// Reached when the left operand at index 0 returns.
			default: {
				Item E1 = factor.getFactor(0);
				Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
				if (b1) {
					factor.setValue(true);
					this.setPos(factor.getParent());
					direction = D_Reverse;
				} else {
					this.setPos(factor.getFactor(index + 2));
					direction = D_Enter;
				}
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule10(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Logical and with short-circuit. A false left operand makes the node false at once; only a
	 * true one lets index 2 run.
	 */
	protected boolean runRule10(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
				Boolean b2 = TypeConvertor.toBoolean(E2.getValue());
				factor.setValue(b1 && b2);
				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				Item E1 = factor.getFactor(0);
				Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
				if (!b1) {
					factor.setValue(false);
					this.setPos(factor.getParent());
					direction = D_Reverse;
				} else {
					this.setPos(factor.getFactor(index + 2));
					direction = D_Enter;
				}
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule11(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Equality by the type code from getCompatibleType4Logic. Strings compare ignoring case ("A"
	 * equals "a"). BigDecimal uses compareTo, so 1.0 equals 1.00. Dates count two nulls as equal
	 * and one null as unequal. Under any other code the same null rule holds, and two non-null
	 * values leave the value as it is.
	 */
	protected boolean runRule11(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType4Logic(E1.getValue(), E2.getValue());
				switch (dataType) {

				case 6: {
					Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
					Boolean b2 = TypeConvertor.toBoolean(E2.getValue());
					factor.setValue(b1.equals(b2));
					break;
				}

				case 3: {
					Date d1 = TypeConvertor.toDate(E1.getValue());
					Date d2 = TypeConvertor.toDate(E2.getValue());
					if (d1 == null) {
						if (d2 == null) {
							factor.setValue(true);
						} else {
							factor.setValue(false);
						}
					} else {
						if (d2 == null) {
							factor.setValue(false);
						} else {
							factor.setValue(d1.equals(d2));
						}

					}
					break;
				}
				case 1: {
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(l1.equals(l2));
					break;
				}
				case 2: {
					String s1 = TypeConvertor.toString(E1.getValue());
					String s2 = TypeConvertor.toString(E2.getValue());
					factor.setValue(s1.equalsIgnoreCase(s2));
					break;
				}
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					factor.setValue(0 == d1.compareTo(d2));
					break;
				}
				default:
					if (E1.getValue() == null && E2.getValue() == null) {
						factor.setValue(true);
					} else if (E1.getValue() == null && E2.getValue() != null) {
						factor.setValue(false);
					} else if (E1.getValue() != null && E2.getValue() == null) {
						factor.setValue(false);
					}
					break;
				}

				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule12(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Inequality, the inverse of rule 11 for codes 6, 3, 1, 2 and 4. For dates a null left side
	 * gives true only when the right side is non-null. A non-null left side with a null right side
	 * gives true, because Date.equals(null) is false.
	 */
	protected boolean runRule12(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType4Logic(E1.getValue(), E2.getValue());
				switch (dataType) {

				case 6: {
					Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
					Boolean b2 = TypeConvertor.toBoolean(E2.getValue());
					factor.setValue(!b1.equals(b2));
					break;
				}
				case 3: {
					Date d1 = TypeConvertor.toDate(E1.getValue());
					Date d2 = TypeConvertor.toDate(E2.getValue());
					if (d1 == null) {
						factor.setValue(d2 != null ? true : false);
					} else {
						factor.setValue(!d1.equals(d2));
					}
					break;
				}
				case 1: {
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(!l1.equals(l2));
					break;
				}
				case 2: {
					String s1 = TypeConvertor.toString(E1.getValue());
					String s2 = TypeConvertor.toString(E2.getValue());
					factor.setValue(!s1.equalsIgnoreCase(s2));
					break;
				}
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					factor.setValue(0 != d1.compareTo(d2));
					break;
				}
				}

				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule13(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Greater-than. Booleans order false before true, so true > false holds. For dates a null left
	 * side is never greater, and a non-null left side beats a null right side. Strings compare
	 * ignoring case; BigDecimal uses compareTo, so 2.50 > 2.5 is false.
	 */
	protected boolean runRule13(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				// Two null operands produce false and control moves to the parent.
				if (E1.getValue() == null && E2.getValue() == null) {
					factor.setValue(false);
					factor.setUntouched(false);
					this.setPos(factor.getParent());
					direction = D_Reverse;
					break;
				}
				int dataType = TypeCheck.getCompatibleType4Logic(E1.getValue(), E2.getValue());
				switch (dataType) {
				case 6: {
					Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
					Boolean b2 = TypeConvertor.toBoolean(E2.getValue());
					factor.setValue(0 < b1.compareTo(b2));
					break;
				}

				case 3: {
					Date d1 = TypeConvertor.toDate(E1.getValue());
					Date d2 = TypeConvertor.toDate(E2.getValue());
					if (d1 == null) {
						factor.setValue(false);
					} else if (d2 == null) {
						factor.setValue(true);
					} else {
						factor.setValue(0 < d1.compareTo(d2));
					}
					break;
				}
				case 1: {
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(l1 > l2);
					break;
				}
				case 2: {
					String s1 = TypeConvertor.toString(E1.getValue());
					String s2 = TypeConvertor.toString(E2.getValue());
					factor.setValue(0 < s1.compareToIgnoreCase(s2));
					break;
				}
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					factor.setValue(0 < d1.compareTo(d2));
					break;
				}
				}

				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule14(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Greater-or-equal. For dates two nulls give true, a null left side against a non-null right
	 * side gives false, and a null right side gives true. Other codes use the rule 13 ordering
	 * plus equality, e.g. "abc" >= "ABC" is true since case is ignored.
	 */
	protected boolean runRule14(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType4Logic(E1.getValue(), E2.getValue());
				switch (dataType) {
				case 6: {
					Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
					Boolean b2 = TypeConvertor.toBoolean(E2.getValue());
					factor.setValue(0 <= b1.compareTo(b2));
					break;
				}
				case 3: {
					Date d1 = TypeConvertor.toDate(E1.getValue());
					Date d2 = TypeConvertor.toDate(E2.getValue());
					if (d1 == null) {
						factor.setValue(d2 == null ? true : false);
					} else if (d2 == null) {
						factor.setValue(true);
					} else {
						int compareResult = d1.compareTo(d2);
						factor.setValue(0 < compareResult || 0 == compareResult);
					}
					break;
				}
				case 1: {
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(l1 >= l2);
					break;
				}
				case 2: {
					String s1 = TypeConvertor.toString(E1.getValue());
					String s2 = TypeConvertor.toString(E2.getValue());
					int compareResult = s1.compareToIgnoreCase(s2);
					factor.setValue(0 < compareResult || 0 == compareResult);
					break;
				}
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					int compareResult = d1.compareTo(d2);
					factor.setValue(0 < compareResult || 0 == compareResult);
					break;
				}
				}

				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule15(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Less-than. For dates a null left side is less than any non-null right side, and nothing is
	 * less than a null right side, so two nulls give false. Strings compare ignoring case;
	 * BigDecimal uses compareTo.
	 */
	protected boolean runRule15(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType4Logic(E1.getValue(), E2.getValue());
				switch (dataType) {
				case 6: {
					Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
					Boolean b2 = TypeConvertor.toBoolean(E2.getValue());
					factor.setValue(0 > b1.compareTo(b2));
					break;
				}

				case 3: {
					Date d1 = TypeConvertor.toDate(E1.getValue());
					Date d2 = TypeConvertor.toDate(E2.getValue());
					if (d1 == null) {
						factor.setValue(d2 != null ? true : false);
					} else if (d2 == null) {
						factor.setValue(false);
					} else {
						factor.setValue(0 > d1.compareTo(d2));
					}
					break;
				}
				case 1: {
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(l1 < l2);
					break;
				}
				case 2: {
					String s1 = TypeConvertor.toString(E1.getValue());
					String s2 = TypeConvertor.toString(E2.getValue());
					factor.setValue(0 > s1.compareToIgnoreCase(s2));
					break;
				}
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					factor.setValue(0 > d1.compareTo(d2));
					break;
				}
				}

				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	private Item findLeafRule16(Item factor) {
		Item out = this.findLeafRule(factor.getFactor(0));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(2));
		}
		return out;
	}

	/**
	 * Less-or-equal. For dates a null left side always gives true, two nulls included, and a
	 * non-null left side against a null right side gives false.
	 */
	protected boolean runRule16(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(0));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			switch (index) {
			case 2: {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				int dataType = TypeCheck.getCompatibleType4Logic(E1.getValue(), E2.getValue());
				switch (dataType) {
				case 6: {
					Boolean b1 = TypeConvertor.toBoolean(E1.getValue());
					Boolean b2 = TypeConvertor.toBoolean(E2.getValue());
					factor.setValue(0 >= b1.compareTo(b2));
					break;
				}
				case 3: {
					Date d1 = TypeConvertor.toDate(E1.getValue());
					Date d2 = TypeConvertor.toDate(E2.getValue());
					if (d1 == null) {
						factor.setValue(true);
					} else if (d2 == null) {
						factor.setValue(false);
					} else {
						int compareResult = d1.compareTo(d2);
						factor.setValue(0 > compareResult || 0 == compareResult);
					}
					break;
				}
				case 1: {
					Long l1 = TypeConvertor.toLong(E1.getValue());
					Long l2 = TypeConvertor.toLong(E2.getValue());
					factor.setValue(l1 <= l2);
					break;
				}
				case 2: {
					String s1 = TypeConvertor.toString(E1.getValue());
					String s2 = TypeConvertor.toString(E2.getValue());
					int compareResult = s1.compareToIgnoreCase(s2);
					factor.setValue(0 > compareResult || 0 == compareResult);
					break;
				}
				case 4: {
					BigDecimal d1 = TypeConvertor.toBigDecimal(E1.getValue());
					BigDecimal d2 = TypeConvertor.toBigDecimal(E2.getValue());
					int compareResult = d1.compareTo(d2);
					factor.setValue(0 > compareResult || 0 == compareResult);
					break;
				}
				}

				this.setPos(factor.getParent());
				direction = D_Reverse;
				break;
			}
			default: {
				this.setPos(factor.getFactor(index + 2));
				direction = D_Enter;
				break;
			}
			}
		}
		return false;
	}

	/**
	 * Constants can start a walk because they need no children.
	 */
	private Item findLeafRule17(Item factor) {
		return factor;
	}

	/**
	 * Copies the literal held by child 0 and returns to the parent whatever the arrival direction.
	 */
	protected boolean runRule17(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		Item constFactor = factor.getFactor(0);
		factor.setValue(constFactor.getValue());
		this.setPos(factor.getParent());
		direction = D_Reverse;
		return false;
	}

	private Item findLeafRule18(Item factor) {
		return factor;
	}

	/**
	 * Identifier read. A variable in the current scope's heap wins, and a heap variable holding
	 * null still counts as found. Only when the heap lacks the name is the environment asked, with
	 * the identifier's optional object qualifier.
	 */
	protected boolean runRule18(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		Item idFactor = factor.getFactor(0);
		String object = idFactor.getObj();
		String id = idFactor.getLexValue();
		boolean found = false;
		Object value = null;
		EvalScope scope = paras.getScope();
		IEvalEnv<EC> evalEnv = paras.getEnv();
		Heap heap = scope.getHeap();
		if (heap.containVariable(id)) {
			value = heap.getVariable(id);
			found = true;
		}
		if (!found) {
			value = evalEnv.getValue(cxt, scope, object, id);
		}

		factor.setValue(value);
		this.setPos(factor.getParent());
		direction = D_Reverse;
		return false;
	}

	/**
	 * Function call, used by rule 19 with postfixCount 0. Arguments sit at indexes 2, 4, 6 and so
	 * on after the name at 0, and run one at a time; control functions decide after each argument
	 * whether the next one runs or is skipped. After the last argument returns, or at once when
	 * there are none, the call goes to an implementation, a macro or the environment. Returns true
	 * to stop the walk.
	 */
	private boolean runFunction(EC cxt, Item factor, int dir, Item child, int postfixCount) throws Throwable {
		if (!factor.isPrepared()) {
			factor.prepare();
			// 将内部的函数参数个数确定，AH为内部函数参数个数，
			int paraLength = (factor.getChildCount() - postfixCount - 2) / 2;
			// Example: 6 children and no postfix give (6 - 0 - 2) / 2 = 2 arguments at indexes 2
			// and 4; 3 children give 0.
			factor.setAh(paraLength);

			Item Q = factor.getFactor(0);
			String name = Q.getLexValue();
			boolean isCtrl = Q.isCtrl();
			// Bh holds the argument policy: 0 for a control function named iif in any case, 1 for
			// other control functions, -1 for ordinary calls.
			if (isCtrl) {
				if ("iif".equalsIgnoreCase(name)) {
					factor.setBh(0);
				} else {
					factor.setBh(1);
				}
			} else {
				factor.setBh(-1);
			}
		}

		boolean paraPrepared = false;

		if (direction == D_Enter) {
			factor.reset();
			int paraLength = factor.getAh();
			// With no arguments the call is made on this same step.
			if (paraLength > 0) {
				this.setPos(factor.getFactor(2));
				direction = D_Enter;
			} else {
				paraPrepared = true;
			}
		} else {
			int paraLength = factor.getAh();
			int ctrlIndex = factor.getBh();
			int index = child.getIndexInParent();
			int paraIndex = (index - 2) / 2;
			// A return from the name node at index 0 ends the call. The value comes from that
			// node's first child, and the evaluation level is popped to its parent.
			if (index == 0) {
				Item Q = factor.getFactor(0);
				Item m = Q.getFactor(0);
				factor.setValue(m.getValue());
				this.paras = this.paras.getParent();
				this.setPos(factor.getParent());
				direction = D_Reverse;
			} else if (paraIndex == paraLength - 1) {
				paraPrepared = true;
			} else {
				// iif: argument 0 is the condition. True runs argument 1 and then skips argument
				// 2; false skips argument 1 and runs argument 2. With a false condition the steps
				// are index 2, a faked return from 4, then 6, then the call.
				if (ctrlIndex == 0) {
					Item C = factor.getFactor(2);
					boolean controlValue = TypeConvertor.toBoolean(C.getValue());
					if (paraIndex == 0) {
						if (controlValue) {
							this.setPos(factor.getFactor(4));
							direction = D_Enter;
						} else {
							lastPos = factor.getFactor(4);
							pos = factor;
							direction = D_Reverse;
						}
					} else if (paraIndex == 1) {
						if (controlValue) {
							lastPos = factor.getFactor(6);
							pos = factor;
							direction = D_Reverse;
						} else {
							this.setPos(factor.getFactor(6));
							direction = D_Enter;
						}
					}
				} else if (ctrlIndex == 1) {
					// Other control functions alternate condition and value arguments. Once the
					// node's As is 1, every remaining argument is skipped. Otherwise a condition
					// (even paraIndex) that converts to true lets the following value run and a
					// false one skips it, while a value (odd paraIndex) always lets the next
					// condition run.
					int handled = factor.getAs();
					if (handled == 1) {
						lastPos = factor.getFactor(index + 2);
						pos = factor;
						direction = D_Reverse;
					} else if (paraIndex % 2 == 0) {
						Item C = factor.getFactor(index);
						boolean controlValue = TypeConvertor.toBoolean(C.getValue());
						if (controlValue) {
							this.setPos(factor.getFactor(index + 2));
							direction = D_Enter;
						} else {
							lastPos = factor.getFactor(index + 2);
							pos = factor;
							direction = D_Reverse;
						}
					} else {
						this.setPos(factor.getFactor(index + 2));
						direction = D_Enter;
					}

				} else {
					// Ordinary calls run every argument in order.
					this.setPos(factor.getFactor(index + 2)); // 此处向下跳跃
					direction = D_Enter;
				}

			}
		}

		boolean async = false;
		Boolean syncBreak = false;

		if (paraPrepared) {
			int paraLength = factor.getAh();
			Object[] arguments = new Object[paraLength];

			// Skipped arguments are still read here, with whatever value they hold.
			for (int i = 0; i < paraLength; i++) {
				Item P = factor.getFactor(2 + i * 2);
				arguments[i] = P.getValue();
			}

			Item Q = factor.getFactor(0);
			String name = Q.getLexValue();
			String object = Q.getObj();
			IFunImpl impl = null;
			IEvalContext newContext = null;

			IEvalEnv<EC> evalEnv = this.paras.getEnv();
			EvalScope scope = this.paras.getScope();

			// A qualified call resolves the object to a context and asks the environment for an
			// implementation, then falls back to the shared map by name; an unqualified call uses
			// only the map.
			if (object != null) {
				newContext = evalEnv.resolveObject(cxt, scope, object);
				impl = evalEnv.evalFuncImpl(cxt, scope, object, name);

				if (impl == null) {
					impl = this.functionImplMap.getFunctionImpl(name);
				}
			} else {
				impl = this.functionImplMap.getFunctionImpl(name);
			}

			Object result = null;

			if (impl != null) {
				if (object != null) {
					// With a resolved object context the implementation runs against that context
					// rather than cxt.
					if (newContext != null) {
						async = impl.checkAsync(name, newContext, arguments);
						factor.setDispatched(true);
						// Asynchronous: the node is kept in asyncItem and an AsyncFunDo is queued;
						// pos stays on this node so resume can climb from it.
						if (async) {
							asyncItem = factor;
							delayDo = new AsyncFunDo(impl, name, newContext, arguments, this);
						} else {
							result = impl.eval(name, newContext, arguments, this);
							if (hook != null) {
								// A hook break after a synchronous call stops the walk, but the
								// cursor still moves to the parent below, so a later run continues
								// after this call.
								if (hook.needBreak()) {
									async = true;
									syncBreak = true;
								}
							}
						}
					} else {
						// A qualifier that resolves to no context is handed to the environment as
						// an object call.
						result = evalEnv.evalObject(cxt, object, name, arguments);
					}
				} else {
					async = impl.checkAsync(name, cxt, arguments);
					factor.setDispatched(true);
					if (async) {
						asyncItem = factor;
						delayDo = new AsyncFunDo(impl, name, cxt, arguments, this);
					} else {
						result = impl.eval(name, cxt, arguments, this);
						if (hook != null) {
							if (hook.needBreak()) {
								async = true;
								syncBreak = true;
							}
						}
					}
				}
			} else {
				// No implementation: look for a macro under the name, first with checkMacro, then
				// with checkMacroByWeb, in the object's context when there is one.
				IEvalContext macroContext = newContext;
				if (macroContext == null) {
					macroContext = cxt;
				}

				Object macro = ((IEvalEnv<EC>) evalEnv).checkMacro(macroContext, name);
				if (macro == null) {
					macro = ((IEvalEnv<EC>) evalEnv).checkMacroByWeb(macroContext, name);
				}

				if (macro != null) {
					factor.setDispatched(true);
					result = evalEnv.evalMacro(factor, macroContext, macro, arguments, this);
				} else {
					// Neither implementation nor macro: an unqualified name fails with
					// ParserException code 5 and the UnImplementedFunction message, while a
					// qualified one is passed to the environment.
					if (object == null) {
						throw new ParserException(
								5,
								SimpleStringFormat.format(StringTable.getString(null, "", "UnImplementedFunction"),
										name));
					}
					result = evalEnv.evalObject(cxt, object, name, arguments);
				}
			}

			// For an asynchronous call result is still null here; resume overwrites it later.
			factor.setValue(result);

			// Only a truly asynchronous call leaves pos on this node.
			if (!async) {

				this.setPos(factor.getParent());
				direction = D_Reverse;

			} else {
				if (syncBreak) {
					this.setPos(factor.getParent());
					direction = D_Reverse;
				}
			}
		}
		return async;
	}

	private Item findLeafRule19(Item factor) {
		return factor;
	}

	/**
	 * Function call with postfixCount 0.
	 */
	protected boolean runRule19(EC cxt, Item factor, int dir, Item child) throws Throwable {
		return runFunction(cxt, factor, dir, child, 0);
	}

	/**
	 * Nothing here can start a walk, so a parent searching its children moves on to the next one.
	 */
	private Item findLeafRule20(Item factor) {
		return null;
	}

	/**
	 * Returns straight to the parent and leaves the node's value as it is; rules 21 to 24 and 29
	 * behave the same way.
	 */
	protected boolean runRule20(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();
		}
		this.setPos(factor.getParent());
		direction = D_Reverse;
		return false;
	}

	private Item findLeafRule21(Item factor) {
		return null;
	}

	protected boolean runRule21(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();

		}
		this.setPos(factor.getParent());
		direction = D_Reverse;
		return false;
	}

	private Item findLeafRule22(Item factor) {
		return null;
	}

	protected boolean runRule22(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();

		}
		this.setPos(factor.getParent());
		direction = D_Reverse;
		return false;
	}

	private Item findLeafRule23(Item factor) {
		return null;
	}

	protected boolean runRule23(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();
		}
		this.setPos(factor.getParent());
		direction = D_Reverse;
		return false;
	}

	private Item findLeafRule24(Item factor) {
		return null;
	}

	protected boolean runRule24(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();
		}
		this.setPos(factor.getParent());
		direction = D_Reverse;
		return false;
	}

	private Item findLeafRule25(Item factor) {
		return this.findLeafRule(factor.getFactor(3));
	}

	/**
	 * Variable declaration: the name is the lexeme at index 1 and the initial value is the
	 * expression at index 3. When it returns, addVariable stores the value in the current heap;
	 * this node's own value is not set.
	 */
	protected boolean runRule25(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(3));
			direction = D_Enter;
		} else {
			Item id = factor.getFactor(1);
			Item E = factor.getFactor(3);
			EvalScope scope = this.paras.getScope();
			scope.getHeap().addVariable(id.getLexValue(), E.getValue());
			this.setPos(factor.getParent());
			direction = D_Reverse;
		}
		return false;
	}

	private Item findLeafRule26(Item factor) {
		// Condition first, then body.
		Item out = this.findLeafRule(factor.getFactor(2));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(5));
		}
		return out;
	}

	/**
	 * Conditional without alternative: condition at 2, body at 5. A false condition skips the body
	 * by faking its return, after which the node takes the body item's value as it stands.
	 */
	protected boolean runRule26(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(2));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			if (index == 2) {
				Item E = factor.getFactor(2);
				if (TypeConvertor.toBoolean(E.getValue())) {
					this.setPos(factor.getFactor(5));
					direction = D_Enter;
				} else {
					lastPos = factor.getFactor(5);
					pos = factor;
					direction = D_Reverse;
				}
			} else if (index == 5) {
				this.setPos(factor.getParent());
				direction = D_Reverse;
				Item SL = factor.getFactor(5);
				factor.setValue(SL.getValue());
			}
		}
		return false;
	}

	private Item findLeafRule27(Item factor) {
		// Condition, then the first branch, then the second.
		Item out = this.findLeafRule(factor.getFactor(2));
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(5));
		}
		if (out == null) {
			out = this.findLeafRule(factor.getFactor(9));
		}
		return out;
	}

	/**
	 * Two-branch conditional: condition at 2, branches at 5 and 9. A true condition gives 2, 5,
	 * then a faked return of 9; a false one gives 2, a faked return of 5, then 9. The last step
	 * copies the value of the branch the condition picked.
	 */
	protected boolean runRule27(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(2));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			if (index == 2) {
				Item E = factor.getFactor(2);
				if (TypeConvertor.toBoolean(E.getValue())) {
					this.setPos(factor.getFactor(5));
					direction = D_Enter;
				} else {
					lastPos = factor.getFactor(5);
					pos = factor;
					direction = D_Reverse;
				}
			} else if (index == 5) {
				// Re-reads the condition because the return from 5 may be real or faked.
				Item E = factor.getFactor(2);
				if (TypeConvertor.toBoolean(E.getValue())) {
					lastPos = factor.getFactor(9);
					pos = factor;
					direction = D_Reverse;
				} else {
					this.setPos(factor.getFactor(9));
					direction = D_Enter;
				}
			} else if (index == 9) {
				Item E = factor.getFactor(2);
				if (TypeConvertor.toBoolean(E.getValue())) {
					Item SL1 = factor.getFactor(5);
					factor.setValue(SL1.getValue());
				} else {
					Item SL2 = factor.getFactor(9);
					factor.setValue(SL2.getValue());
				}
				this.setPos(factor.getParent());
				direction = D_Reverse;
			}
		}
		return false;
	}

	private Item findLeafRule28(Item factor) {
		return this.findLeafRule(factor.getFactor(2));
	}

	/**
	 * Same layout and flow as rule 26, with the body's value copied before moving up.
	 */
	protected boolean runRule28(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(2));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			if (index == 2) {
				Item E = factor.getFactor(2);
				if (TypeConvertor.toBoolean(E.getValue())) {
					this.setPos(factor.getFactor(5));
					direction = D_Enter;
				} else {
					lastPos = factor.getFactor(5);
					pos = factor;
					direction = D_Reverse;
				}
			} else if (index == 5) {
				Item SL = factor.getFactor(5);
				factor.setValue(SL.getValue());
				this.setPos(factor.getParent());
				direction = D_Reverse;
			}
		}
		return false;
	}

	private Item findLeafRule29(Item factor) {
		return null;
	}

	protected boolean runRule29(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();

		}
		this.setPos(factor.getParent());
		direction = D_Reverse;
		return false;
	}

	private Item findLeafRule30(Item factor) {
		return this.findLeafRule(factor.getFactor(2));
	}

	/**
	 * While loop: condition at 2, body at 5. Each finished body sends control back into the
	 * condition, and a false condition leaves to the parent. A rule 33 node inside climbs past
	 * this node instead of returning into it.
	 */
	protected boolean runRule30(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(2));
			direction = D_Enter;
		} else if (direction == D_Break) {
			this.setPos(factor.getParent());
			direction = D_Reverse;
		} else {
			int index = child.getIndexInParent();
			if (index == 2) {
				Item E = factor.getFactor(2);
				if (TypeConvertor.toBoolean(E.getValue())) {
					this.setPos(factor.getFactor(5));
					direction = D_Enter;
				} else {
					this.setPos(factor.getParent());
					direction = D_Reverse;
				}
			} else if (index == 5) {
				this.setPos(factor.getFactor(2));
				direction = D_Enter;
			}
		}
		return false;
	}

	private Item findLeafRule31(Item factor) {
		return this.findLeafRule(factor.getFactor(0));
	}

	/**
	 * Assignment: target at 0, value at 2. When the target's first child has rule-factor ID 15 the
	 * target is not run and its lexeme is the name. Otherwise the target runs first and its value,
	 * as a string, is the name.
	 */
	protected boolean runRule31(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		boolean async = false;
		if (direction == D_Enter) {
			factor.reset();
			Item E1 = factor.getFactor(0);
			Item idFactor = E1.getFactor(0);
			if (idFactor.getRuleFactor().getID() == 15) {
				this.setPos(factor.getFactor(2));
				direction = D_Enter;
			} else {
				this.setPos(factor.getFactor(0));
				direction = D_Enter;
			}
		} else {
			int index = child.getIndexInParent();
			if (index == 0) {
				this.setPos(factor.getFactor(2));
				direction = D_Enter;
			} else if (index == 2) {
				Item E1 = factor.getFactor(0);
				Item E2 = factor.getFactor(2);
				Item idFactor = E1.getFactor(0);
				String object = idFactor.getObj();
				String id = null;
				if (idFactor.getRuleFactor().getID() == 15) {
					id = idFactor.getLexValue();
				} else {
					id = TypeConvertor.toString(E1.getValue());
				}
				EvalScope scope = this.paras.getScope();
				Heap heap = scope.getHeap();
				// A name already in the heap is updated there and the environment is not
				// consulted.
				if (heap.containVariable(id)) {
					heap.addVariable(id, E2.getValue());
					factor.setValue(E2.getValue());
					this.setPos(factor.getParent());
					direction = D_Reverse;
				} else {
					// Otherwise the environment does the write through an IDelayDo. A delayed one
					// stops the walk with pos still here, for run or the caller to start. An
					// immediate one runs now and is cleared so run does not start it again.
					delayDo = evalEnv.setValue(cxt, this.paras.getScope(), object, id, E2.getValue(), this);
					if (delayDo.checkDelay()) {
						async = true;
					} else {
						delayDo.doImpl();
						delayDo = null;
						factor.setValue(E2.getValue());
						this.setPos(factor.getParent());
						direction = D_Reverse;
						if (hook != null) {
							if (hook.needBreak()) {
								async = true;
							}
						}
					}
				}
			}
		}
		return async;
	}

	private Item findLeafRule32(Item factor) {
		return this.findLeafRule(factor.getFactor(1));
	}

	/**
	 * Return: the value at index 1 goes to the level's root, or, with no root, to the tree root,
	 * which also ends the walk because pos becomes null.
	 */
	protected boolean runRule32(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(1));
			direction = D_Enter;
		} else {
			Item E = factor.getFactor(1);
			Item root = this.paras.getRoot();
			if (root == null) {
				this.syntaxTree.getRoot().setValue(E.getValue());
				this.setPos(null);
			} else {
				root.setValue(E.getValue());
				// For a nested level the cursor goes to that root's parent, and lastPos is set to
				// the same parent.
				this.setPos(root.getParent());
				lastPos = root.getParent();
			}
			direction = D_Reverse;
		}
		return false;
	}

	private Item findLeafRule33(Item factor) {
		return factor;
	}

	/**
	 * Break, acting only on entry. It finds the closest ancestor with rule 30 or 34 and makes that
	 * loop's parent the next node, with lastPos set to the loop, so the parent sees the loop as
	 * finished. With no such ancestor pos becomes null and the walk ends as if complete.
	 */
	protected boolean runRule33(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		Item parent;
		if (direction == D_Enter) {
			factor.reset();
			parent = factor.getParent();
			// climb to the nearest enclosing loop (rule 30 or 34)
			while (parent != null) {
				Rule rule = parent.getRule();
				int index = rule.getIndex();
				if (index == 30 || index == 34) {
					break;
				}
				parent = parent.getParent();
			}
			this.setPos(parent != null ? parent.getParent() : null);
			lastPos = parent;
			direction = D_Reverse;
		}
		return false;
	}

	private Item findLeafRule34(Item factor) {
		// Search starts in the iterated object at index 1.
		return this.findLeafRule(factor.getFactor(1));
	}

	/**
	 * Iterator loop: the name at index 0 and the object at index 1 produce an IObjectLoop. For
	 * each element the condition at index 3 is checked; the body at index 6 runs only when it is
	 * true. Each loop node keeps its own IObjectLoop, so nested loops of this kind do not share it.
	 */
	protected boolean runRule34(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(1));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			if (index == 1) {
				Item fun = factor.getFactor(0);
				String name = fun.getLexValue();
				Item OE = factor.getFactor(1);
				Object obj = OE.getValue();

				IEvalEnv<EC> evalEnv = this.paras.getEnv();
				// A fresh iterator for this node, saved in loops so an inner loop that reassigns
				// the loop field cannot disturb it.
				loop = evalEnv.getLoop(cxt, name, 0, obj);
				loops.put(factor, loop);

				if (loop.hasNext()) {
					loop.next();
					this.setPos(factor.getFactor(3));
					direction = D_Enter;
				} else {
					this.setPos(factor.getParent());
					direction = D_Reverse;
					loop = null;
				}
			} else if (index == 3) {
				Item CE = factor.getFactor(3);
				if (TypeConvertor.toBoolean(CE.getValue())) {
					this.setPos(factor.getFactor(6));
					direction = D_Enter;
				} else {
					lastPos = factor.getFactor(6);
					pos = factor;
					direction = D_Reverse;
				}
			} else if (index == 6) {
				// Picks this node's own iterator back up; the field may hold an inner loop's by
				// now.
				loop = loops.get(factor);
				if (loop.hasNext()) {
					loop.next();
					this.setPos(factor.getFactor(3));
					direction = D_Enter;
				} else {
					this.setPos(factor.getParent());
					direction = D_Reverse;
					// Drops the finished iterator from the map.
					loops.remove(factor);
					loop = null;
				}
			}
		}

		return false;
	}

	private Item findLeafRule35(Item factor) {
		return factor;

	}

	/**
	 * Copies child 0's value on entry and returns; a return arrival does nothing.
	 */
	protected boolean runRule35(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			Item rangeFactor = factor.getFactor(0);
			factor.setValue(rangeFactor.getValue());
			this.setPos(factor.getParent());
			direction = D_Reverse;
		}
		return false;
	}

	private Item findLeafRule36(Item factor) {
		// Search starts in the tested expression at index 2.
		return this.findLeafRule(factor.getFactor(2));

	}

	/**
	 * Switch: the tested expression at index 2, case items from index 5 in steps of 2. Example: 9
	 * children give (9 - 5) / 2 = 2 cases at 5 and 7, and the last one is 5 + (2 - 1) * 2 = 7.
	 */
	protected boolean runRule36(EC cxt, Item factor, int dir, Item child) throws Throwable {
		if (!factor.isPrepared()) {
			factor.prepare();

			int childCount = factor.getChildCount() - 5;
			int caseLength = childCount / 2; // 总的得出Case的参数

			factor.setAh(caseLength);
		}

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(2));
			direction = D_Enter;
		} else {
			int index = child.getIndexInParent();
			if (index == 2) {
				Item E = factor.getFactor(2);
				Object condition = E.getValue();

				// The tested value reaches the case by being written into the case item before it
				// is entered.
				Item CASE_S = factor.getFactor(5);
				CASE_S.setValue(condition); // 将执行条件传递给cas的参数中去

				this.setPos(CASE_S);
				direction = D_Enter;

			} else {
				int caseLength = factor.getAh();
				int lastIndex = 5 + (caseLength - 1) * 2;

				Item CASE_S = factor.getFactor(index);
				// A nonzero Ah on the case that just returned ends the switch, so later cases are
				// not tried.
				int matched = CASE_S.getAh();

				if (matched != 0) { // 有case执行成功 直接中断
					this.setPos(factor.getParent());
					direction = D_Reverse;
				} // 如果遍历完成 都没有一个成功的
				else if (index == lastIndex) {
					this.setPos(factor.getParent());
					direction = D_Reverse;
				} else {
					Item E = factor.getFactor(2);
					Object condition = E.getValue();

					// The next case gets the tested value, read again from index 2.
					CASE_S = factor.getFactor(index + 2);
					CASE_S.setValue(condition); // 将执行条件传递给cas的参数中去
					this.setPos(CASE_S);
					direction = D_Enter;
				}

			}
		}
		return false;
	}

	/**
	 * Case item: case value at index 1, body at index 4, and the tested value arriving as this
	 * item's own value. As tracks progress. The first return, from the value, must find As at -1
	 * so the comparison runs. After that As is 1 or 0, so the return from the body goes straight
	 * up.
	 */
	private boolean runCase(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();

		if (direction == D_Enter) {
			factor.reset();
			this.setPos(factor.getFactor(1));

			direction = D_Enter;
		} else {
			if (factor.getAs() != -1) { // 说明已经运行过了

				this.setPos(factor.getParent());
				direction = D_Reverse;

			} else {
				Object condition = factor.getValue(); // 获取条件 Switch 的值

				Item E = factor.getFactor(1);
				Object value = E.getValue(); // Case 的值

				int dataType = TypeCheck.getCompatibleType4Logic(condition, value); // 相同判断

				boolean matched = false;
				switch (dataType) {
				case 6: {
					boolean b1 = TypeConvertor.toBoolean(condition);
					boolean b2 = TypeConvertor.toBoolean(value);
					matched = b1 == b2 ? true : false;
					break;
				}
				case 3: {
					Date d1 = TypeConvertor.toDate(condition);
					Date d2 = TypeConvertor.toDate(value);
					if (d1 == null) {
						matched = d2 == null ? true : false;
					} else {
						matched = d1.equals(d2);
					}
					break;
				}
				case 1: {
					long l1 = TypeConvertor.toLong(condition);
					long l2 = TypeConvertor.toLong(value);
					matched = l1 == l2 ? true : false;
					break;
				}
				case 2: {
					String s1 = TypeConvertor.toString(condition);
					String s2 = TypeConvertor.toString(value);
					matched = s1.equalsIgnoreCase(s2);
					break;
				}
				case 4: {
					// BigDecimal matches use equals here, so 1.0 and 1.00 do not match, whereas
					// rule 11 counts them equal; strings still match ignoring case.
					BigDecimal d1 = TypeConvertor.toBigDecimal(condition);
					BigDecimal d2 = TypeConvertor.toBigDecimal(value);
					matched = d1.equals(d2) ? true : false;
					break;
				}
				}

				factor.setAs(matched ? 1 : 0); // 标注一下这个执行过了，不要多次执行;

				// A miss returns to the switch at once; a hit runs the body first.
				if (matched) {
					Item SL = factor.getFactor(4);
					this.setPos(SL);
					direction = D_Enter;
				} else {
					this.setPos(factor.getParent());
					direction = D_Reverse;
				}
			}
		}
		return false;
	}

	private Item findLeafRule37(Item factor) {
		return null;

	}

	/**
	 * Returns to the parent on entry and does nothing on a return arrival; rule 38 behaves the
	 * same way.
	 */
	protected boolean runRule37(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();

			this.setPos(factor.getParent());

			direction = D_Reverse;

		}
		return false;
	}

	private Item findLeafRule38(Item factor) {
		return null;

	}

	protected boolean runRule38(EC cxt, Item factor, int dir, Item child) throws Throwable {
		factor.prepare();
		if (direction == D_Enter) {
			factor.reset();

			this.setPos(factor.getParent());

			direction = D_Reverse;

		}
		return false;
	}

	private Item findLeafRule39(Item factor) {
		// Search starts in the case value at index 1.
		return this.findLeafRule(factor.getFactor(1));

	}

	/**
	 * Case item, handled by runCase.
	 */
	protected boolean runRule39(EC cxt, Item factor, int dir, Item child) throws Throwable {
		return runCase(cxt, factor, dir, child);
	}

	@Override
	public Object resume(Object result) throws Throwable {
		delayDo = null;
		if (asyncItem != null) {
			asyncItem.setValue(result);
		}
		// pos must still be the paused node; with pos null this throws NullPointerException.
		this.setPos(pos.getParent());
		direction = D_Reverse;
		Object value = null;
		if (hook != null) {
			if (hook.needBreak()) {
				hook.resume(result);
			} else {
				value = run(false, true);
			}
		} else {
			value = run(false, true);
		}
		return value;
	}

	@Override
	public void terminate(Object result, Throwable e) {
		delayDo = null;
		cacheContext = null;
		asyncItem = null;
		if (this.listener != null) {
			this.listener.failed(result, e);
		} else {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IEvalContext getEvalContext() {
		return cacheContext;
	}

	@Override
	public EvalScope getEvalScope() {
		return paras.getScope();
	}
}
