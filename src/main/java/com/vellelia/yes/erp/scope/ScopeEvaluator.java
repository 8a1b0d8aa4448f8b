/*
 * Walks a parsed formula's syntax tree and records what the formula reads and writes, rather than
 * computing its value. Every eval method receives the same FormulaScope, adds entries to its
 * depend and effect sides (field keys, variable names, parent-document and document flags, UI-only
 * or mid-layer function markers, method scopes), and returns it. dispatchItem picks a handler by
 * rule index, and the handlers call back into it for their child items. Function calls capture
 * their literal arguments and use the annotations on the function's reflected method to add more
 * scope. A shared conditional flag marks calls found inside if bodies, loop bodies and iif/iifs
 * branches.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInClient;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInServer;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.annotation.FunctionSetValueScope;
import com.vellelia.yes.erp.annotation.FunctionValueScopeType;
import com.vellelia.yes.erp.annotation.ParameterGetValueScope;
import com.vellelia.yes.erp.annotation.ParameterGetValueScopeType;
import com.vellelia.yes.erp.annotation.ParameterValueScope;
import com.vellelia.yes.erp.annotation.ParameterValueScopeType;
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
import java.lang.reflect.Parameter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.NotImplementedException;

/**
 * EC is the evaluation context type; it is passed down through every handler and reaches the
 * environment's macro calls unchanged.
 */
public class ScopeEvaluator<EC extends IEvalContext> {

    /**
     * Each constant equals a Rule.getIndex() value that dispatchItem switches on. Indices with no
     * case there, such as RuleIndex_33_Break, leave the switch and yield null.
     */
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

	/**
	 * Only its root is used, by exec.
	 */
	protected SyntaxTree syntaxTree = null;
	/**
	 * Looked up by full call key first, then by short name; a hit sends the call through
	 * invokeFunctionScope.
	 */
	private IFuncImplMap funcImplMap  = null;
	/**
	 * Checks and expands macros; evalConst also casts it to ScopeParser.
	 */
	protected IEvalEnvMini<EC> evalEnv = null;
    /**
     * Its heap holds the formula's declared variables. evalId and evalFunctionCall tolerate null
     * here, but evalVar and evalSetValue dereference it unguarded.
     */
    private EvalScope evalScope = null;
    private DebugInfos debugInfos;
    /**
     * True while walking a branch that may not run; it is passed to every addMethodScope call.
     */
    private boolean conditional = false;

    /**
     * All fields are assigned before the debugInfos check, so a null debugInfos still fails
     * construction with an AssertionError.
     */
    public ScopeEvaluator(IFuncImplMap map, IEvalEnvMini<EC> evalEnv, SyntaxTree syntaxTree, EvalScope evalScope, DebugInfos debugInfos){
        funcImplMap = map;
        this.evalEnv = evalEnv;
        this.syntaxTree = syntaxTree;
        this.evalScope = evalScope;
        this.debugInfos = debugInfos;
        if (debugInfos == null) {
            throw new AssertionError();
        }
    }

    /**
     * Entry point. Because every handler mutates dependScope, the caller reads the result from the
     * scope it passed in as well as from the return value.
     */
    public FormulaScope exec(EC context, FormulaScope dependScope)  throws Throwable {
    	return this.dispatchItem(context, this.syntaxTree.getRoot(), dependScope);
    }

    /**
     * Returns null for an item whose rule is null and for any rule index without a case.
     */
    private FormulaScope dispatchItem(EC context, Item item, FormulaScope dependScope)  throws Throwable {

        Rule rule = item.getRule();
        // The arithmetic, logical and comparison rules all share evalBinaryOp, since the operator
        // itself adds no dependency.
        if (rule != null) { 
        	switch (rule.getIndex()) {

	            case RuleIndex_0_Statement:
	                return this.evalStatement(context, item, dependScope);
	
	            case RuleIndex_1_Statements:
	                return this.evalStatements(context, item, dependScope);
	
	            case RuleIndex_2_Addition:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_3_Subtraction:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_4_Multiplication:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_5_Division:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_6_Concat:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_7_Parenthesis:
	                return this.evalParenthesis(context, item, dependScope);
	
	            case RuleIndex_8_Not:
	                return this.evalNot(context, item, dependScope);
	
	            case RuleIndex_9_Or:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_10_And:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_11_EqualsTo:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_12_NotEqualsTo:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_13_GreaterThan:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_14_GreaterThanEquals:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_15_MinorThan:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_16_MinorThanEquals:
	                return this.evalBinaryOp(context, item, dependScope);
	
	            case RuleIndex_17_Const:
	                return this.evalConst(context, item, dependScope);
	
	            case RuleIndex_18_ID:
	                return this.evalId(context, item, dependScope);
	
	            case RuleIndex_19_Function:
	                return this.evalFunction(context, item, dependScope);
	
	            // These blank-named rule indices are rejected with NotImplementedException rather
	            // than skipped.
	            case RuleIndex_20_: 
	                throw new NotImplementedException("Code is not implemented");
	            case RuleIndex_21_: 
	                throw new NotImplementedException("Code is not implemented");
	            case RuleIndex_22_: 
	                throw new NotImplementedException("Code is not implemented");
	            case RuleIndex_23_: 
	                throw new NotImplementedException("Code is not implemented");
	            case RuleIndex_24_: 
	                throw new NotImplementedException("Code is not implemented");
	
	            case RuleIndex_25_Var:
	                return this.evalVar(context, item, dependScope);
	
	            case RuleIndex_26_IfHead:
	                return this.evalIf(context, item, dependScope);
	
	            case RuleIndex_27_IfElse:
                    return this.evalIfElse(context, item, dependScope);
	
	            case RuleIndex_28_IfHead:
	                return this.evalIfHead(context, item, dependScope);
	
	            case RuleIndex_29_: 
	                throw new NotImplementedException("Code is not implemented");
	
	            case RuleIndex_30_While:
	                return this.evalWhile(context, item, dependScope);
	
	            case RuleIndex_31_SetValue:
	                return this.evalSetValue(context, item, dependScope);
	
                case RuleIndex_32_Return:
                    return this.evalReturn(context, item, dependScope);
                case RuleIndex_34_Loop:
                    return this.evalLoop(context, item, dependScope);
	
	            case RuleIndex_35_Range:
                    return this.evalRange(context, item, dependScope);
	
                case RuleIndex_36_: 
                    throw new NotImplementedException("Code is not implemented");
                case RuleIndex_37_: 
                    throw new NotImplementedException("Code is not implemented");
                case RuleIndex_38_: 
                    throw new NotImplementedException("Code is not implemented");
                case RuleIndex_39_: 
                    throw new NotImplementedException("Code is not implemented");
	        }
        }

        return null;
    }

    /**
     * A single statement wraps one expression at factor 0.
     */
    private FormulaScope evalStatement(EC context, Item item, FormulaScope dependScope)  throws Throwable {
        return dispatchItem(context, item.getFactor(0), dependScope);
    }

    /**
     * Statements alternate with separator tokens, so only the even factors are walked. Each
     * child's return value is dropped, and the shared scope is returned.
     */
    private FormulaScope evalStatements(EC context, Item item, FormulaScope dependScope)  throws Throwable {
    	
        // For example, 5 children give (5+1)/2 = 3 statements, at factors 0, 2 and 4.
        int size = (item.getChildCount() + 1) / 2;
        for (int i = 0; i < size; i++) {
        	dispatchItem(context, item.getFactor(i * 2), dependScope);		
		}
        return dependScope; 
    }


    /**
     * Factor 1 is the operator token and is skipped. Both operands are always walked, so And and
     * Or record dependencies from both sides.
     */
    private FormulaScope evalBinaryOp(EC context, Item item, FormulaScope dependScope) throws Throwable {

        Item left = item.getFactor(0);
        Item right = item.getFactor(2);
        dispatchItem(context, left, dependScope);
        dispatchItem(context, right, dependScope);
    	return dependScope; 
    }


    /**
     * Factor 1 is the expression between the two parenthesis tokens.
     */
    private FormulaScope evalParenthesis(EC context, Item item, FormulaScope dependScope) throws Throwable {
        return dispatchItem(context, item.getFactor(1), dependScope);
    }

    /**
     * Factor 1 is the operand after the not token.
     */
    private FormulaScope evalNot(EC context, Item item, FormulaScope dependScope) throws Throwable {
        return dispatchItem(context, item.getFactor(1), dependScope);
    }

    /**
     * Splits the constant's text into name:{body} units at brace depth 0 and hands each body to
     * the ScopeParser for scope analysis. For example, "a:{x+1},b:{y}" yields a -> "x+1" and b ->
     * "y". Text with no braces leaves the map empty and adds nothing.
     */
    @SuppressWarnings("rawtypes")
    private FormulaScope evalConst(EC context, Item item, FormulaScope dependScope) throws Throwable {
    	String formula = item.getFactor(0).getLexValue();
        HashMap<String, String> unitMap = new HashMap<String, String>();
        int length = formula.length();
        String caseVar = "";
        int startIndex = 0;
        int blockFleg = 0;
        // Incrementing i inside the loop skips the character right after a ',' or an opening '{'.
        // startIndex still points at that character, so it is kept in the name or body.
        for(int i=0; i<length; i++) {
            char ch = formula.charAt(i);
            // The name runs from startIndex (0, or just after the last depth-0 comma) up to the
            // colon.
            if(ch == ':' && blockFleg == 0) {
                caseVar = formula.substring(startIndex , i).trim();//真实的变量名
            }else if(ch == ',' && blockFleg == 0) {
                // After this, the loop's own i++ skips one more character.
                startIndex = ++i;
            }else if(ch == '{') {
                // A brace at position 0 has no name before it, so the whole constant gives null
                // instead of dependScope.
                if(i == 0) { 
                    //格式错误
                    return null;
                }
                if(blockFleg == 0) {//第一次遍历大括号时，记录正文起始位置
                    startIndex = ++i;
                }
                ++blockFleg;
            }else if(ch == '}') {
                --blockFleg;
                if(blockFleg == 0) {//最外层大括号结束时，将正文放入字典
                    // A repeated unit name overwrites the earlier body, so only the last body for
                    // that name is analysed.
                    unitMap.put(caseVar,formula.substring(startIndex , i));
                }
            }
        }

        // Bodies are visited in HashMap order, which does not follow their order in the text. The
        // map keys are not used here.
        if(!unitMap.isEmpty()) {
            Set set = unitMap.entrySet();
            Iterator i = set.iterator();
            while(i.hasNext()) {
                Map.Entry<String,String> entry = (Map.Entry<String, String>) i.next();  
                String value = entry.getValue();
                // Requires evalEnv to be a ScopeParser; any other environment makes this cast
                // throw ClassCastException.
                ScopeParser scopeParser = (ScopeParser)evalEnv;
            	scopeParser.eval(0, value, dependScope);
            }
        }
        return dependScope; 
    }

    /**
     * A name declared in the heap counts as a variable; otherwise it is treated as a field of this
     * document or of the parent.
     */
    private FormulaScope evalId(EC context, Item item, FormulaScope dependScope) throws Throwable {
    	Item varItem = item.getFactor(0);
        String prefix = varItem.getObj();
        String name = varItem.getLexValue();
        //如果为变量，默认为本公式内定义的变量
        boolean isVar = false;
        // With no evalScope, every identifier falls through to the field and parent checks below.
        if (this.evalScope != null) {
            Heap heap = this.evalScope.getHeap();
            if (heap.containVariable(name)) {
                Object obj = heap.getVariable(name);
                // Variables that hold a MacroArgument are still marked as variables but add no
                // variable dependency.
                if (!(obj instanceof MacroArgument)) {
                    dependScope.depend.addVarName(name, this.debugInfos);
                }
                isVar = true;
            }
        }

        // A "parent" prefix only sets the parent-document flag; the name is not recorded. A prefix
        // that is neither null nor "parent" records nothing.
        if (!isVar) {
            if ("parent".equalsIgnoreCase(prefix)) {
                dependScope.depend.setIncludeParentDocument();
            } else if (prefix == null) {
                dependScope.depend.addFieldKey(name, this.debugInfos);
            } 
        }
        return dependScope; 
    }

    /**
     * Works out the target object and name, walks each argument item, and then lets the function
     * lookup, the mid-layer prefix or a registered macro decide how the call adds to the scope.
     * Arguments sit at factors 2, 4, 6 and so on, between the parenthesis and comma tokens.
     */
    protected FormulaScope evalFunctionCall(EC context, Item item, int startChildIndex, FormulaScope dependScope) throws Throwable {
        
    	//函数调用
    	//IDParts AL RP 
        Item idPartsItem = item.getFactor(0);
    	
        //函数名称
        String functionKeyName = idPartsItem.getFullLexValue();
        
        String functionName;
        String oid;
        // Handles three forms: a parent-qualified mid-layer name keeps everything after "parent."
        // as functionName; an unqualified mid-layer name is used whole with no object; any other
        // name splits into the short name and its object prefix.
        if (functionKeyName.startsWith("parent.com.vellelia.")) {
            functionName = functionKeyName.substring(functionKeyName.indexOf("parent.") + ("parent.").length());
            oid = "parent";
        } else if (functionKeyName.startsWith("com.vellelia.")) {
            functionName = functionKeyName;
            oid = null;
        }  
        else {
        	functionName = idPartsItem.getLexValue();
        	oid = idPartsItem.getObj();
        }

        // A "Container" object or any object other than "self" (case-insensitive) marks the
        // formula as UI-only and returns before the arguments are walked. "parent" and "self" go
        // on.
        if ("parent".equalsIgnoreCase(oid)) {
            dependScope.depend.setIncludeParentDocument();
        } else if ("Container".equals(oid)) {
            dependScope.depend.setHasOnlyUIFunction();
            return dependScope;
        } else if (oid != null && !("self".equalsIgnoreCase(oid))) {
            dependScope.depend.setHasOnlyUIFunction();
            return dependScope;
        } 

        //寻找函数
        IFunImpl funImpl = funcImplMap.getFunctionImpl(functionKeyName);
        // The full key takes priority, so a qualified name can reach a different implementation
        // than its short name would.
        if(funImpl == null) {
            funImpl = funcImplMap.getFunctionImpl(functionName);
        }

        int startParaIndex = 2;
        // Counts argument slots among the children. For example, name ( a , b ) has 6 children,
        // giving (6-0-2)/2 = 2, while name ( ) has 3 children, giving 0 through integer division.
        // startChildIndex only lowers the count; factor positions still start at 2.
        int argCount = (item.getChildCount() - startChildIndex - 2) / 2;
        
        //函数参数
        Object[] parameters = new Object[argCount];
        boolean isIIf = functionName.equalsIgnoreCase("iif");
        boolean isIIfs = functionName.equalsIgnoreCase("iifs");
        
        // An argument is captured only when it is a String constant or a heap variable holding a
        // String or MacroArgument. All other slots stay null, and invokeFunctionScope skips them
        // when tracing field parameters.
        for (int i = 0; i < argCount; i++) {
            Item factorItem = item.getFactor(startParaIndex + i * 2);
            Rule rule = factorItem.getRule();
            int ruleIndex = rule.getIndex();
            
        	if(ruleIndex  ==  RuleIndex_17_Const){
                Object constValue = factorItem.getFactor(0).getValue();
                if(constValue instanceof String){
                	parameters[i] = (String)constValue;
                }
            }
            else if(ruleIndex  ==  RuleIndex_18_ID) {
                if (this.evalScope != null) {
                    Heap heap = this.evalScope.getHeap();
                    String name = factorItem.getFactor(0).getLexValue();
                    if (heap.containVariable(name)) {
                        Object obj = heap.getVariable(name);
                        if (obj instanceof String || obj instanceof MacroArgument) {
                            parameters[i] = obj;
                        }
                    }
                }
            }
            
            // For iif, arguments 1 and 2 (the branches) are conditional. For iifs, odd indices are
            // conditional; for example, iifs(c1, v1, c2, v2) marks v1 and v2. Conditions are
            // walked with the flag as it stands.
            boolean saveConditional = enterConditional((isIIf && (i == 1 || i == 2) || (isIIfs && (( i % 2) == 1)) ));
        	dispatchItem(context, factorItem, dependScope);
            restoreConditional(saveConditional);
        }
        // Parent calls pass the stripped functionName to invokeFunctionScope, while other calls
        // pass the full key.
        if ("parent".equalsIgnoreCase(oid)) {
            if(funImpl!=null) {
                this.invokeFunctionScope(functionName, argCount, parameters, oid, dependScope);//依赖模式
            }
            else {
                if(functionName.startsWith("com.vellelia.")) {
                    dependScope.depend.setHasERPMidFunction();
                }
                else {
                    dependScope.depend.setHasOnlyUIFunction();
                }
            }
            return dependScope;
        }
        else {
            // The value invokeFunctionScope returns is not used; its effect comes through
            // dependScope.
            if (funImpl!=null) {
                this.invokeFunctionScope(functionKeyName, argCount, parameters, oid, dependScope);//依赖模式
            } 
            else {
                // A mid-layer name with no implementation is still parsed for its method scope,
                // using the full key both as the name and as the unique name.
                if(functionKeyName.startsWith("com.vellelia.")) {
                    dependScope.depend.setHasERPMidFunction();
                    MethodScope methodScope = CalcScopeByParseCode.instance.parseFunction(functionKeyName, functionKeyName, argCount, dependScope.depend.form.getKey());
                    dependScope.addMethodScope(methodScope, parameters, this.conditional);
                }
                else {
                    // If a macro is found, its evaluation must return a FormulaScope, which is
                    // merged into this one. A name that is neither a function nor a macro is
                    // treated as UI-only.
                    Object macroItem = this.evalEnv.checkMacro(context, oid, functionKeyName);//考虑注册的宏
                    if(macroItem != null) {
                        FormulaScope result = (FormulaScope) this.evalEnv.evalMacro(context, this.evalScope, functionName, macroItem, null, parameters, null);
                        dependScope.append(result);
                    }
                    else {
                        dependScope.depend.setHasOnlyUIFunction();
                    }
                }
            }
        }
    	return dependScope; 
    }

    /**
     * Static, so shared by every evaluator. Its entries hold an empty MethodScope used only as a
     * marker, so each missing mid-layer name is logged once.
     */
    private static HashMap<String,MethodScope> cache = new HashMap<String,MethodScope>();
    /**
     * Resolves the function's Method by name and argument count through a getFunctionMethod lookup
     * loaded by reflection. It then adds the parsed method scope and reads the method's
     * annotations, setting document flags, field keys and effects. It returns dependScope, or null
     * when no method is found.
     */
    private FormulaScope invokeFunctionScope(String name, final int parasCount, final Object[] paras, String oid, FormulaScope dependScope) throws Throwable{
        // The target class and method are resolved by name at runtime, so a missing class or
        // method throws the reflection exception to the caller.
        Method method = (Method)Class.forName("com.vellelia.erp.function.ERPFunctionUtil").getMethod("getFunctionMethod", String.class, int.class).invoke(null, name, parasCount);
        
        // With no method, nothing is added to the scope. Only mid-layer names produce a warning,
        // and only the first time each name is seen.
        if (method == null) {
        	if (name.startsWith("com.vellelia.")) {
	        	if (cache.get(name) == null) {
			        Level level = Level.WARNING;
			        String message = "表单:" + dependScope.metaForm.getKey() + " 使用了不存在的中间层函数：" + name;
			        Logger.getLogger(ScopeEvaluator.class.getName()).log(level, message);
	        		cache.put(name, new MethodScope());
	        	}
        	}
        	return null;
        }

        if (name.startsWith("com.vellelia.")) {
            dependScope.depend.setHasERPMidFunction();
        }
        
        // Names outside the mid-layer prefix are qualified with the declaring class, so equal
        // short names in different classes parse as separate functions.
        String uniqueFunctionName = name;
        if (!name.startsWith("com.vellelia.")) {
            uniqueFunctionName = method.getDeclaringClass().getName() + "." + name;
        }
        MethodScope methodScope = CalcScopeByParseCode.instance.parseFunction(name, uniqueFunctionName, parasCount, dependScope.depend.form.getKey());
        dependScope.addMethodScope(methodScope, paras, this.conditional);
        
        // When the form is set to get mid-function scope by parsing code, the FunctionSetValue,
        // FunctionGetValueScope and FunctionSetValueScope annotations below are ignored, and only
        // the parsed method scope and the client/server markers apply.
        if (!DependScopeInDoc.isMidFunctionGetScopeByParseCode(dependScope.metaForm.getKey())) {	
	        FunctionSetValue setValue = method.getAnnotation(FunctionSetValue.class);
	        if ((setValue != null) && (!DependScopeInDoc.isMidFunctionGetScopeByParseCode(dependScope.metaForm.getKey()))) {
	        	dependScope.effect.setIncludeDocument(DebugInfos.getDebugInfos("@FunctionSetValue"));
	        }
        }
        
        // The client-only and server-only markers apply whatever the parse-code setting is.
        FunctionRunOnlyInClient clientFunc = method.getAnnotation(FunctionRunOnlyInClient.class);
        if (clientFunc != null) {
            dependScope.depend.setHasOnlyUIFunction();
        }        

        FunctionRunOnlyInServer serverFunc = method.getAnnotation(FunctionRunOnlyInServer.class);
        if (serverFunc != null) {
            dependScope.depend.setHasERPMidFunction();
        }
        
        if (!DependScopeInDoc.isMidFunctionGetScopeByParseCode(dependScope.metaForm.getKey())) {
	        FunctionGetValueScope getAnn = method.getAnnotation(FunctionGetValueScope.class);
	        if (getAnn != null) {
	            // Document reads mark the whole document. ParentDocument also sets the parent
	            // flag. Parameter traces only the arguments whose method parameter is annotated as
	            // a Field.
	            FunctionGetValueScopeType[] scopes = getAnn.value();
	            for (FunctionGetValueScopeType type : scopes) {
	                if ((type == FunctionGetValueScopeType.Document) && (!DependScopeInDoc.isMidFunctionGetScopeByParseCode(dependScope.metaForm.getKey()))) {
	                    dependScope.depend.setIncludeDocument(DebugInfos.getDebugInfos("@Document"));
	                }
	                else if ((type == FunctionGetValueScopeType.ParentDocument) && (!DependScopeInDoc.isMidFunctionGetScopeByParseCode(dependScope.metaForm.getKey()))) {
	                    dependScope.depend.setIncludeDocument(DebugInfos.getDebugInfos("@ParentDocument"));
	                    dependScope.depend.setIncludeParentDocument();
	                }
	                else if (type == FunctionGetValueScopeType.Parameter) {
	                    // Uses the values captured in evalFunctionCall. A String becomes a field
	                    // key, a MacroArgument becomes a macro dependency, and null slots add
	                    // nothing.
	                    for (int i = 0; i < parasCount; i++) {	// 参数的FieldKey追踪
	                        Parameter para = method.getParameters()[i];
	                        ParameterGetValueScope pvs = para.getAnnotation(ParameterGetValueScope.class);
	                        if (pvs != null) {
	                        	if (pvs.value() == ParameterGetValueScopeType.Field) {
	                        		Object value = paras[i];
	                        		if (value != null) {
		                        		if (value instanceof String) {
		                                    dependScope.depend.addFieldKey((String)value, this.debugInfos);
		                        		} else if (value instanceof MacroArgument) {
		                                    dependScope.depend.addMacroFieldDependArgument((MacroArgument)value, this.debugInfos);
		                        		}
		                    		}
	                        	}
	                        }
	                    }
	                }
	            }
	        }
	        // Set-value scope puts Field parameters on the effect side, with the local cache flag
	        // (which shadows the static map) always false.
	        FunctionSetValueScope setVS = method.getAnnotation(FunctionSetValueScope.class);
	        if (setVS != null) {
	            FunctionValueScopeType[] setTypes = setVS.value();
	            for (FunctionValueScopeType type2 : setTypes) {
	                if (type2 == FunctionValueScopeType.Parameter) {
	                    for (int i2 = 0; i2 < parasCount; i2++) {
	                        Parameter para2 = method.getParameters()[i2];
	                        ParameterValueScope pvs = para2.getAnnotation(ParameterValueScope.class);
	                        if (pvs != null && pvs.value() == ParameterValueScopeType.Field) {
                        		Object value = paras[i2];
                        		if (value != null) {
			                        boolean cache = false;
			                        FireValueChangedType valueChanged = FireValueChangedType.unKnown;
			                        // A call with exactly two arguments records the write as
			                        // noFire; any other count leaves it unKnown.
			                        if (parasCount == 2) {
			                            valueChanged = FireValueChangedType.noFire;
			                        }
	                        		if (value instanceof String) {
		                                dependScope.effect.addFieldKey((String)value, cache, valueChanged, this.debugInfos);
	                        		} else if (value instanceof MacroArgument) {
	                                    dependScope.effect.addMacroFieldDependArgument((MacroArgument)value, cache, valueChanged, this.debugInfos);
	                        		}
                        		}
	                        }
	                    }
	                }
	            }
	        }
        }
        
    	return dependScope; 
    }

    /**
     * Plain function items start their children at index 0.
     */
    private FormulaScope evalFunction(EC context, Item item, FormulaScope dependScope) throws Throwable {
    	return this.evalFunctionCall(context, item, 0, dependScope);
    }

    /**
     * For a declaration shaped var name = expression, factor 1 is the name and factor 3 is the
     * initializer.
     */
    private FormulaScope evalVar(EC context, Item item, FormulaScope dependScope) throws Throwable {
        Item varItem = item.getFactor(1);
        // The initializer is walked before the name enters the heap. So in var x = x, the
        // right-hand x is still recorded as a field key unless x was declared earlier.
        dispatchItem(context, item.getFactor(3), dependScope);

        String name = varItem.getLexValue();
        // The variable's value is its own name, a String, so a later call argument naming it
        // captures that name. It is also not a MacroArgument, so later reads record it as a
        // variable dependency.
        this.evalScope.getHeap().addVariable(name, name);
        dependScope.effect.addVarName(name, this.debugInfos);
        return dependScope; 
    }


    /**
     * The condition at factor 2 is walked with the current flag. Only the body at factor 5 is
     * conditional.
     */
    private FormulaScope evalIf(EC context, Item item, FormulaScope dependScope) throws Throwable {
        //IF ( E ) { ES }
        Item statements = item.getFactor(5);//ES

        // Conditional state nests: enterConditional returns the previous value, and
        // restoreConditional puts it back once the body is done.
        dispatchItem(context, item.getFactor(2), dependScope);
        boolean saveConditional = enterConditional(true);
        dispatchItem(context, statements, dependScope);
        restoreConditional(saveConditional);
        
        return dependScope; 
    }
    

    /**
     * Both the then-body (factor 5) and the else-body (factor 9) are conditional; the condition at
     * factor 2 is not.
     */
    private FormulaScope evalIfElse(EC context, Item item, FormulaScope dependScope) throws Throwable {
        //IF ( E ) { ES } ELSE { ES }

        dispatchItem(context, item.getFactor(2), dependScope);
        boolean saveConditional = enterConditional(true);
        dispatchItem(context, item.getFactor(5), dependScope);
        dispatchItem(context, item.getFactor(9), dependScope);
        restoreConditional(saveConditional);
        
        return dependScope;
    }

    
    /**
     * Handled the same way as evalIf: condition at factor 2, conditional body at factor 5.
     */
    private FormulaScope evalIfHead(EC context, Item item, FormulaScope dependScope) throws Throwable {
        //IF ( E ) { ES
        Item statements = item.getFactor(5);//ES

        dispatchItem(context, item.getFactor(2), dependScope);
        boolean saveConditional = enterConditional(true);
        dispatchItem(context, statements, dependScope);
        restoreConditional(saveConditional);
        
        return dependScope; 
    }


    /**
     * The body at factor 5 is walked once and marked conditional; the loop is not iterated.
     */
    private FormulaScope evalWhile(EC context, Item item, FormulaScope dependScope) throws Throwable {
        //WHILE ( E ) { ES
        Item statements = item.getFactor(5);//ES

        dispatchItem(context, item.getFactor(2), dependScope);
        boolean saveConditional = enterConditional(true);
        dispatchItem(context, statements, dependScope);
        restoreConditional(saveConditional);
        
        return dependScope; 
    }

    
    /**
     * The left side of an assignment must be a single variable token. Its name goes to the effect
     * side as a variable if it is declared in the heap, and as a firing field write otherwise.
     */
    private FormulaScope evalSetValue(EC context, Item item, FormulaScope dependScope) throws Throwable {
        Item var = item.getFactor(0);//var
        Item e = item.getFactor(2);//e
        
        String imme = "";
        Item varID = null;
        int vartype = 1;// 1字段3变量
        // Any other left-hand shape fails with an AssertionError before the right side is walked.
        if(var.getFactor(0).getRuleFactor().getID() == 15) {
            varID = var.getFactor(0);
            vartype = 3;
            imme = varID.getLexValue();
        }
        else {
            throw new AssertionError("Yigo表达式赋值语句E -> E = E左边只支持变量。");
        }
        // The right side is walked first, so its reads are recorded before the write.
        dispatchItem(context, e, dependScope);//先下沉

        if(vartype == 3) {
            // For example, total = price * qty records price and qty as dependencies. Then total
            // is a variable effect if it was declared with var, and otherwise a field-key effect
            // that fires a change.
            if(this.evalScope.getHeap().containVariable(imme)) {
                dependScope.effect.addVarName(imme, this.debugInfos);
            }
            else {
                dependScope.effect.addFieldKey(imme, false, FireValueChangedType.fire, this.debugInfos);
            }
        }
        
        return dependScope;
    }

    /**
     * Factor 1 is the returned expression. Its handler's result is passed back as-is, so it is
     * null if that item has no rule.
     */
    private FormulaScope evalReturn(EC context, Item item, FormulaScope dependScope) throws Throwable {
        Item e = item.getFactor(1);
        return dispatchItem(context, e, dependScope);
    }
    
    /**
     * Factors 2 and 3 are walked with the current flag, and only the body at factor 7 is marked
     * conditional.
     */
    private FormulaScope evalLoop(EC context, Item item, FormulaScope dependScope) throws Throwable {
        Item statements = item.getFactor(7);

        dispatchItem(context, item.getFactor(2), dependScope);
        dispatchItem(context, item.getFactor(3), dependScope);
        boolean saveConditional = enterConditional(true);
        dispatchItem(context, statements, dependScope);
        restoreConditional(saveConditional);

        return dependScope;

    }
    
    /**
     * No child items are walked; a range just marks the formula as depending on the whole
     * document.
     */
    private FormulaScope evalRange(EC context, Item item, FormulaScope dependScope) {
        dependScope.depend.setIncludeDocument(DebugInfos.getDebugInfos("ScopeEvaluator.Range"));
        return dependScope;
    }
    
    /**
     * The flag only widens: once it is true, entering with false keeps it true. For example, an
     * iif condition inside an if body stays conditional. Each call must be paired with
     * restoreConditional, using the value it returned.
     */
    private boolean enterConditional(boolean inConditional) {
        boolean oldConditional = this.conditional;
        this.conditional = this.conditional || inConditional;
        return oldConditional;
    }
    
    /**
     * Puts back the value returned by the matching enterConditional.
     */
    private void restoreConditional(boolean oldConditional) {
        this.conditional = oldConditional;
    }

}
