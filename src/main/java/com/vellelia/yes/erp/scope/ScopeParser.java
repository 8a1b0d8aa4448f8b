/*
 * Evaluates expression scripts with ScopeEvaluator to build a FormulaScope recording what each
 * expression depends on and affects. eval parses the script, supplies an EvalScope when none is
 * given, and hands the syntax tree to the evaluator along with the scope to fill. Macro calls
 * return here through evalMacro. Each macro's scope is computed once, with its formal arguments
 * bound to MacroArgument markers, and cached in the shared formulaScopes map. Each call then gets
 * a specialised copy in which the actual parameters replace the markers.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.IEvalEnvMini;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.Heap;
import com.vellelia.yes.parser.IFuncImplMap;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;

public class ScopeParser<EC extends IEvalContext> implements IEvalEnvMini<EC> {
    private EC context = null;

    private IMetaFactory metaFactory;
    private MetaForm form;

    private Parser<EC> parser = null;
    public Parser<EC> getParser() {
        return parser;
    }

    public void setParser(Parser<EC> parser) {
        this.parser = parser;
    }

    /**
     * Cache keyed by macro object and supplied by the caller, so scopes computed here are reused
     * by every parser that shares the map.
     */
    private final Map<MetaMacro, FormulaScope> formulaScopes;
    private final IFuncImplMap funcImplMap;


    public ScopeParser(IMetaFactory metaFactory, MetaForm form, IFuncImplMap globalFuncProvider,
                       Map<MetaMacro, FormulaScope> formulaScopes) {
        this.metaFactory = metaFactory;
        this.form = form;

        this.funcImplMap = globalFuncProvider;
        this.formulaScopes = formulaScopes;

        // The parser is built from the same global function provider used for evaluation;
        // setParser can replace it later.
        this.parser = new Parser<>(globalFuncProvider);
    }

    /**
     * Language 0 parses and evaluates, language 1 throws, and any other value returns the scope
     * unchanged. A null syntax tree also leaves the scope unchanged.
     */
    public FormulaScope eval(int language, String s, EC context, IHackEvalContext<EC> hackContext, EvalScope evalScope, FormulaScope formulaScope) throws Throwable {
        if (null == formulaScope) {
            formulaScope = new FormulaScope(this.form);
        }

        switch (language) {
            case 0: {
                SyntaxTree syntax = parser.parse(s);
                if (context == null) {
                    context = this.context;
                }
                if (null == evalScope) {
                    evalScope = new EvalScope(null);
                }
                if (syntax != null) {
                    new ScopeEvaluator<EC>(funcImplMap, this, syntax, evalScope, DebugInfos.getDebugInfos(s)).exec(this.context, formulaScope);
                }

                break;
            }
            case 1: {
                throw new RuntimeException("大猫表达式中不能运行JavaScript");
            }
        }
        return formulaScope;
    }

    static int counter = 0;
    /**
     * Wraps any failure in an Exception that names the script, and the form key when a form is
     * set, keeping the original as the cause.
     */
    public FormulaScope eval(int language, String s, FormulaScope formulaScope) throws Throwable {
        try {
            return eval(language, s, this.context, null, null, formulaScope);
        } catch (Throwable e) {
            if (form == null) {
                throw new Exception("表达式" + s + "计算数据范围出错。", e);
            }
            throw new Exception("表单" + form.getKey() + "中的表达式" + s + "计算数据范围出错。", e);
        }
    }

    public Object evalJS(String script, Object[] args) throws Throwable {
        throw new NotImplementedException("Code is not implemented");
    }

    @Override
    public Object evalMacro(EC callingContext, EvalScope callingEvalScope, String callingScript,
                            Object macro, Object[] actualExpressions, Object[] actualParameters,
                            IExecutor executor) throws Throwable {
        // The macro object must be a MetaMacro; anything else fails this cast with
        // ClassCastException.
        MetaMacro metaMacro = (MetaMacro) macro;

        String script = metaMacro.getContent();

        FormulaScope formulaScope = null;
        // First call for this macro: the caller's heap binds each formal argument to a
        // MacroArgument marker, so the evaluator can record which argument reaches which field or
        // parameter. The macro body is then evaluated into a new scope, which is cached.
        if (!formulaScopes.containsKey(metaMacro)) {
            // 生成公式的范围，递归合并
            {
                Heap stack = callingEvalScope.getHeap();
                String[] argNames = metaMacro.getArgsList();
                // Markers are bound only for positions that both lists cover; for example, three
                // formal names and two actual values bind the first two.
                int n = Integer.min(argNames == null ? 0 : argNames.length, actualParameters == null ? 0 : actualParameters.length);
                // 在计算Macro.getFormulaScope时，定义一个边界MacroArgument，在递归算法中遇到，就加到influence集合中
                for (int ii = 0; ii < n; ++ii) {
                    if (argNames != null) {
                        stack.addVariable(argNames[ii], new MacroArgument(metaMacro, ii));
                    }
                }
            }

            formulaScope = new FormulaScope(this.form);
            eval(0, script, callingContext, null, callingEvalScope, formulaScope);

            // Stamping the macro derives the depend side's flags from the markers recorded while
            // evaluating the body.
            formulaScope.depend.setMetaMacro(metaMacro);
            formulaScopes.put(metaMacro, formulaScope);
        }
        formulaScope = formulaScopes.get(metaMacro);

        // Copy-on-write: r stays the cached scope until some argument needs substituting and is
        // then cloned once, so a call's actual parameters never change the cache.
        FormulaScope r = formulaScope;
        if (actualParameters != null && actualParameters.length > 0) {
            int n = actualParameters.length, i;

            MacroArgumentWithDebugInfo macroFieldDependArgument = null;
            EffectMacroArgument macroEffectArgument = null;
            for (i = 0; i < n; ++i) {
                macroFieldDependArgument = formulaScope.depend.getIsFieldDependMacroArg(i);
                if (macroFieldDependArgument != null) {
                    Object actualParameter = actualParameters[i];
                    if (r == formulaScope) {
                        r = formulaScope.clone();
                    }
                    // A String actual parameter is treated as a key and added directly. A
                    // MacroArgument means this call sits inside another macro, so the dependency
                    // is passed up to that macro's argument; other values add nothing.
                    if (actualParameter instanceof String) {
                        r.depend.addFieldKey((String) actualParameter, DebugInfos.getDebugInfos(callingScript));
                    } else if (actualParameter instanceof MacroArgument) {
                        r.depend.addMacroFieldDependArgument((MacroArgument) actualParameter, macroFieldDependArgument.debugInfos);
                    }
                }
                if (formulaScope.depend.getIsParaDependMacroArg(i)) {
                    Object actualParameter = actualParameters[i];
                    if (r == formulaScope) {
                        r = formulaScope.clone();
                    }
                    if (actualParameter instanceof String) {
                        r.depend.addParaKey((String) actualParameter, DebugInfos.getDebugInfos(callingScript));
                    } else if (actualParameter instanceof MacroArgument) {
                        r.depend.addMacroParaDependArgument((MacroArgument) actualParameter);
                    }
                }

                macroEffectArgument = formulaScope.effect.getIsFieldDependMacroArg(i);
                if (macroEffectArgument != null) {
                    Object actualParameter = actualParameters[i];
                    if (r == formulaScope) {
                        r = formulaScope.clone();
                    }
                    if (actualParameter instanceof String) {
                        // Effect entries keep the marker's mustSetValue and fireValueChanged
                        // settings when the actual key replaces it.
                        r.effect.addFieldKey((String) actualParameter, macroEffectArgument.mustSetValue, macroEffectArgument.fireValueChanged, macroEffectArgument.debugInfos);
                    } else if (actualParameter instanceof MacroArgument) {
                        r.effect.addMacroFieldDependArgument((MacroArgument) actualParameter, macroEffectArgument.mustSetValue, macroEffectArgument.fireValueChanged, macroEffectArgument.debugInfos);
                    }
                }
                if (formulaScope.effect.getIsParaDependMacroArg(i)) {
                    Object actualParameter = actualParameters[i];
                    if (r == formulaScope) {
                        r = formulaScope.clone();
                    }
                    if (actualParameter instanceof String) {
                        r.effect.addParaKey((String) actualParameter, DebugInfos.getDebugInfos(callingScript));
                    } else if (actualParameter instanceof MacroArgument) {
                        r.effect.addMacroParaDependArgument((MacroArgument) actualParameter);
                    }
                }
            }
        }

        return r;
    }

    @Override
    public Object checkMacro(EC callingContext, String name, String key) throws Throwable {
        // 公式中的程序是从表达式调用的，所以在调用哪个表单中的macro方面，不能跟随公式中的程序
        return MacroUtils.findMacro(metaFactory, this.form, key);
    }
}
