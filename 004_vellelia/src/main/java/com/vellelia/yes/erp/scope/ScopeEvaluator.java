/*
 * Walks a parsed formula's syntax tree to collect what the formula reads and writes instead of
 * computing a value: handlers record field keys, variable names, parent-document use, and middle
 * tier or UI-only function calls into the depend and effect parts of one shared FormulaScope, then
 * return it. evalItem dispatches each node by its rule index, and each handler recurses into the
 * node's children at fixed child positions. Function calls are resolved through the function map,
 * two utility classes found by reflection, parsed method scopes or macros, and their scopes are
 * merged into the same FormulaScope. The flag field is raised while branches, loop bodies and iif
 * arguments are walked, is passed along whenever a method scope is added, and is set back to its
 * previous value once that part is walked.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.erp.annotation.FunctionRunOnlyInClient;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInServer;
import com.vellelia.yes.mid.cmd.richdocument.IEvalEnvMini;
import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.Heap;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IFuncImplMap;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.parser.IEvalContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type parameter only fixes the context type that exec receives and hands on to the evaluation
 * environment's macro calls.
 */
@SuppressWarnings({ "rawtypes", "restriction", "unchecked" })
public class ScopeEvaluator<EC extends IEvalContext> {
    private static final Logger logger = LoggerFactory.getLogger(ScopeEvaluator.class);
    // Rule indexes as returned by Rule.getIndex() and matched in evalItem; index 33 has no case
    // there, so a node with that rule yields null like any unmatched index.
    public static final int RuleIndex_0_Statement = 0;
    public static final int RuleIndex_1_Statements = 1;
    public static final int RuleIndex_2_Addition = 2;
    public static final int RuleIndex_3_Subtraction = 3;
    public static final int RuleIndex_4_Multiplication = 4;
    public static final int RuleIndex_5_Division = 5;
    public static final int RuleIndex_6_Concat = 6;
    public static final int RuleIndex_7_Parenthesis = 7;
    public static final int RuleIndex_8_Not = 8;
    public static final int RuleIndex_9_Or = 9;
    public static final int RuleIndex_10_And = 10;
    public static final int RuleIndex_11_EqualsTo = 11;
    public static final int RuleIndex_12_NotEqualsTo = 12;
    public static final int RuleIndex_13_GreaterThan = 13;
    public static final int RuleIndex_14_GreaterThanEquals = 14;
    public static final int RuleIndex_15_MinorThan = 15;
    public static final int RuleIndex_16_MinorThanEquals = 16;
    public static final int RuleIndex_17_Const = 17;
    public static final int RuleIndex_18_ID = 18;
    public static final int RuleIndex_19_Function = 19;
    public static final int RuleIndex_20_ = 20;
    public static final int RuleIndex_21_ = 21;
    public static final int RuleIndex_22_ = 22;
    public static final int RuleIndex_23_ = 23;
    public static final int RuleIndex_24_ = 24;
    public static final int RuleIndex_25_Var = 25;
    public static final int RuleIndex_26_IfHead = 26;
    public static final int RuleIndex_27_IfElse = 27;
    public static final int RuleIndex_28_IfHead = 28;
    public static final int RuleIndex_29_ = 29;
    public static final int RuleIndex_30_While = 30;
    public static final int RuleIndex_31_SetValue = 31;
    public static final int RuleIndex_32_Return = 32;
    public static final int RuleIndex_33_Break = 33;
    public static final int RuleIndex_34_Loop = 34;
    public static final int RuleIndex_35_Range = 35;
    public static final int RuleIndex_36_ = 36;
    public static final int RuleIndex_37_ = 37;
    public static final int RuleIndex_38_ = 38;
    public static final int RuleIndex_39_ = 39;
    protected SyntaxTree syntaxTree = null;
    // Looked up by the full call name first and then by the short key; a hit sends the call
    // through addUtilFunctionScope.
    private IFuncImplMap functionImplMap = null;
    // Provides macro lookup and evaluation, and evalConst casts it to ScopeParser to scan nested
    // formula text.
    protected IEvalEnvMini<EC> evalEnv = null;
    // Its heap holds the formula's declared variables; when it is null, evalId and
    // evalFunctionCall never treat an identifier as a variable.
    private EvalScope evalScope = null;

    // Passed with every variable name and field key that is recorded, so that each entry can be
    // traced back to its origin.
    private DebugInfos debugInfos;

    // true while evaluating a conditionally executed part (branch, loop body, iif arguments)
    private boolean flag = false;

    // The fields are assigned before the check, and a null debugInfos aborts construction with an
    // AssertionError.
    public ScopeEvaluator(IFuncImplMap functionImplMap, IEvalEnvMini<EC> evalEnv, SyntaxTree syntaxTree,
            EvalScope evalScope, DebugInfos debugInfos) {
        this.functionImplMap = functionImplMap;
        this.evalEnv = evalEnv;
        this.syntaxTree = syntaxTree;
        this.evalScope = evalScope;
        this.debugInfos = debugInfos;
        if (debugInfos == null) {
            throw new AssertionError();
        }
    }

    // Walks the tree from its root and returns the root handler's result, which is normally the
    // same scope object that was passed in.
    public FormulaScope exec(EC context, FormulaScope scope) throws Throwable {
        return this.evalItem(context, this.syntaxTree.getRoot(), scope);
    }

    // Nodes without a rule, such as lexical tokens, return null. Callers mostly ignore the return
    // value because all results accumulate in the shared scope.
    private FormulaScope evalItem(EC context, Item item, FormulaScope scope) throws Throwable {
        Rule rule = item.getRule();
        if (rule == null)
            return null;
        switch (rule.getIndex()) {
            case RuleIndex_0_Statement:
                return evalStatement(context, item, scope);
            case RuleIndex_1_Statements:
                return evalStatements(context, item, scope);
            case RuleIndex_2_Addition:
                return evalBinary(context, item, scope);
            case RuleIndex_3_Subtraction:
                return evalBinary(context, item, scope);
            case RuleIndex_4_Multiplication:
                return evalBinary(context, item, scope);
            case RuleIndex_5_Division:
                return evalBinary(context, item, scope);
            case RuleIndex_6_Concat:
                return evalBinary(context, item, scope);
            case RuleIndex_7_Parenthesis:
                return evalParenthesis(context, item, scope);
            case RuleIndex_8_Not:
                return evalNot(context, item, scope);
            case RuleIndex_9_Or:
                return evalBinary(context, item, scope);
            case RuleIndex_10_And:
                return evalBinary(context, item, scope);
            case RuleIndex_11_EqualsTo:
                return evalBinary(context, item, scope);
            case RuleIndex_12_NotEqualsTo:
                return evalBinary(context, item, scope);
            case RuleIndex_13_GreaterThan:
                return evalBinary(context, item, scope);
            case RuleIndex_14_GreaterThanEquals:
                return evalBinary(context, item, scope);
            case RuleIndex_15_MinorThan:
                return evalBinary(context, item, scope);
            case RuleIndex_16_MinorThanEquals:
                return evalBinary(context, item, scope);
            case RuleIndex_17_Const:
                return evalConst(context, item, scope);
            case RuleIndex_18_ID:
                return evalId(context, item, scope);
            case RuleIndex_19_Function:
                return evalFunction(context, item, scope);
            case RuleIndex_20_:
                return evalRule20(context, item, scope);
            case RuleIndex_21_:
                return evalRule21(context, item, scope);
            case RuleIndex_22_:
                return evalRule22(context, item, scope);
            case RuleIndex_23_:
                return evalRule23(context, item, scope);
            case RuleIndex_24_:
                return evalRule24(context, item, scope);
            case RuleIndex_25_Var:
                return evalVar(context, item, scope);
            case RuleIndex_26_IfHead:
                return evalIfHead(context, item, scope);
            case RuleIndex_27_IfElse:
                return evalIfElse(context, item, scope);
            case RuleIndex_28_IfHead:
                return evalIfHeadAlt(context, item, scope);
            case RuleIndex_29_:
                return evalRule29(context, item, scope);
            case RuleIndex_30_While:
                return evalWhile(context, item, scope);
            case RuleIndex_31_SetValue:
                return evalSetValue(context, item, scope);
            case RuleIndex_32_Return:
                return evalReturn(context, item, scope);
            case RuleIndex_34_Loop:
                return evalLoop(context, item, scope);
            case RuleIndex_35_Range:
                return evalRange(context, item, scope);
            case RuleIndex_36_:
                return evalCollection(context, item, scope);
            case RuleIndex_37_:
                return evalRule37(context, item, scope);
            case RuleIndex_38_:
                return evalRule38(context, item, scope);
            case RuleIndex_39_:
                return evalRule39(context, item, scope);
        }
        return null;
    }

    private FormulaScope evalStatement(EC context, Item item, FormulaScope scope) throws Throwable {
        return this.evalItem(context, item.getFactor(0), scope);
    }

    private FormulaScope evalStatements(EC context, Item item, FormulaScope scope) throws Throwable {
        // Statements alternate with separators, so every even child is a statement. For example, 5
        // children give (5+1)/2 = 3 statements at children 0, 2 and 4.
        int num = (item.getChildCount() + 1) / 2;
        for (int i = 0; i < num; i++) {
            this.evalItem(context, item.getFactor(i * 2), scope);
        }
        return scope;
    }

    // Serves every arithmetic, logical and comparison rule alike. The operator at child 1 is
    // skipped, because only the dependencies of the two operands matter here.
    private FormulaScope evalBinary(EC context, Item item, FormulaScope scope) throws Throwable {
        Item op1 = item.getFactor(0);
        Item op2 = item.getFactor(2);

        this.evalItem(context, op1, scope);
        this.evalItem(context, op2, scope);

        return scope;
    }

    private FormulaScope evalParenthesis(EC context, Item item, FormulaScope scope) throws Throwable {
        return this.evalItem(context, item.getFactor(1), scope);
    }

    // Child 0 is the operator, and only the operand at child 1 can add dependencies.
    private FormulaScope evalNot(EC context, Item item, FormulaScope scope) throws Throwable {
        return this.evalItem(context, item.getFactor(1), scope);
    }

    private FormulaScope evalConst(EC context, Item item, FormulaScope scope) throws Throwable {
        String value = item.getFactor(0).getLexValue();
        // A constant that contains any character of this class is treated as plain text and adds
        // nothing to the scope.
        Pattern p = Pattern.compile("[~·@!#$%^&(\\-_\\-)`/\\\\/>。\\<、》\\*\\-\\*《]+");
        Matcher m = p.matcher(value);
        if (m.find()) {
            return scope;
        }
        // Scans the constant for top-level key:{formula} pairs separated by commas. For example,
        // "a:{X+1},b:{Y}" yields a to X+1 and b to Y. A repeated key keeps only its last formula.
        Map<String, String> map = new HashMap<String, String>();
        String key = "";
        int len = value.length();
        int bracket = 0;
        int preI = 0;
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            // Only a colon outside braces ends a key, so colons inside a nested formula stay part
            // of its text.
            if (c == ':' && bracket == 0) {
                key = value.substring(preI, i).trim();
            } else if (c == ',' && bracket == 0) {
                i++;
                preI = i;
                continue;
            } else if (c == '{') {
                // A constant that starts with a brace returns null instead of the scope.
                if (i == 0) {
                    return null;
                } else {
                    // An outermost opening brace moves the start past itself, so the stored text
                    // excludes the braces.
                    if (bracket == 0) {
                        i++;
                        preI = i;
                    }
                    bracket++;
                }
            } else if (c == '}') {
                // Closing back to depth zero stores the text between the outer braces under the
                // most recent key.
                bracket--;
                if (bracket == 0) {
                    map.put(key, value.substring(preI, i));
                }
            }
        }
        if (!map.isEmpty()) {
            for (Entry<String, String> entry : map.entrySet()) {
                // Each extracted formula is parsed and walked by the environment into this same
                // scope, so its dependencies merge with the outer ones; HashMap order makes the
                // order of these walks unspecified.
                String v = entry.getValue().intern();
                ((ScopeParser) this.evalEnv).eval(0, v, scope);
            }
        }
        return scope;
    }

    // Classifies an identifier: a heap variable becomes a variable dependency, a non-variable with
    // prefix parent marks parent-document use, a non-variable with no prefix becomes a field key,
    // and any other prefix records nothing.
    private FormulaScope evalId(EC context, Item item, FormulaScope scope) throws Throwable {
        Item idItem = item.getFactor(0);
        String prefix = idItem.getObj();
        String id = idItem.getLexValue().intern();
        // This local shadows the conditional-execution field and only tells whether the identifier
        // is a known variable.
        boolean flag = false;
        if (this.evalScope != null) {
            Heap heap = this.evalScope.getHeap();
            if (heap.containVariable(id)) {
                // Macro arguments live in the heap but are not added as variable dependencies.
                if (!(heap.getVariable(id) instanceof MacroArgument)) {
                    scope.depend.addVarName(id, debugInfos);
                }
                flag = true; // 变量
            }
        }
        if (!flag) {
            if ("parent".equalsIgnoreCase(prefix)) {
                scope.depend.setIncludeParentDocument();
            } else if (prefix == null) {
                scope.depend.addFieldKey(id, debugInfos);
            }
        }
        return scope;
    }

    // Records a call's effect on the scope: it chooses the lookup key from the call name, walks
    // every argument, collects string arguments in varArgs, and then merges a util method scope, a
    // parsed method scope or a macro scope, or marks the call as UI only or middle tier.
    protected FormulaScope evalFunctionCall(EC context, Item item, int paramStartIndex, FormulaScope scope)
            throws Throwable {
        Item idItem = item.getFactor(0);
        String fid = idItem.getFullLexValue().intern();
        String functionKey = "";
        String obj = null;
        // For example, parent.com.vellelia.X gives the key com.vellelia.X and the object parent,
        // while a plain prefixed call such as obj.f keeps its lexical key and object.
        if (fid.startsWith("parent.com.vellelia.")) {
            int parentLen = "parent.".length();
            functionKey = fid.substring(fid.indexOf("parent.") + parentLen);
            obj = "parent";
        } else if (fid.startsWith("com.vellelia.")) {
            functionKey = fid;
        } else {
            functionKey = idItem.getLexValue();
            obj = idItem.getObj();
        }
        String id = functionKey.intern();
        // Only calls with no object, self or parent get past this check. Container and every other
        // object count as UI-only calls, and their arguments are never walked.
        if ("parent".equalsIgnoreCase(obj)) {
            scope.depend.setIncludeParentDocument();
        } else if ("Container".equals(obj)) {
            scope.depend.setHasOnlyUIFunction(fid);
            return scope;
        } else if (obj != null && !"self".equalsIgnoreCase(obj)) {
            scope.depend.setHasOnlyUIFunction(fid);
            return scope;
        }
        IFunImpl impl = functionImplMap.getFunctionImpl(fid);
        if (impl == null) {
            impl = functionImplMap.getFunctionImpl(id);
        }
        int end = item.getChildCount();

        // Children are the name, an opening parenthesis, arguments separated by commas and a
        // closing parenthesis. For f(a,b) there are 6 children, so (6-0-2)/2 = 2 arguments at
        // children 2 and 4; f() gives (3-2)/2 = 0.
        int end0 = (end - paramStartIndex - 2);

        int argCount = end0 / 2;

        Object[] varArgs = new Object[argCount];

        boolean iifFlag = false;
        boolean iifsFlag = false;

        // Arguments of iif and iifs are walked as conditional when they sit in a branch position.
        if (id.equalsIgnoreCase("iif")) {
            iifFlag = true;
        } else if (id.equalsIgnoreCase("iifs")) {
            iifsFlag = true;
        }

        for (int i = 0; i < argCount; i++) {
            int index = 2 + i * 2;
            Item arg = item.getFactor(index);
            int ruleIdx = arg.getRule().getIndex();
            // varArgs keeps only string constants and variables whose heap value is a String or
            // MacroArgument; every other slot stays null.
            if (ruleIdx == ScopeEvaluator.RuleIndex_17_Const) {
                Object o = arg.getFactor(0).getValue();
                if (o instanceof String) {
                    varArgs[i] = (String) o;
                }
            } else if (ruleIdx == ScopeEvaluator.RuleIndex_18_ID) {
                if (this.evalScope == null) {
                    // do nothing
                } else {
                    Heap heap = this.evalScope.getHeap();
                    String argId = arg.getFactor(0).getLexValue();
                    if (heap.containVariable(argId)) {
                        Object o = heap.getVariable(argId);
                        if (o instanceof String || o instanceof MacroArgument)
                            varArgs[i] = o;
                    }
                }
            }

            // The flag is only ever raised here, so an argument nested inside an already
            // conditional part stays conditional. For iif, arguments 1 and 2 are flagged; for
            // iifs(c1,v1,c2,v2), arguments 1 and 3 are flagged.
            boolean oldFlag = flag;
            {
                if ((iifFlag && (i == 1 || i == 2)) || (iifsFlag && (i % 2 == 1))) {
                    flag = true;
                }
            }
            this.evalItem(context, arg, scope);
            flag = oldFlag;
        }
        // A parent call goes to the util lookup under its short key; an unknown com.vellelia. name
        // is counted as a middle tier function and anything else as UI only.
        if ("parent".equalsIgnoreCase(obj)) {
            if (impl != null) {
                this.addUtilFunctionScope(id, argCount, varArgs, obj, scope);
            } else {
                if (id.startsWith("com.vellelia.")) {
                    scope.depend.setHasERPMidFunction();
                } else {
                    // 当作了UI函数处理。
                    scope.depend.setHasOnlyUIFunction(fid);
                }
            }
        } else {
            if (impl != null) {
                this.addUtilFunctionScope(fid, argCount, varArgs, obj, scope);
            } else {
                if (fid.startsWith("com.vellelia.")) {
                    scope.depend.setHasERPMidFunction();

                    // A com.vellelia. name with no registered implementation is still parsed as a
                    // method and its scope is merged.
                    MethodScope methodScope = CalcScopeByParseCode.instance.parseFunction(fid, fid, argCount,
                            scope.depend.a.getKey());

                    scope.addMethodScope(methodScope, varArgs, this.flag);
                } else {
                    Object code = this.evalEnv.checkMacro(context, obj, fid);
                    if (code != null) {
                        FormulaScope s = (FormulaScope) this.evalEnv.evalMacro(context, this.evalScope, id, code, null,
                                varArgs, null);
                        scope.append(s);
                    } else {
                        // 当作了UI函数处理。
                        scope.depend.setHasOnlyUIFunction(fid);
                    }
                }
            }
        }

        return scope;
    }

    // Shared by all instances and threads; a placeholder MethodScope marks each com.vellelia. name
    // already warned about, so each missing function is logged only once.
    private static Map<String, MethodScope> cache = new ConcurrentHashMap<String, MethodScope>();

    // Resolves the call to a reflective method, merges its parsed method scope with the current
    // flag, and marks client-only or server-only methods. Without a method, it returns null and
    // leaves the scope untouched.
    private FormulaScope addUtilFunctionScope(String id, int argCount, Object[] varArgs, String obj, FormulaScope f)
            throws Throwable {
        // The first utility class is tried first, so a name known to both classes resolves there.
        Method m = findUtilMethod("com.vellelia.erp.function.ERPFunctionUtil", id, argCount);
        if (m == null) {
            m = findUtilMethod("com.vellelia.erp.desigerfunction.DesigerFunctionUtil", id, argCount);
        }
        if (m == null) {
            if (id.startsWith("com.vellelia.") && (cache.get(id) == null)) {
                logger.warn("表单:{} 使用了不存在的中间层函数：{} 参数个数为{}", f.metaForm.getKey(), id, argCount);
                cache.put(id, new MethodScope());
            }
            return null;
        }
        if (id.startsWith("com.vellelia.")) {
            f.depend.setHasERPMidFunction();
        }
        // Non-prefixed names are qualified with their declaring class, so f found in class C is
        // parsed under the key C.f.
        String methodKey = id;
        if (!id.startsWith("com.vellelia.")) {
            methodKey = m.getDeclaringClass().getName() + "." + id;
        }
        MethodScope methodScope = CalcScopeByParseCode.instance.parseFunction(id, methodKey, argCount,
                f.depend.a.getKey());

        f.addMethodScope(methodScope, varArgs, this.flag);

        // Both annotations may be checked for the same method, so one method can mark the scope as
        // UI only and as middle tier at once.
        if (m.getAnnotation(FunctionRunOnlyInClient.class) != null) {
            f.depend.setHasOnlyUIFunction(id);
        }
        if (m.getAnnotation(FunctionRunOnlyInServer.class) != null) {
            f.depend.setHasERPMidFunction();
        }
        return f;
    }

    // Calls the static getFunctionMethod(String, int) of the named class reflectively. A missing
    // class yields null, while a missing method or any failure raised inside that call is passed
    // on to the caller.
    static Method findUtilMethod(String clazz, String id, int argCount) throws Exception {
        Method m = null;
        try {
            m = (Method) Class.forName(clazz).getMethod("getFunctionMethod", String.class, int.class).invoke(null, id,
                    argCount);
        } catch (final ClassNotFoundException e) {
            // Ignore
        }
        return m;
    }

    private FormulaScope evalFunction(EC context, Item item, FormulaScope scope) throws Throwable {
        return this.evalFunctionCall(context, item, 0, scope);
    }

    // This rule and rules 21 to 24 add nothing to the scope.
    private FormulaScope evalRule20(EC context, Item item, FormulaScope scope) {
        return scope;
    }

    private FormulaScope evalRule21(EC context, Item item, FormulaScope scope) {
        return scope;
    }

    private FormulaScope evalRule22(EC context, Item item, FormulaScope scope) {
        return scope;
    }

    private FormulaScope evalRule23(EC context, Item item, FormulaScope scope) {
        return scope;
    }

    private FormulaScope evalRule24(EC context, Item item, FormulaScope scope) {
        return scope;
    }

    // The initializer is walked before the name enters the heap, so its identifiers are resolved
    // against variables declared earlier only.
    private FormulaScope evalVar(EC context, Item item, FormulaScope scope) throws Throwable {
        Item idItem = item.getFactor(1);

        this.evalItem(context, item.getFactor(3), scope);

        String variableIdentity0 = idItem.getLexValue();
        // The variable's own name is stored as its value, so when an argument later names the
        // variable, that String is passed on in varArgs.
        this.evalScope.getHeap().addVariable(variableIdentity0, variableIdentity0);
        scope.effect.addVarName(variableIdentity0, debugInfos);
        return scope;
    }

    // The condition at child 2 is walked with the outer flag, and only the body at child 5 is
    // conditional.
    private FormulaScope evalIfHead(EC context, Item item, FormulaScope scope) throws Throwable {
        this.evalItem(context, item.getFactor(2), scope);

        Item body = item.getFactor(5);
        boolean oldFlag = flag;
        flag = true;
        this.evalItem(context, body, scope);
        flag = oldFlag;
        return scope;
    }

    // Both the then part at child 5 and the else part at child 9 are walked as conditional,
    // because either may be skipped at run time.
    private FormulaScope evalIfElse(EC context, Item item, FormulaScope scope) throws Throwable {
        this.evalItem(context, item.getFactor(2), scope);

        boolean oldFlag = flag;
        flag = true;
        this.evalItem(context, item.getFactor(5), scope);
        this.evalItem(context, item.getFactor(9), scope);
        flag = oldFlag;
        return scope;
    }

    // Walks the same child positions as evalIfHead and gives the same result.
    private FormulaScope evalIfHeadAlt(EC context, Item item, FormulaScope scope) throws Throwable {
        this.evalItem(context, item.getFactor(2), scope);

        Item body = item.getFactor(5);
        boolean oldFlag = flag;
        flag = true;
        this.evalItem(context, body, scope);
        flag = oldFlag;

        return scope;
    }

    // Adds nothing to the scope.
    private FormulaScope evalRule29(EC context, Item item, FormulaScope scope) {
        return scope;

    }

    // The loop body is walked once, with the flag raised; only its dependencies matter, not how
    // many times it would run.
    private FormulaScope evalWhile(EC context, Item item, FormulaScope scope) throws Throwable {
        this.evalItem(context, item.getFactor(2), scope);

        Item body = item.getFactor(5);
        boolean oldFlag = flag;
        flag = true;
        this.evalItem(context, body, scope);
        flag = oldFlag;

        return scope;
    }

    // The right side is walked first, so its reads are recorded as dependencies, while the target
    // is recorded only as an effect and never as a dependency.
    private FormulaScope evalSetValue(EC context, Item item, FormulaScope scope) throws Throwable {
        Item left = item.getFactor(0);
        Item right = item.getFactor(2);

        Item leftDef = left.getFactor(0);
        String fieldKey = "";
        // Only a left side whose rule factor ID is 15 is accepted; any other left side aborts the
        // walk with an AssertionError.
        if (leftDef.getRuleFactor().getID() == 15) {
            fieldKey = leftDef.getLexValue();

            this.evalItem(context, right, scope);

            // A declared variable is recorded as a variable effect, and any other name as a field
            // write that fires value-changed handling.
            if (evalScope.getHeap().containVariable(fieldKey)) {
                scope.effect.addVarName(fieldKey, debugInfos);
            } else {
                scope.effect.addFieldKey(fieldKey, false, FireValueChangedType.fire, debugInfos);
            }

            return scope;

        } else {
            throw new AssertionError("Yigo表达式赋值语句E -> E = E左边只支持变量。");
        }
    }

    private FormulaScope evalReturn(EC context, Item item, FormulaScope scope) throws Throwable {
        return this.evalItem(context, item.getFactor(1), scope);
    }

    // The items at children 2 and 3 are walked unflagged, and only the body at child 7 counts as
    // conditional.
    private FormulaScope evalLoop(EC context, Item item, FormulaScope scope) throws Throwable {
        this.evalItem(context, item.getFactor(2), scope);
        this.evalItem(context, item.getFactor(3), scope);

        Item body = item.getFactor(7);
        boolean oldFlag = flag;
        flag = true;
        this.evalItem(context, body, scope);
        flag = oldFlag;

        return scope;
    }

    // Marks the whole document as a dependency, and uses debug information labelled for this rule
    // in place of the instance's own.
    private FormulaScope evalRange(EC context, Item item, FormulaScope scope) {
        scope.depend.setIncludeDocument(DebugInfos.getDebugInfos("ScopeEvaluator.Range"));
        return scope;
    }

    private boolean raiseFlag(boolean flag0) {
        boolean oldFlag = flag;
        flag = flag || flag0;
        return oldFlag;
    }

    private void restoreFlag(boolean oldFlag) {
        flag = oldFlag;
    }

    // Children from 5 onward alternate entries and separators. For example, 9 children give
    // (9-5)/2 = 2 entries at children 5 and 7, and children 1 and 4 of each entry are walked.
    private FormulaScope evalCollection(EC context, Item item, FormulaScope scope) throws Throwable {
        this.evalItem(context, item.getFactor(2), scope);

        int all = item.getChildCount();

        all = all - 5;

        int n = all / 2;
        for (int i = 0; i < n; i++) {
            Item kv = item.getFactor(5 + i * 2);
            this.evalItem(context, kv.getFactor(1), scope);
            this.evalItem(context, kv.getFactor(4), scope);
        }
        return scope;
    }

    // Adds nothing to the scope.
    private FormulaScope evalRule37(EC context, Item item, FormulaScope scope) {
        return scope;

    }

    // Adds nothing to the scope.
    private FormulaScope evalRule38(EC context, Item item, FormulaScope scope) {
        return scope;
    }

    // Adds nothing to the scope.
    private FormulaScope evalRule39(EC context, Item item, FormulaScope scope) {
        return scope;
    }
}
