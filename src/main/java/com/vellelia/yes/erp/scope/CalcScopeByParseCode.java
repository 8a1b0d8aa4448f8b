/*
 * Works out, for a formula function and its argument count, which document fields, tables and
 * columns it reads and writes, by running its bytecode over types with Javassist. parseFunction
 * finds the method, caches the result, and on any failure marks the whole current document as both
 * read and written. Analysis holds the scope being filled, the chain of methods being followed and
 * an instruction budget. Each Frame walks one method's instructions once, in code order, merging
 * the operand stacks saved at forward jump targets and exception handlers. Each Call sorts an
 * invoke by its receiver's kind and then records a scope entry, follows program code in a nested
 * Frame, or models a library result.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import javassist.ClassPool;
import javassist.CtBehavior;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.Modifier;
import javassist.NotFoundException;
import javassist.bytecode.ClassFile;
import javassist.bytecode.CodeAttribute;
import javassist.bytecode.CodeIterator;
import javassist.bytecode.ConstPool;
import javassist.bytecode.ExceptionTable;
import javassist.bytecode.MethodInfo;
import javassist.bytecode.Opcode;
import javassist.util.proxy.RuntimeSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Works out the scope of a middle-layer function from its byte code: which fields, tables and
 * columns of the documents on screen it reads (depend) and writes (effect). The function's code is
 * run over types instead of values (Invoke, ObjectValue, LocalVariableTable): values that stand
 * for the current document (the context and document parameters, index 0), its parent (-1) and
 * what is read from them carry a document index, and every call on such a value is recorded by
 * the keys it is given (constant strings, or the formula's own arguments). Calls into the
 * program's own code are followed into their code. What cannot be made out (a key that is neither
 * a constant nor an argument, code that cannot be read, a call too deep) counts as the whole
 * document, so the scope found is never narrower than what the function touches.
 */
public class CalcScopeByParseCode {
	private static final Logger logger = LoggerFactory.getLogger(CalcScopeByParseCode.class);

	/**
	 * The shared instance; its cache lives as long as it does.
	 */
	public static final CalcScopeByParseCode instance = new CalcScopeByParseCode();

	/** How deep calls into the program's code are followed. */
	private static final int MAX_CALL_DEPTH = 8;
	/** How many instructions one function's analysis may run through. */
	private static final int MAX_INSTRUCTIONS = 200000;

	/**
	 * Keyed by unique function name and argument count, e.g. "a.b.C.sum/2". The map is concurrent,
	 * but get and put are separate steps, so two threads may both analyse one key and the later
	 * put stays.
	 */
	private final Map<String, MethodScope> functionScopes = new ConcurrentHashMap<String, MethodScope>();

	/**
	 * The class among those the analysis tells apart (document, data table, context, entities,
	 * collections) that the type is or derives from; any other type stands for itself.
	 */
	public static CtClass getAnalysisSuperClass(CtClass ctClass) throws Throwable {
		// Null, primitive and array types have no analysis kind and are returned unchanged.
		if (ctClass == null || ctClass.isPrimitive() || ctClass.isArray()) {
			return ctClass;
		}
		// Subtypes are tested in this order, so a class implementing both List and Collection maps
		// to ListClass, because List comes first.
		CtClass[] analysisClasses = new CtClass[] { CommonCtClass.DocumentClass, CommonCtClass.DataTableClass,
				CommonCtClass.DefaultContextClass, CommonCtClass.AbstractBillEntryClass, CommonCtClass.AbstractTableEntryClass,
				CommonCtClass.EntityContextActionClass, CommonCtClass.ListClass, CommonCtClass.SetClass,
				CommonCtClass.MapClass, CommonCtClass.IteratorClass, CommonCtClass.CollectionClass };
		// Exact identity is checked first, so a class that is itself one of these needs no subtype
		// lookup.
		for (CtClass analysisClass : analysisClasses) {
			if (ctClass == analysisClass) {
				return analysisClass;
			}
		}
		for (CtClass analysisClass : analysisClasses) {
			try {
				// A null entry in the list is skipped rather than tested.
				if (analysisClass != null && ctClass.subtypeOf(analysisClass)) {
					return analysisClass;
				}
			} catch (NotFoundException e) {
				// a class whose supertypes cannot be read stands for itself
				return ctClass;
			}
		}
		return ctClass;
	}

	/**
	 * The scope of the function called in a formula by name with argCount arguments, worked out
	 * once per function (uniqueFunctionName) and argument count. A function that cannot be found
	 * has an empty scope; one whose code cannot be followed reads and writes the whole document.
	 */
	public MethodScope parseFunction(String name, String uniqueFunctionName, int argCount, String formKey) throws Throwable {
		// The argument count is part of the key because leading context parameters are stripped by
		// count, so one method called with 1 or with 2 arguments can get different scopes.
		String cacheKey = uniqueFunctionName + "/" + argCount;
		MethodScope scope = functionScopes.get(cacheKey);
		if (scope != null) {
			return scope;
		}
		// When no method is found the scope stays empty and is still cached, so the lookup is not
		// repeated.
		scope = new MethodScope();
		CtBehavior behavior = findFunction(name, uniqueFunctionName, argCount);
		if (behavior != null) {
			try {
				// Analysis fills the scope in place; if it throws, entries already added stay and
				// the whole-document marks are added on top of them.
				new Analysis(scope).analyseFunction(behavior, argCount);
			} catch (Throwable e) {
				logger.warn("函数" + uniqueFunctionName + "的作用域分析失败，按整单处理：" + e);
				DebugInfos debugInfos = DebugInfos.getDebugInfos(uniqueFunctionName, e.toString());
				// Index 0 is the current document.
				MethodScopeOneDoc doc = scope.getMethodScopeOneDocEnsure(0);
				doc.dependScope.setDocument(debugInfos);
				doc.effectScope.setDocument(debugInfos);
			}
		}
		// Empty and failed scopes are cached as well, so the warning is logged once per key.
		functionScopes.put(cacheKey, scope);
		return scope;
	}

	/**
	 * The registered function (ERPFunctionUtil), else a qualified name "package.Class.method"
	 * taken as a static method; among overloads the one whose parameters (after leading context
	 * parameters) match the argument count.
	 */
	private static CtBehavior findFunction(String name, String uniqueFunctionName, int argCount) {
		ClassPool pool = ClassPool.getDefault();
		try {
			// Looked up by reflection so the registry is optional; a missing class, missing method
			// or a null result falls through to the name lookup.
			Method method = (Method) Class.forName("com.vellelia.erp.function.ERPFunctionUtil")
					.getMethod("getFunctionMethod", String.class, int.class).invoke(null, name, argCount);
			if (method != null) {
				// The descriptor built from the reflected method selects the exact overload in the
				// Javassist class.
				return pool.get(method.getDeclaringClass().getName()).getMethod(method.getName(), RuntimeSupport.makeDescriptor(method));
			}
		} catch (Throwable e) {
			// no registry of functions: look the name up as a class and method
		}
		// The unique name is preferred; a null one falls back to the plain name.
		String qualified = uniqueFunctionName == null ? name : uniqueFunctionName;
		int dot = qualified == null ? -1 : qualified.lastIndexOf('.');
		// A name with no dot, or with its only dot first, has no class part, e.g. "sum" gives -1
		// and no function.
		if (dot <= 0) {
			return null;
		}
		CtClass owner;
		try {
			owner = pool.get(qualified.substring(0, dot));
		} catch (NotFoundException e) {
			return null;
		}
		String methodName = qualified.substring(dot + 1);
		CtMethod found = null;
		// Javassist's getMethods also returns non-private inherited methods, so an inherited
		// static can match.
		for (CtMethod method : owner.getMethods()) {
			if (!method.getName().equals(methodName)) {
				continue;
			}
			try {
				CtClass[] types = method.getParameterTypes();
				int offset = contextParameterCount(types, argCount);
				// E.g. parameters (DefaultContext, String, int) with argCount 2: the context is
				// stripped, 3 - 1 = 2, so this overload is taken at once.
				if (types.length - offset == argCount) {
					return method;
				}
			} catch (Throwable e) {
				// a method whose parameter types cannot be read is kept only as a last choice
			}
			// The first same-named method is kept as a fallback when no overload fits the count.
			if (found == null) {
				found = method;
			}
		}
		return found;
	}

	/**
	 * The leading context parameters, which the formula does not pass: as many as make the rest
	 * fit the argument count.
	 */
	private static int contextParameterCount(CtClass[] types, int argCount) throws Throwable {
		// E.g. (DefaultContext, DefaultContext, String) with argCount 1 gives offset 2; with
		// argCount 3 it gives 0, as 3 is not more than 3. The loop stops at the first non-context
		// type, so a context after a String is never stripped.
		int offset = 0;
		while (offset < types.length && types.length - offset > argCount
				&& getAnalysisSuperClass(types[offset]) == CommonCtClass.DefaultContextClass) {
			offset++;
		}
		return offset;
	}

	/** Thrown when the code cannot be followed; the caller takes the whole document. */
	private static class AnalysisLimit extends RuntimeException {
		private static final long serialVersionUID = 1L;

		AnalysisLimit(String message) {
			super(message);
		}
	}

	/**
	 * One function's analysis: the scope it fills and the calls being followed.
	 */
	private static class Analysis {
		/**
		 * Shared by every Frame of this function's analysis, including the methods followed from
		 * it.
		 */
		final MethodScope scope;
		/**
		 * The methods being run, innermost last; used for the depth limit and to detect recursion.
		 */
		final List<CtBehavior> callStack = new ArrayList<CtBehavior>();
		/**
		 * Counted over all frames, so the budget bounds the whole function, not each method.
		 */
		int instructions = 0;

		Analysis(MethodScope scope) {
			this.scope = scope;
		}

		void analyseFunction(CtBehavior behavior, int argCount) throws Throwable {
			CtBehaviorInfo info = CtBehaviorInfo.getInfo(behavior);
			CtClass[] types = info.getParameterTypes();
			int offset = contextParameterCount(types, argCount);
			// When the count does not fit, no parameter gets a function-parameter index, so a key
			// taken from a parameter is neither constant nor parameter and counts as the whole
			// document.
			boolean mapArguments = types.length - offset == argCount;
			List<ObjectValue> values = new ArrayList<ObjectValue>();
			// An instance method's receiver goes first, in slot 0, and stands for the document
			// when its class is of a document kind.
			if (!info.isStatic()) {
				CtClass owner = behavior.getDeclaringClass();
				values.add(documentValue(owner));
			}
			for (int i = 0; i < types.length; i++) {
				ObjectValue value = documentValue(types[i]);
				// E.g. with offset 1, types[1] becomes formula argument 0 and types[0], the
				// context, gets no argument index.
				if (mapArguments && i >= offset) {
					value.setFunctionParameterIndex(i - offset);
				}
				values.add(value);
			}
			run(behavior, values);
			// Reached only when run returns; a thrown limit skips it.
			info.completeParse();
		}

		/** A parameter of a document kind stands for the current document. */
		private ObjectValue documentValue(CtClass type) throws Throwable {
			ObjectValue value = new ObjectValue(type);
			if (!type.isPrimitive() && ObjectValue.isIncludeDocument(type)) {
				value.setDocumentIndex(0);
			}
			return value;
		}

		/**
		 * Runs the code of one method over the given receiver and arguments; gives the values it
		 * may return (null for void).
		 */
		ObjectValue run(CtBehavior behavior, List<ObjectValue> thisAndArgs) throws Throwable {
			MethodInfo methodInfo = behavior.getMethodInfo2();
			CodeAttribute code = methodInfo.getCodeAttribute();
			// Abstract and native methods have no code to run.
			if (code == null) {
				throw new AnalysisLimit("无代码：" + behavior.getLongName());
			}
			// Pushed before and popped in finally, so the chain stays balanced when a limit is
			// thrown mid-call.
			callStack.add(behavior);
			try {
				return new Frame(this, behavior, code).run(thisAndArgs);
			} finally {
				callStack.remove(callStack.size() - 1);
			}
		}

		void countInstruction() {
			// Pre-increment: the 200001st instruction throws.
			if (++instructions > MAX_INSTRUCTIONS) {
				throw new AnalysisLimit("指令过多");
			}
		}

		/**
		 * Index 0 is the current document, -1 its parent, as the context calls set them.
		 */
		MethodScopeOneDoc doc(int documentIndex) {
			return scope.getMethodScopeOneDocEnsure(documentIndex);
		}
	}

	/**
	 * The state of one method being run: its locals, operand stack and the stacks saved for the
	 * places jumped to.
	 */
	private static class Frame {
		final Analysis analysis;
		final CtBehavior behavior;
		final CodeAttribute code;
		final ConstPool constPool;
		final ClassFile classFile;
		final ClassPool pool = ClassPool.getDefault();
		final LocalVariableTable locals;
		/**
		 * Bytecode offset to the operand stack expected there; filled by forward jumps and
		 * exception handlers, removed when the offset is reached.
		 */
		final Map<Integer, Stack<ObjectValue>> pending = new HashMap<Integer, Stack<ObjectValue>>();
		/**
		 * Replaced as a whole at merge points, so other code must not hold on to it.
		 */
		Stack<ObjectValue> stack = new Stack<ObjectValue>();
		/**
		 * All return sites are merged into this one value.
		 */
		ObjectValue returned = null;

		Frame(Analysis analysis, CtBehavior behavior, CodeAttribute code) {
			this.analysis = analysis;
			this.behavior = behavior;
			this.code = code;
			this.constPool = code.getConstPool();
			// Kept for the bootstrap methods that invokedynamic sites name.
			this.classFile = behavior.getDeclaringClass().getClassFile2();
			this.locals = new LocalVariableTable(behavior.getLongName(), code);
		}

		ObjectValue run(List<ObjectValue> thisAndArgs) throws Throwable {
			// Long and double take two local slots, as the JVM lays them out, e.g. static (long a,
			// Document d) puts a in slot 0 and d in slot 2.
			int slot = 0;
			for (ObjectValue value : thisAndArgs) {
				locals.mergeValue(slot, 0, value);
				slot += isWide(value) ? 2 : 1;
			}
			// A handler starts with only the thrown exception on its stack, as the JVM specifies.
			ExceptionTable exceptions = code.getExceptionTable();
			for (int i = 0; i < exceptions.size(); i++) {
				Stack<ObjectValue> handlerStack = new Stack<ObjectValue>();
				handlerStack.push(new ObjectValue(classOf("java.lang.Throwable")));
				pending.put(exceptions.handlerPc(i), handlerStack);
			}
			CodeIterator it = code.iterator();
			boolean live = true;
			// Each instruction is visited once, in code order; there is no fixpoint iteration.
			while (it.hasNext()) {
				int pc = it.next();
				analysis.countInstruction();
				Stack<ObjectValue> saved = pending.remove(pc);
				if (saved != null) {
					// A stack is merged element by element only when the previous instruction
					// falls through here and the depths agree; otherwise the saved stack replaces
					// the current one.
					if (!live || saved.size() != stack.size()) {
						stack = saved;
					} else {
						for (int i = 0; i < stack.size(); i++) {
							stack.set(i, ObjectValue.merge(stack.get(i), saved.get(i)));
						}
					}
					live = true;
				} else if (!live) {
					// reached only by a jump backwards: nothing is known of the stack
					stack = new Stack<ObjectValue>();
					live = true;
				}
				// The result tells whether the next instruction is reached by falling through from
				// this one.
				live = step(it, pc);
			}
			return returned;
		}

		/** Runs one instruction; false when the next one is not reached from it. */
		private boolean step(CodeIterator it, int pc) throws Throwable {
			int op = it.byteAt(pc);
			switch (op) {
			case Opcode.NOP:
				return true;
			// Numeric constants carry only their type; their values play no part in the scope.
			case Opcode.ACONST_NULL:
				stack.push(ObjectValue.ObjectValue_Null);
				return true;
			case Opcode.ICONST_M1: case Opcode.ICONST_0: case Opcode.ICONST_1: case Opcode.ICONST_2:
			case Opcode.ICONST_3: case Opcode.ICONST_4: case Opcode.ICONST_5: case Opcode.BIPUSH: case Opcode.SIPUSH:
				stack.push(new ObjectValue(CtClass.intType));
				return true;
			case Opcode.LCONST_0: case Opcode.LCONST_1:
				stack.push(new ObjectValue(CtClass.longType));
				return true;
			case Opcode.FCONST_0: case Opcode.FCONST_1: case Opcode.FCONST_2:
				stack.push(new ObjectValue(CtClass.floatType));
				return true;
			case Opcode.DCONST_0: case Opcode.DCONST_1:
				stack.push(new ObjectValue(CtClass.doubleType));
				return true;
			// LDC has a one-byte pool index; LDC_W and LDC2_W have two-byte ones.
			case Opcode.LDC:
				stack.push(constant(it.byteAt(pc + 1)));
				return true;
			case Opcode.LDC_W: case Opcode.LDC2_W:
				stack.push(constant(it.u16bitAt(pc + 1)));
				return true;
			// ILOAD to ALOAD are consecutive opcodes, so the difference is the kind 0 to 4 that
			// load expects.
			case Opcode.ILOAD: case Opcode.LLOAD: case Opcode.FLOAD: case Opcode.DLOAD: case Opcode.ALOAD:
				load(op - Opcode.ILOAD, it.byteAt(pc + 1), pc);
				return true;
			case Opcode.ISTORE: case Opcode.LSTORE: case Opcode.FSTORE: case Opcode.DSTORE: case Opcode.ASTORE:
				// Stores merge into the slot rather than overwrite, so a reused local keeps every
				// value stored in it.
				locals.mergeValue(it.byteAt(pc + 1), pc, pop());
				return true;
			case Opcode.WIDE:
				return wide(it, pc);
			// IINC changes only an int local, which holds nothing to track.
			case Opcode.IINC:
				return true;
			case Opcode.IALOAD: case Opcode.BALOAD: case Opcode.CALOAD: case Opcode.SALOAD:
				// The index is popped first, then the array.
				pop(); pop();
				stack.push(new ObjectValue(CtClass.intType));
				return true;
			case Opcode.LALOAD:
				pop(); pop();
				stack.push(new ObjectValue(CtClass.longType));
				return true;
			case Opcode.FALOAD:
				pop(); pop();
				stack.push(new ObjectValue(CtClass.floatType));
				return true;
			case Opcode.DALOAD:
				pop(); pop();
				stack.push(new ObjectValue(CtClass.doubleType));
				return true;
			case Opcode.AALOAD: {
				pop();
				// The array is popped after the index; its element may carry the array's document
				// index.
				ObjectValue array = pop();
				stack.push(arrayItem(array));
				return true;
			}
			case Opcode.AASTORE: {
				// Operands come off as value, index, array; the value is kept as an item so later
				// loads and iterators see it.
				ObjectValue value = pop();
				pop();
				ObjectValue array = pop();
				// The null sentinel is one shared object and must never collect items.
				if (array != ObjectValue.ObjectValue_Null) {
					array.addItem(value);
				}
				return true;
			}
			case Opcode.IASTORE: case Opcode.LASTORE: case Opcode.FASTORE: case Opcode.DASTORE:
			case Opcode.BASTORE: case Opcode.CASTORE: case Opcode.SASTORE:
				pop(); pop(); pop();
				return true;
			case Opcode.POP:
				pop();
				return true;
			case Opcode.POP2:
				// A wide value is one entry here, so POP2 pops one long or double, or two narrow
				// values.
				if (!isWide(pop())) {
					pop();
				}
				return true;
			case Opcode.DUP:
				// The same object is pushed twice, so both copies share any later changes.
				stack.push(peek(0));
				return true;
			case Opcode.DUP_X1:
				Invoke.dup_X1(stack);
				return true;
			case Opcode.DUP_X2:
				// Long and double take one stack entry here, so the JVM's two-slot forms collapse:
				// with a wide second value DUP_X2 acts as DUP_X1.
				if (isWide(peek(1))) {
					Invoke.dup_X1(stack);
				} else {
					Invoke.dup_X2(stack);
				}
				return true;
			case Opcode.DUP2:
				// A wide top value is duplicated alone; otherwise the top two narrow values, e.g.
				// a, b becomes a, b, a, b.
				if (isWide(peek(0))) {
					stack.push(peek(0));
				} else {
					ObjectValue v1 = peek(0);
					ObjectValue v2 = peek(1);
					stack.push(v2);
					stack.push(v1);
				}
				return true;
			case Opcode.DUP2_X1:
				if (isWide(peek(0))) {
					Invoke.dup_X1(stack);
				} else {
					// Three narrow values v3, v2, v1 (top last) become v2, v1, v3, v2, v1.
					ObjectValue v1 = pop(), v2 = pop(), v3 = pop();
					stack.push(v2); stack.push(v1); stack.push(v3); stack.push(v2); stack.push(v1);
				}
				return true;
			case Opcode.DUP2_X2:
				// The four JVM forms, told apart by which values are wide; with wide values
				// counted once, the first two reduce to DUP_X1 and DUP_X2.
				if (isWide(peek(0))) {
					if (isWide(peek(1))) {
						Invoke.dup_X1(stack);
					} else {
						Invoke.dup_X2(stack);
					}
				} else {
					ObjectValue v1 = pop(), v2 = pop(), v3 = pop();
					if (isWide(v3)) {
						stack.push(v2); stack.push(v1); stack.push(v3); stack.push(v2); stack.push(v1);
					} else {
						ObjectValue v4 = pop();
						stack.push(v2); stack.push(v1); stack.push(v4); stack.push(v3); stack.push(v2); stack.push(v1);
					}
				}
				return true;
			case Opcode.SWAP: {
				ObjectValue v1 = pop(), v2 = pop();
				stack.push(v1);
				stack.push(v2);
				return true;
			}
			case Opcode.IADD: case Opcode.ISUB: case Opcode.IMUL: case Opcode.IDIV: case Opcode.IREM:
			case Opcode.ISHL: case Opcode.ISHR: case Opcode.IUSHR: case Opcode.IAND: case Opcode.IOR: case Opcode.IXOR:
			// Comparisons of long, float and double push an int result.
			case Opcode.LCMP: case Opcode.FCMPL: case Opcode.FCMPG: case Opcode.DCMPL: case Opcode.DCMPG:
				pop(); pop();
				stack.push(new ObjectValue(CtClass.intType));
				return true;
			case Opcode.LADD: case Opcode.LSUB: case Opcode.LMUL: case Opcode.LDIV: case Opcode.LREM:
			case Opcode.LAND: case Opcode.LOR: case Opcode.LXOR: case Opcode.LSHL: case Opcode.LSHR: case Opcode.LUSHR:
				pop(); pop();
				stack.push(new ObjectValue(CtClass.longType));
				return true;
			case Opcode.FADD: case Opcode.FSUB: case Opcode.FMUL: case Opcode.FDIV: case Opcode.FREM:
				pop(); pop();
				stack.push(new ObjectValue(CtClass.floatType));
				return true;
			case Opcode.DADD: case Opcode.DSUB: case Opcode.DMUL: case Opcode.DDIV: case Opcode.DREM:
				pop(); pop();
				stack.push(new ObjectValue(CtClass.doubleType));
				return true;
			// Negation keeps the operand and its type, so the stack is left as it is.
			case Opcode.INEG: case Opcode.LNEG: case Opcode.FNEG: case Opcode.DNEG:
				return true;
			case Opcode.I2L: case Opcode.F2L: case Opcode.D2L:
				pop();
				stack.push(new ObjectValue(CtClass.longType));
				return true;
			case Opcode.I2F: case Opcode.L2F: case Opcode.D2F:
				pop();
				stack.push(new ObjectValue(CtClass.floatType));
				return true;
			case Opcode.I2D: case Opcode.L2D: case Opcode.F2D:
				pop();
				stack.push(new ObjectValue(CtClass.doubleType));
				return true;
			case Opcode.L2I: case Opcode.F2I: case Opcode.D2I: case Opcode.I2B: case Opcode.I2C: case Opcode.I2S:
				pop();
				stack.push(new ObjectValue(CtClass.intType));
				return true;
			case Opcode.IFEQ: case Opcode.IFNE: case Opcode.IFLT: case Opcode.IFGE: case Opcode.IFGT: case Opcode.IFLE:
			case Opcode.IFNULL: case Opcode.IFNONNULL:
				pop();
				// The taken branch is saved for its target while the fall-through stays live, so
				// both branches are walked in code order.
				jump(pc, pc + it.s16bitAt(pc + 1));
				return true;
			case Opcode.IF_ICMPEQ: case Opcode.IF_ICMPNE: case Opcode.IF_ICMPLT: case Opcode.IF_ICMPGE:
			case Opcode.IF_ICMPGT: case Opcode.IF_ICMPLE: case Opcode.IF_ACMPEQ: case Opcode.IF_ACMPNE:
				pop(); pop();
				jump(pc, pc + it.s16bitAt(pc + 1));
				return true;
			case Opcode.GOTO:
				jump(pc, pc + it.s16bitAt(pc + 1));
				// No fall-through after a goto; the next instruction is reached only through a
				// saved stack.
				return false;
			case Opcode.GOTO_W:
				jump(pc, pc + it.s32bitAt(pc + 1));
				return false;
			case Opcode.JSR: case Opcode.JSR_W:
			case Opcode.RET:
				// Subroutines are not modelled; the function is then taken as the whole document.
				throw new AnalysisLimit("不支持的指令JSR/RET");
			case Opcode.TABLESWITCH: {
				pop();
				// Operands start at the next 4-byte boundary after the opcode: opcode at 13 gives
				// 16, holding the default offset, then low at 20, high at 24 and the jump table
				// from 28.
				int index = (pc & ~3) + 4;
				jump(pc, pc + it.s32bitAt(index));
				int low = it.s32bitAt(index + 4);
				int high = it.s32bitAt(index + 8);
				// One jump for each of the high - low + 1 table entries.
				for (int i = 0; i <= high - low; i++) {
					jump(pc, pc + it.s32bitAt(index + 12 + i * 4));
				}
				return false;
			}
			case Opcode.LOOKUPSWITCH: {
				pop();
				int index = (pc & ~3) + 4;
				jump(pc, pc + it.s32bitAt(index));
				int pairs = it.s32bitAt(index + 4);
				for (int i = 0; i < pairs; i++) {
					// Each pair is a match and an offset of 4 bytes each, so the offset of pair i
					// is at index + 12 + i * 8, after its match.
					jump(pc, pc + it.s32bitAt(index + 12 + i * 8));
				}
				return false;
			}
			case Opcode.IRETURN: case Opcode.LRETURN: case Opcode.FRETURN: case Opcode.DRETURN: case Opcode.ARETURN:
				returned = ObjectValue.merge(returned, pop());
				return false;
			case Opcode.RETURN:
			// A thrown value is not routed to a handler; handlers start from the stack saved at
			// entry.
			case Opcode.ATHROW:
				return false;
			case Opcode.GETSTATIC: {
				int index = it.u16bitAt(pc + 1);
				CtClass type = typeOf(constPool.getFieldrefType(index));
				// Static fields are kept by owner class and field name, across frames.
				stack.push(ObjectValue.getStaticField(constPool.getFieldrefClassName(index), constPool.getFieldrefName(index), type));
				return true;
			}
			case Opcode.PUTSTATIC: {
				int index = it.u16bitAt(pc + 1);
				CtClass type = typeOf(constPool.getFieldrefType(index));
				ObjectValue.putStaticField(constPool.getFieldrefClassName(index), constPool.getFieldrefName(index), type, pop());
				return true;
			}
			case Opcode.GETFIELD: {
				int index = it.u16bitAt(pc + 1);
				CtClass type = typeOf(constPool.getFieldrefType(index));
				ObjectValue owner = pop();
				// A field of a value of the document may inherit the document index.
				stack.push(field(owner, constPool.getFieldrefName(index), type));
				return true;
			}
			case Opcode.PUTFIELD: {
				int index = it.u16bitAt(pc + 1);
				CtClass type = typeOf(constPool.getFieldrefType(index));
				ObjectValue value = pop();
				ObjectValue owner = pop();
				// Writes to the null sentinel are dropped so it stays empty.
				if (owner != ObjectValue.ObjectValue_Null) {
					owner.putField(constPool.getFieldrefName(index), type, value);
				}
				return true;
			}
			case Opcode.INVOKEVIRTUAL: case Opcode.INVOKESPECIAL: case Opcode.INVOKESTATIC: {
				int index = it.u16bitAt(pc + 1);
				invoke(op, constPool.getMethodrefClassName(index), constPool.getMethodrefName(index), constPool.getMethodrefType(index), pc);
				return true;
			}
			case Opcode.INVOKEINTERFACE: {
				int index = it.u16bitAt(pc + 1);
				invoke(op, constPool.getInterfaceMethodrefClassName(index), constPool.getInterfaceMethodrefName(index),
						constPool.getInterfaceMethodrefType(index), pc);
				return true;
			}
			case Opcode.INVOKEDYNAMIC:
				invokeDynamic(it.u16bitAt(pc + 1), pc);
				return true;
			case Opcode.NEW:
				// A new object carries no document index until a field or call gives it one.
				stack.push(new ObjectValue(classOf(constPool.getClassInfo(it.u16bitAt(pc + 1)))));
				return true;
			case Opcode.NEWARRAY:
				pop();
				// Primitive arrays are all typed as Object arrays here.
				stack.push(new ObjectValue(CommonCtClass.ObjectArrayClass));
				return true;
			case Opcode.ANEWARRAY:
				pop();
				stack.push(new ObjectValue(arrayOf(constPool.getClassInfo(it.u16bitAt(pc + 1)))));
				return true;
			case Opcode.MULTIANEWARRAY: {
				// The dimension count is the byte after the two-byte class index; one length is
				// popped per dimension.
				int dimensions = it.byteAt(pc + 3);
				for (int i = 0; i < dimensions; i++) {
					pop();
				}
				stack.push(new ObjectValue(classOf(constPool.getClassInfo(it.u16bitAt(pc + 1)))));
				return true;
			}
			case Opcode.ARRAYLENGTH: case Opcode.INSTANCEOF:
				pop();
				stack.push(new ObjectValue(CtClass.intType));
				return true;
			case Opcode.CHECKCAST: {
				ObjectValue value = pop();
				stack.push(cast(value, classOf(constPool.getClassInfo(it.u16bitAt(pc + 1)))));
				return true;
			}
			case Opcode.MONITORENTER: case Opcode.MONITOREXIT:
				pop();
				return true;
			default:
				// ILOAD_0 to ALOAD_3 run four per kind: e.g. ALOAD_2 is 44, n = 44 - 26 = 18, kind
				// 18 / 4 = 4 (reference), slot 18 % 4 = 2.
				if (op >= Opcode.ILOAD_0 && op <= Opcode.ALOAD_3) {
					int n = op - Opcode.ILOAD_0;
					load(n / 4, n % 4, pc);
					return true;
				}
				if (op >= Opcode.ISTORE_0 && op <= Opcode.ASTORE_3) {
					// The same grouping for stores, e.g. ASTORE_1 is 76, (76 - 59) % 4 = 1.
					locals.mergeValue((op - Opcode.ISTORE_0) % 4, pc, pop());
					return true;
				}
				// Any other opcode ends the analysis, which then takes the whole document.
				throw new AnalysisLimit("不支持的指令" + op);
			}
		}

		private boolean wide(CodeIterator it, int pc) throws Throwable {
			int op = it.byteAt(pc + 1);
			// Under WIDE the opcode follows at pc + 1 and a two-byte slot index at pc + 2; IINC's
			// extra two-byte constant is not needed.
			int index = it.u16bitAt(pc + 2);
			if (op == Opcode.IINC) {
				return true;
			}
			if (op >= Opcode.ILOAD && op <= Opcode.ALOAD) {
				load(op - Opcode.ILOAD, index, pc);
				return true;
			}
			if (op >= Opcode.ISTORE && op <= Opcode.ASTORE) {
				locals.mergeValue(index, pc, pop());
				return true;
			}
			throw new AnalysisLimit("不支持的指令wide " + op);
		}

		/** kind: 0 int, 1 long, 2 float, 3 double, 4 reference. */
		private void load(int kind, int slot, int pc) throws Throwable {
			ObjectValue value = null;
			try {
				value = locals.getValue(slot, pc);
			} catch (Exception e) {
				// a slot not yet written on the paths seen so far
			}
			// A slot with no value yet gets a plain typed value, or the null sentinel for
			// references, so loads never fail.
			if (value == null) {
				// Indexed by kind: 0 int, 1 long, 2 float, 3 double; kind 4 takes the null
				// sentinel instead.
				CtClass[] kinds = { CtClass.intType, CtClass.longType, CtClass.floatType, CtClass.doubleType, CommonCtClass.ObjectClass };
				value = kind == 4 ? ObjectValue.ObjectValue_Null : new ObjectValue(kinds[kind]);
			}
			stack.push(value);
		}

		private void jump(int pc, int target) throws Throwable {
			if (target <= pc) {
				// loops are run once; the locals they change are merged into the slots anyway
				return;
			}
			// Values are cloned so changes made later on the current path do not reach the stack
			// saved for the target.
			Stack<ObjectValue> copy = new Stack<ObjectValue>();
			for (ObjectValue value : stack) {
				copy.push(value.clone());
			}
			Stack<ObjectValue> saved = pending.get(target);
			// When two jumps reach a target with different stack depths, the later one replaces
			// the earlier.
			if (saved == null || saved.size() != copy.size()) {
				pending.put(target, copy);
			} else {
				for (int i = 0; i < saved.size(); i++) {
					saved.set(i, ObjectValue.merge(saved.get(i), copy.get(i)));
				}
			}
		}

		private ObjectValue constant(int index) throws Throwable {
			switch (constPool.getTag(index)) {
			case ConstPool.CONST_Integer:
				return new ObjectValue(CtClass.intType);
			case ConstPool.CONST_Float:
				return new ObjectValue(CtClass.floatType);
			case ConstPool.CONST_Long:
				return new ObjectValue(CtClass.longType);
			case ConstPool.CONST_Double:
				return new ObjectValue(CtClass.doubleType);
			case ConstPool.CONST_String:
				// Only string constants keep their text, so they can serve as field, table and
				// column keys.
				return new ObjectValue(constPool.getStringInfo(index));
			case ConstPool.CONST_Class:
				return new ObjectValue(CommonCtClass.ClassClass);
			default:
				return new ObjectValue(CommonCtClass.ObjectClass);
			}
		}

		/**
		 * A field read from a value of the document gets the document's index when its type is
		 * one of the document kinds (the context an action keeps, an entity's document).
		 */
		private ObjectValue field(ObjectValue owner, String name, CtClass type) throws Throwable {
			if (owner == ObjectValue.ObjectValue_Null) {
				// Reading from the null sentinel gives a fresh value of the field's type.
				return new ObjectValue(type);
			}
			ObjectValue value = owner.getField(name, type);
			int documentIndex = owner.getDocumentIndex();
			// The owner's index is passed on only when the field has none and the owner's counts,
			// e.g. a document-typed field of a parent value gets -1.
			if (!ObjectValue.isValid(value.getDocumentIndex()) && ObjectValue.isCount(documentIndex) && !type.isPrimitive()
					&& ObjectValue.isIncludeDocument(type)) {
				value.setDocumentIndex(documentIndex);
			}
			return value;
		}

		private ObjectValue arrayItem(ObjectValue array) throws Throwable {
			if (array == ObjectValue.ObjectValue_Null) {
				return ObjectValue.ObjectValue_Null;
			}
			// Items collected by AASTORE take priority over a value built from the array's type.
			if (array.getTypedChildren() != null) {
				return array.getItem();
			}
			CtClass component = CommonCtClass.ObjectClass;
			if (array.type.isArray()) {
				try {
					component = array.type.getComponentType();
				} catch (NotFoundException e) {
					// the element stays an Object
				}
			}
			ObjectValue item = new ObjectValue(component);
			// An element of an array of the document shares the array's index.
			if (ObjectValue.isCount(array.getDocumentIndex())) {
				item.setDocumentIndex(array.getDocumentIndex());
			}
			return item;
		}

		private ObjectValue cast(ObjectValue value, CtClass type) {
			try {
				return value.cast(type);
			} catch (Throwable e) {
				// When the value cannot be cast, a fresh value of the target type keeps its
				// document index.
				ObjectValue result = new ObjectValue(type);
				if (ObjectValue.isValid(value.getDocumentIndex())) {
					result.setDocumentIndex(value.getDocumentIndex());
				}
				return result;
			}
		}

		private void invoke(int op, String className, String methodName, String descriptor, int pc) throws Throwable {
			List<CtClass> types = parameterTypes(descriptor);
			// The return type follows ')', e.g. "(Ljava/lang/String;)I" gives int.
			CtClass returnType = typeOf(descriptor.substring(descriptor.indexOf(')') + 1));
			ObjectValue[] args = new ObjectValue[types.size()];
			// Arguments come off in reverse, so args[0] is the first parameter; the receiver lies
			// below them.
			for (int i = args.length - 1; i >= 0; i--) {
				args[i] = pop();
			}
			ObjectValue receiver = op == Opcode.INVOKESTATIC ? null : pop();
			ObjectValue result = new Call(this, className, methodName, descriptor, receiver, args, returnType, pc).run();
			if (returnType != CtClass.voidType) {
				// A call that gives no value still pushes one of its return type, keeping the
				// stack depth right.
				stack.push(result == null ? new ObjectValue(returnType) : result);
			}
		}

		/**
		 * A lambda or method reference that takes values of the document is followed into its
		 * method, over the values it captures.
		 */
		private void invokeDynamic(int index, int pc) throws Throwable {
			// The call-site descriptor lists the captured values as parameters and the functional
			// interface as the result.
			String descriptor = constPool.getUtf8Info(constPool.getNameAndTypeDescriptor(constPool.getInvokeDynamicNameAndType(index)));
			List<CtClass> types = parameterTypes(descriptor);
			CtClass returnType = typeOf(descriptor.substring(descriptor.indexOf(')') + 1));
			ObjectValue[] captured = new ObjectValue[types.size()];
			for (int i = captured.length - 1; i >= 0; i--) {
				captured[i] = pop();
			}
			ObjectValue result = new ObjectValue(returnType);
			boolean counted = false;
			for (ObjectValue value : captured) {
				counted = counted || ObjectValue.hasDocumentIndex(value, true, null);
			}
			// A lambda capturing nothing of the document is left alone; its result is a plain
			// value.
			if (counted) {
				InvokeDynamicStruct target;
				try {
					target = InvokeDynamicStruct.create(classFile, constPool.getInvokeDynamicBootstrap(index), stack);
				} catch (Throwable e) {
					throw new AnalysisLimit("无法解析invokedynamic：" + behavior.getLongName() + "@" + pc);
				}
				for (ObjectValue value : captured) {
					target.arguments.push(value);
				}
				result.setDynamicStruct(target);
				CtBehavior method = resolve(target.ownerClassName, target.methodName, target.methodDescriptor);
				if (method == null) {
					throw new AnalysisLimit("无法解析" + target.ownerClassName + "." + target.methodName);
				}
				CtBehaviorInfo info = CtBehaviorInfo.getInfo(method);
				CtClass[] params = info.getThisAndParameterTypes();
				List<ObjectValue> values = new ArrayList<ObjectValue>();
				for (int i = 0; i < params.length; i++) {
					// Captured values fill the leading parameters and the lambda's own parameters
					// get plain values, e.g. (Document d, String s) capturing d runs with [d, new
					// String value].
					values.add(i < captured.length ? captured[i] : new ObjectValue(params[i]));
				}
				// The lambda's body is run where it is created, so its accesses count whether or
				// not it is ever called.
				follow(method, values, pc);
			}
			stack.push(result);
		}

		/** Runs a called method of the program's code in this analysis. */
		ObjectValue follow(CtBehavior method, List<ObjectValue> values, int pc) throws Throwable {
			// The chain includes the root function, so at most seven nested followed calls run
			// below it.
			if (analysis.callStack.size() >= MAX_CALL_DEPTH) {
				throw new AnalysisLimit("调用过深：" + method.getLongName());
			}
			if (analysis.callStack.contains(method)) {
				// a recursive call: its accesses are those of the call already being followed
				return null;
			}
			// Checked here because lambda targets reach follow without the check made in program.
			if (method.getMethodInfo2().getCodeAttribute() == null) {
				throw new AnalysisLimit("无代码：" + method.getLongName());
			}
			return analysis.run(method, values);
		}

		CtBehavior resolve(String className, String methodName, String descriptor) {
			try {
				CtClass owner = pool.get(className);
				// Constructors are found by descriptor alone; an unknown class or member gives
				// null.
				return "<init>".equals(methodName) ? owner.getConstructor(descriptor) : owner.getMethod(methodName, descriptor);
			} catch (NotFoundException e) {
				return null;
			}
		}

		DebugInfos debugInfos(int pc) {
			DebugInfos debugInfos = new DebugInfos();
			debugInfos.pushMethodAndOffset(behavior, pc);
			// The method and offset are kept only in debug mode; otherwise the shared no-debug
			// value is returned.
			return DebugInfos.isDebug ? debugInfos : DebugInfos.getNoDebug();
		}

		private ObjectValue pop() {
			if (stack.isEmpty()) {
				// An empty stack ends the analysis with a limit, e.g. after a reset at code
				// reached only by a backward jump.
				throw new AnalysisLimit("栈为空：" + behavior.getLongName());
			}
			return stack.pop();
		}

		private ObjectValue peek(int depth) {
			if (stack.size() <= depth) {
				throw new AnalysisLimit("栈为空：" + behavior.getLongName());
			}
			return stack.get(stack.size() - 1 - depth);
		}

		private static boolean isWide(ObjectValue value) {
			// Long and double are the two-slot types; they take one entry on this stack.
			return value.type == CtClass.longType || value.type == CtClass.doubleType;
		}

		CtClass classOf(String name) {
			try {
				return pool.get(name);
			} catch (NotFoundException e) {
				// Unknown classes are typed as Object and so carry no analysis kind.
				return CommonCtClass.ObjectClass;
			}
		}

		private CtClass arrayOf(String name) {
			try {
				// A class entry may itself be an array descriptor, e.g. "[Ljava/lang/String;"
				// gives java.lang.String[][].
				return pool.get(name.startsWith("[") ? javassist.bytecode.Descriptor.toClassName(name) + "[]" : name + "[]");
			} catch (NotFoundException e) {
				return CommonCtClass.ObjectArrayClass;
			}
		}

		/** A type of a descriptor ("I", "Ljava/lang/String;", "[J"). */
		CtClass typeOf(String descriptor) {
			switch (descriptor.charAt(0)) {
			case 'V': return CtClass.voidType;
			case 'Z': return CtClass.booleanType;
			case 'B': return CtClass.byteType;
			case 'C': return CtClass.charType;
			case 'S': return CtClass.shortType;
			case 'I': return CtClass.intType;
			case 'J': return CtClass.longType;
			case 'F': return CtClass.floatType;
			case 'D': return CtClass.doubleType;
			default:
				try {
					return pool.get(javassist.bytecode.Descriptor.toClassName(descriptor));
				} catch (NotFoundException e) {
					// An unresolvable type falls back to Object, or to an Object array for array
					// descriptors.
					return descriptor.startsWith("[") ? CommonCtClass.ObjectArrayClass : CommonCtClass.ObjectClass;
				}
			}
		}

		List<CtClass> parameterTypes(String descriptor) {
			List<CtClass> types = new ArrayList<CtClass>();
			int i = descriptor.indexOf('(') + 1;
			int end = descriptor.indexOf(')');
			while (i < end) {
				int start = i;
				// E.g. "(I[JLjava/lang/String;)V" gives int, long[] and String: leading '[' marks
				// are skipped, a class type runs to ';', others are one character.
				while (descriptor.charAt(i) == '[') {
					i++;
				}
				if (descriptor.charAt(i) == 'L') {
					i = descriptor.indexOf(';', i);
				}
				i++;
				types.add(typeOf(descriptor.substring(start, i)));
			}
			return types;
		}
	}

	/**
	 * One call met in the code: recorded as a read or write of the document when made on a value
	 * of the document, followed when it goes into the program's code with such values, else taken
	 * as a library call whose result keeps the document of its receiver.
	 */
	private static class Call {
		/**
		 * Methods on a document that return a table for a single String key.
		 */
		private static final Set<String> DOCUMENT_TABLE_GETTERS = new HashSet<String>();
		static {
			DOCUMENT_TABLE_GETTERS.add("get");
			DOCUMENT_TABLE_GETTERS.add("getDataTable");
		}

		final Frame frame;
		final String className;
		final String methodName;
		final String descriptor;
		final ObjectValue receiver;
		final ObjectValue[] args;
		final CtClass returnType;
		final int pc;

		Call(Frame frame, String className, String methodName, String descriptor, ObjectValue receiver, ObjectValue[] args,
				CtClass returnType, int pc) {
			this.frame = frame;
			this.className = className;
			this.methodName = methodName;
			this.descriptor = descriptor;
			this.receiver = receiver;
			this.args = args;
			this.returnType = returnType;
			this.pc = pc;
		}

		ObjectValue run() throws Throwable {
			// A static call has no receiver and so no document index.
			int documentIndex = receiver == null ? ObjectValue.INT_notValidDocumentIndex : receiver.getDocumentIndex();
			// The kind comes from the class named at the call site, not from the receiver's value.
			CtClass receiverKind = receiver == null || receiver == ObjectValue.ObjectValue_Null ? null
					: getAnalysisSuperClass(frame.classOf(className));
			// Only receivers whose index counts record reads or writes.
			if (ObjectValue.isCount(documentIndex)) {
				if (receiverKind == CommonCtClass.DocumentClass) {
					return document(documentIndex);
				}
				if (receiverKind == CommonCtClass.DataTableClass) {
					return dataTable(documentIndex);
				}
				if (receiverKind == CommonCtClass.DefaultContextClass) {
					return context(documentIndex);
				}
			}
			// Collection calls are modelled whether or not they hold document values, to carry
			// items through lists, maps and iterators.
			if (receiverKind == CommonCtClass.ListClass || receiverKind == CommonCtClass.SetClass
					|| receiverKind == CommonCtClass.MapClass || receiverKind == CommonCtClass.CollectionClass
					|| receiverKind == CommonCtClass.IteratorClass) {
				return collection(receiverKind);
			}
			boolean counted = receiver != null && ObjectValue.hasDocumentIndex(receiver, true, null);
			for (ObjectValue arg : args) {
				counted = counted || ObjectValue.hasDocumentIndex(arg, true, null);
			}
			// Program code is followed only when some value passed in belongs to a document, and
			// only for the program's own package prefix.
			if (counted && className.startsWith("com.vellelia.")) {
				return program(documentIndex);
			}
			return library(documentIndex);
		}

		private int level(int documentIndex) {
			// An index that does not count is recorded against the current document, 0.
			return ObjectValue.isCount(documentIndex) ? documentIndex : 0;
		}

		private boolean isWrite() {
			String n = methodName;
			// Decided by name prefix alone, e.g. setValue and addRow are writes, getValue is a
			// read.
			return n.startsWith("set") || n.startsWith("add") || n.startsWith("append") || n.startsWith("insert")
					|| n.startsWith("delete") || n.startsWith("remove") || n.startsWith("clear") || n.startsWith("update")
					|| n.startsWith("save") || n.startsWith("fire") || n.startsWith("put") || n.startsWith("copy")
					|| n.startsWith("sort") || n.startsWith("batch") || n.startsWith("new") || n.startsWith("calc");
		}

		/** The first argument of type String, or -1. */
		private int keyArgument() {
			// E.g. setValue(String, Object) gives 0 and get(int) gives -1; setObject(int, String,
			// Object) gives 1.
			List<CtClass> types = frame.parameterTypes(descriptor);
			for (int i = 0; i < types.size(); i++) {
				if (types.get(i) == CommonCtClass.StringClass) {
					return i;
				}
			}
			return -1;
		}

		/** Fields of the document are read and written by key; its tables are taken by key. */
		private ObjectValue document(int documentIndex) throws Throwable {
			MethodScopeOneDoc doc = frame.analysis.doc(level(documentIndex));
			DebugInfos debugInfos = frame.debugInfos(pc);
			int key = keyArgument();
			// E.g. get("T1") gives a table value keyed "T1"; a non-constant key leaves the key
			// null, so later uses of that table take the whole document.
			if (DOCUMENT_TABLE_GETTERS.contains(methodName) && key == 0 && args.length == 1) {
				ObjectValue table = new ObjectValue(returnType);
				table.setDocumentIndex(documentIndex);
				if (args[0].isConstString()) {
					table.setTableKey(args[0].getConstString());
				}
				return table;
			}
			if (isWrite()) {
				// Method names containing "NoChanged" write without firing value changes.
				FireValueChangedType fire = methodName.contains("NoChanged") ? FireValueChangedType.noFire : FireValueChangedType.fire;
				// A write with no String key first takes the whole document as written.
				if (key == 0) {
					effectField(doc, args[0], fire, debugInfos);
				} else {
					doc.effectScope.setDocument(debugInfos);
				}
			} else if (methodName.startsWith("get") && key == 0) {
				dependField(doc, args[0], debugInfos);
			}
			return result(documentIndex);
		}

		/** Columns are read and written by key, rows through the table as a whole. */
		private ObjectValue dataTable(int documentIndex) throws Throwable {
			MethodScopeOneDoc doc = frame.analysis.doc(level(documentIndex));
			DebugInfos debugInfos = frame.debugInfos(pc);
			// The key the table got from the document getter, or null.
			String tableKey = receiver.getTableKey();
			int key = keyArgument();
			ObjectValue column = key < 0 ? null : args[key];
			if (isWrite()) {
				if (tableKey == null) {
					doc.effectScope.setDocument(debugInfos);
				} else if (column != null && column.isConstString() && methodName.startsWith("set")) {
					doc.effectScope.addEffectTableColumn(tableKey, column.getConstString(), true, FireValueChangedType.unKnown, debugInfos);
				} else {
					doc.effectScope.addTableKey(tableKey, debugInfos);
				}
			} else {
				if (tableKey == null) {
					doc.dependScope.setDocument(debugInfos);
				} else if (column != null && column.isConstString()) {
					doc.dependScope.addTableAndColumnKey(tableKey, column.getConstString(), debugInfos);
				} else {
					doc.dependScope.addTableKey(tableKey, debugInfos);
				}
			}
			ObjectValue result = result(documentIndex);
			// A result of the table's own type, such as a derived table, keeps the key.
			if (result != null && result.type == receiver.type) {
				result.setTableKey(tableKey);
			}
			return result;
		}

		/** The document of a context, and that of its parent one level up. */
		private ObjectValue context(int documentIndex) throws Throwable {
			if (methodName.startsWith("getParent")) {
				ObjectValue result = new ObjectValue(returnType);
				// The parent is one level up, e.g. 0 gives -1; the doc call makes the parent's
				// entry exist even when nothing is read from it.
				result.setDocumentIndex(documentIndex - 1);
				frame.analysis.doc(documentIndex - 1);
				return result;
			}
			return result(documentIndex);
		}

		private ObjectValue collection(CtClass receiverKind) throws Throwable {
			if (receiver == ObjectValue.ObjectValue_Null) {
				return result(ObjectValue.INT_notValidDocumentIndex);
			}
			if (methodName.equals("iterator") || methodName.equals("listIterator")) {
				// An iterator stands for the receiver's items, so next gives what was added.
				return receiver.getIterator();
			}
			if (receiverKind == CommonCtClass.IteratorClass && methodName.equals("next")) {
				return receiver.getIteratorNext();
			}
			if ((methodName.startsWith("add") || methodName.startsWith("put") || methodName.equals("set")
					|| methodName.equals("offer") || methodName.equals("push")) && args.length > 0) {
				// The last argument is kept as an item, e.g. map.put(k, v) keeps v and list.add(i,
				// x) keeps x.
				receiver.addItem(args[args.length - 1]);
				return result(receiver.getDocumentIndex());
			}
			if (returnType == CtClass.voidType || returnType.isPrimitive()) {
				return null;
			}
			if (returnType == CommonCtClass.ObjectClass) {
				// A result typed Object, e.g. list.get(i), is taken to be one of the items.
				return receiver.getItem();
			}
			return result(receiver.getListDeepDocumentIndex());
		}

		/**
		 * The program's own code, given values of the document: its code is followed over them;
		 * where it has none (an interface method), the call may touch the whole document.
		 */
		private ObjectValue program(int documentIndex) throws Throwable {
			CtBehavior method = null;
			// The receiver's tracked type is tried first to reach an override; INVOKESPECIAL calls
			// (super, private) and constructors stay on the class named at the call site.
			if (receiver != null && receiver != ObjectValue.ObjectValue_Null && receiver.type != null && !"<init>".equals(methodName)
					&& (frame.code.getCode()[pc] & 0xff) != Opcode.INVOKESPECIAL) {
				method = frame.resolve(receiver.type.getName(), methodName, descriptor);
			}
			if (method == null || method.getMethodInfo2().getCodeAttribute() == null) {
				method = frame.resolve(className, methodName, descriptor);
			}
			// Without code to follow, the whole document counts as read and written.
			if (method == null || method.getMethodInfo2().getCodeAttribute() == null || Modifier.isNative(method.getModifiers())) {
				MethodScopeOneDoc doc = frame.analysis.doc(level(documentIndex));
				DebugInfos debugInfos = frame.debugInfos(pc);
				doc.dependScope.setDocument(debugInfos);
				doc.effectScope.setDocument(debugInfos);
				return result(documentIndex);
			}
			List<ObjectValue> values = new ArrayList<ObjectValue>();
			// The receiver goes first, as run expects it in slot 0.
			if (receiver != null) {
				values.add(receiver);
			}
			for (ObjectValue arg : args) {
				values.add(arg);
			}
			ObjectValue returned = frame.follow(method, values, pc);
			if (returnType == CtClass.voidType) {
				return null;
			}
			// A recursive call gives null from follow and so a plain result of the document.
			return returned != null ? returned : result(documentIndex);
		}

		private ObjectValue library(int documentIndex) throws Throwable {
			// A library call records nothing; its result takes the receiver's document when of a
			// document kind.
			return result(documentIndex);
		}

		/** The returned value: of the receiver's document when it is of a document kind. */
		private ObjectValue result(int documentIndex) throws Throwable {
			if (returnType == CtClass.voidType) {
				return null;
			}
			ObjectValue result = new ObjectValue(returnType);
			// Any valid index is passed on, including those that do not count for recording.
			if (ObjectValue.isValid(documentIndex) && !returnType.isPrimitive() && ObjectValue.isIncludeDocument(returnType)) {
				result.setDocumentIndex(documentIndex);
			}
			return result;
		}

		private void dependField(MethodScopeOneDoc doc, ObjectValue key, DebugInfos debugInfos) {
			// A constant key names one field, a formula argument is kept by index, and anything
			// else reads the whole document.
			if (key.isConstString()) {
				doc.dependScope.addFieldKey(key.getConstString(), debugInfos);
			} else if (key.isFunctionParameter()) {
				doc.dependScope.addFunctionParameter(key.getFunctionParameterIndex(), debugInfos);
			} else {
				doc.dependScope.setDocument(debugInfos);
			}
		}

		private void effectField(MethodScopeOneDoc doc, ObjectValue key, FireValueChangedType fire, DebugInfos debugInfos) {
			// The same three cases for writes, each recording whether value changes fire.
			if (key.isConstString()) {
				doc.effectScope.addEffectFieldKey(key.getConstString(), true, fire, debugInfos);
			} else if (key.isFunctionParameter()) {
				doc.effectScope.addEffectParameter(key.getFunctionParameterIndex(), true, fire, debugInfos);
			} else {
				doc.effectScope.setDocument(debugInfos);
			}
		}
	}
}
