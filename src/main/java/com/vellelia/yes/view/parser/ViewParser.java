/*
 * Serves as the evaluation environment for one form's expressions. It holds a Parser on the shared
 * view function map and answers its callbacks for variables, objects, macros, loops and method
 * calls. Opt 0 evaluates a formula with the form's result exposed as the heap variable "result"
 * and copies it back afterwards. Opt 1 runs JavaScript in a Nashorn engine, created on first use
 * with the form bound and the form's companion .js script loaded. Heap variables holding a
 * DataTable, Document or JSONObject get a value handler cached in the scope by name; other names
 * go to the form's default handler.
 */
package com.vellelia.yes.view.parser;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.Heap;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yes.view.parser.impl.GridLoop;
import com.vellelia.yes.view.parser.impl.IViewValueImpl;
import com.vellelia.yes.view.parser.impl.ListViewLoop;
import com.vellelia.yes.view.parser.impl.impl_DocumentValueImpl;
import com.vellelia.yes.view.parser.impl.impl_JSONObjectValueImpl;
import com.vellelia.yes.view.parser.impl.impl_TableValueImpl;
import com.vellelia.yes.view.parser.impl.impl_ViewValueImpl;
import com.vellelia.yes.view.parser.var.DataTableFunImplMap;
import com.vellelia.yes.view.parser.var.DocumentFunImplMap;
import com.vellelia.yes.view.parser.var.JSONArrayFunImplMap;
import com.vellelia.yes.view.parser.var.JSONObjectFunImplMap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.extend.FormExtend;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IViewEvalCallback;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.listview.IListView;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleBindings;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewParser implements IEvalEnv<ViewEvalContext>, IEval<ViewEvalContext> {

	private Parser<ViewEvalContext> parser = null;
	/**
	 * Stays null until the first opt 1 evaluation or evalJS call.
	 */
	private ScriptEngine scriptEngine = null;
	private IImplForm form = null;
	/**
	 * Used for names that are not heap variables, always with this form as the target.
	 */
	private IViewValueImpl defaultValueImpl = null;

	public ViewParser(IImplForm form) {
		this.form = form;
		this.parser = new Parser<ViewEvalContext>(ViewFunctionImplMap.getViewInstance());
		this.defaultValueImpl = new impl_ViewValueImpl(form);
	}
	
	/**
	 * Parses without evaluating; the tree can be run later through the eval(SyntaxTree...)
	 * overloads.
	 */
	public SyntaxTree parser(String formula) throws Throwable {
		SyntaxTree syntaxTree = new SyntaxTree();
	    this.parser.parse(formula, syntaxTree);
	    return syntaxTree;
	}
	
	/**
	 * Does its work once per ViewParser. The script key swaps the resource's last extension for
	 * .js, so "sales/Order.xml" becomes "sales/Order.js". The resource must contain a '.', because
	 * with none, substring(0, -1) throws outside the try.
	 */
	private void ensureScriptEngine() {
		if (scriptEngine == null) {
			ScriptEngineManager manager = new ScriptEngineManager();
			SimpleBindings bindings = new SimpleBindings();
			bindings.put("form", form);
			this.scriptEngine = manager.getEngineByName("nashorn");
			// ENGINE_SCOPE bindings make the form visible to scripts as the global name form.
			this.scriptEngine.setBindings(bindings, ScriptContext.ENGINE_SCOPE);
			MetaForm metaForm = this.form.getMetaForm();
			MetaProject metaProject = metaForm.getProject();
			String formKey = metaForm.getResource();
			int index = formKey.lastIndexOf('.');
			String scriptKey = formKey.substring(0, index) + ".js";
			IMetaFactory metaFactory = this.form.getVE().getMetaFactory();
			try {
				InputStream inputStream = metaFactory.loadInputStream(metaProject.getKey(), scriptKey);
				// A missing script is tolerated, and the engine keeps only the form binding.
				if (inputStream != null) {
					// Runs the script's top-level code so that its functions become callable
					// through evalJS.
					this.scriptEngine.eval(new InputStreamReader(inputStream));
					inputStream.close();
				}
			} catch (Throwable e) {
				// Load failures are only printed. The engine is kept, so later calls run without
				// the script's functions.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public Object eval(int opt, String expression, ViewEvalContext evalContext, IHackEvalContext<ViewEvalContext> hackContext) throws Throwable {
		return eval(opt, expression, evalContext, hackContext, (EvalScope)null);
	}

	@Override
	public Object eval(int opt, String expression, ViewEvalContext evalContext, IHackEvalContext<ViewEvalContext> hackContext, EvalScope evalScope) throws Throwable {
		IViewEvalCallback evalCallback;
		Object obj = null;
		// preTouch runs for every opt before evaluation, including opt values that do nothing.
		if ((evalCallback = form.getFormSite().getEvalCallback()) != null)
			evalCallback.preTouch(form);
		switch (opt)
		{
		  case 0:{
			SyntaxTree syntaxTree = new SyntaxTree();
	    	if (evalContext == null) {
	    		// A missing context gets a fresh ViewEvalContext for this form.
	    		evalContext = new ViewEvalContext(this.form);
	    	}
	    	if (hackContext != null) {
	    		hackContext.hack(evalContext);
	    	}
	    	if (evalScope == null) {
	    		evalScope = new EvalScope(null);
	    	}
			// The "result" variable goes into the heap of the scope actually used, which may be
			// the caller's scope.
			Heap heap = evalScope.getHeap();
		    // 内部变量result，用于保存计算结果
		    heap.addVariable("result", this.form.getResult());
		    // Whatever the heap holds under "result" after evaluation becomes the form's result.
		    // If evaluation throws, the form result is left unchanged.
		    obj = this.parser.eval(this, expression, syntaxTree, evalContext, evalScope);
		    // 更新返回结果
		    this.form.setResult(heap.getVariable("result"));
		    break;
		  }
		  // Opt 1 evaluates the expression as JavaScript, and any other opt returns null.
		  case 1:
			ensureScriptEngine();
			obj = this.scriptEngine.eval(expression);
			break;
		}
		return obj;
	}

	@Override
	public Object eval(int opt, String expression) throws Throwable {
		return eval(opt, expression, null, null);
	}
	
	@Override
	public Object eval(SyntaxTree syntaxTree, ViewEvalContext evalContext, IHackEvalContext<ViewEvalContext> hackContext) throws Throwable {
		// Prefers the context's own scope so that its variables stay visible, and falls back to a
		// root scope.
		EvalScope scope = evalContext.getScope();
		if (scope == null) {
			scope = new EvalScope(null);
		}
		return parser.eval(this, syntaxTree, evalContext, scope);
	}

	public Object eval(SyntaxTree syntaxTree) throws Throwable {
		// A fresh context and root scope on every call, so no variables carry over.
		ViewEvalContext context = new ViewEvalContext(form);
		return parser.eval(this, syntaxTree, context, new EvalScope(null));
	}
	
	public Object eval(SyntaxTree syntaxTree, EvalScope evalScope) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);
		return parser.eval(this, syntaxTree, context, evalScope);
	}
	
	@Override
	public Object getValue(ViewEvalContext evalContext, EvalScope evalScope, String objectName, String property) throws Throwable {
		IViewValueImpl impl;
		Object object = null;
		// A null or empty object name always goes to the default handler.
		if (objectName != null && !objectName.isEmpty()) {
			Heap heap = evalScope.getHeap();
			if (heap.containVariable(objectName)) {
				Object value = heap.getVariable(objectName);
				Object tmpImpl = null;
				impl = null;
				// A cached handler is used before the value's current type is checked, and the
				// cache is keyed by name within this scope.
				if ((tmpImpl = evalScope.getPara(objectName)) != null) {
					impl = (IViewValueImpl) tmpImpl;
				}
				else if (value instanceof DataTable) {
					impl = new impl_TableValueImpl();
					evalScope.addPara(objectName, impl);
				} else if (value instanceof Document) {
					impl = new impl_DocumentValueImpl();
					evalScope.addPara(objectName, impl);
				} else if (value instanceof JSONObject) {
					impl = new impl_JSONObjectValueImpl();
					evalScope.addPara(objectName, impl);
				}
				// The handler receives the heap value itself, not the form.
				object = impl.getValue(value, evalContext, objectName, property);
			} else {
				object = this.defaultValueImpl.getValue(this.form, evalContext, objectName, property);
			}
		} else {
			object = this.defaultValueImpl.getValue(this.form, evalContext, objectName, property);
		}
		return object;
	}

	
	@Override
	public void setValue(ViewEvalContext evalContext, EvalScope evalScope, String objectName, String property, Object newValue) throws Throwable {
		IViewValueImpl impl;
		if (objectName != null && !objectName.isEmpty()) {
			Heap heap = evalScope.getHeap();
			// Chooses and caches handlers the same way as getValue, with the same para entries, so
			// a handler created by either method is reused by the other.
			if (heap.containVariable(objectName)) {
				Object objvalue = heap.getVariable(objectName);
				Object tmpImpl = null;
				impl = null;
				if ((tmpImpl = evalScope.getPara(objectName)) != null) {
					impl = (IViewValueImpl) tmpImpl;
				} 
				else if (objvalue instanceof DataTable) {
					impl = new impl_TableValueImpl();
					evalScope.addPara(objectName, impl);
				} else if (objvalue instanceof Document) {
					impl = new impl_DocumentValueImpl();
					evalScope.addPara(objectName, impl);
				} else if (objvalue instanceof JSONObject) {
					impl = new impl_JSONObjectValueImpl();
					evalScope.addPara(objectName, impl);
				}
				// Same null-handler case as getValue.
				impl.setValue(objvalue, evalContext, objectName, property, newValue);
			} else {
				this.defaultValueImpl.setValue(this.form, evalContext, objectName, property, newValue);
			}
		} else {
			this.defaultValueImpl.setValue(this.form, evalContext, objectName, property, newValue);
		}
	}

	@Override
	public Object checkMacro(ViewEvalContext evalContext, String objectName, String macroName) throws Throwable {
		Object macro = null;
		IForm contextForm;
		// The macro is looked up through the context's form rather than this parser's form. The
		// result is null when the context has no form.
		if ((contextForm = evalContext.getForm()) != null) {
			MetaForm contextMetaForm = contextForm.getMetaForm();
			IMetaFactory contextFactory = contextForm.getVE().getMetaFactory();
			macro = MacroUtils.findMacro(contextFactory, contextMetaForm, macroName);
		}
		return macro;
	}

	@Override
	public Object evalMacro(ViewEvalContext evalContext, EvalScope evalScope, String name, Object macro, Object[] arguments, IExecutor executor)
			throws Throwable {
	    MetaMacro metaMacro;
	    // A null macro returns true without evaluating anything.
	    if ((metaMacro = (MetaMacro)macro) != null) {
	      SyntaxTree syntaxTree = new SyntaxTree();
	      // The macro runs in a child of the caller's scope. Its arguments are bound by position,
	      // so argNames ["a","b"] with arguments [1,2] sets a=1 and b=2. arguments must be at
	      // least as long as argNames.
	      EvalScope macroScope = new EvalScope(evalScope);
	      String[] argNames;
	      if ((argNames = metaMacro.getArgsList()) != null && argNames.length > 0) {
	        Heap heap = macroScope.getHeap();
	        int i = 0; for (int j = argNames.length; i < j; i++) {
	          heap.addVariable(argNames[i], arguments[i]);
	        }
	      }
	      String str = null;
	      // A macro with null or empty content also returns true.
	      if ((str = metaMacro.getContent()) != null && !str.isEmpty())
	      {
	        // The content is evaluated by the context's form with the macro scope, so the
	        // arguments and the caller's variables are both visible.
	        return ((IImplForm)evalContext.getForm()).reverseEval(str, syntaxTree, evalContext, macroScope);
	      }
	    }
	    return true;
	}

	public Object implMacro(ViewEvalContext evalContext, EvalScope evalScope, String name, Object macro, Object[] arguments) throws Throwable {
	    return ((IImplForm)evalContext.getForm()).implMacro(evalContext, evalScope, name, macro, arguments);
	}
	
	public Object evalJS(String functionName ,Object[] args) throws Throwable {
		ensureScriptEngine();
		// Calls a top-level function from the form's loaded script, creating the engine first if
		// needed.
		return ((Invocable)this.scriptEngine).invokeFunction(functionName, args);
	}

	@Override
	public IObjectLoop getLoop(ViewEvalContext evalContext, String name, int loopType, Object target) throws Throwable {
		IObjectLoop loop = null;
		String value;
		switch (loopType)
		{
		  // The target is read as "name[:option]", so "grid1:empty" looks up grid1 with option
		  // "empty". A colon at index 0 is not split, and any loopType other than Loop returns
		  // null.
		  case Loop:
			value = TypeConvertor.toString(target);
			int i = value.indexOf(':');
			String option = null;
			if (i > 0) {
				option = value.substring(i+1);
				value = value.substring(0, i);
			}
			// Only list views and grids produce a loop; any other component or an unknown name
			// returns null.
			IComponent component = form.findComponent(value);
			if (component instanceof IListView) {
				IListView listView = (IListView) component;
			    loop = new ListViewLoop(evalContext, listView);
			} else if (component instanceof IGrid) {
				IGrid grid = (IGrid) component;
				boolean emptyLoop = false;
				// The option matters only for grids, and only "empty" (case-insensitive) enables
				// emptyLoop.
				if ("empty".equalsIgnoreCase(option))
					emptyLoop = true;
				loop = new GridLoop(evalContext, grid, emptyLoop);
			}
			break;
		}
		return loop;
	}

	@Override
	public IFunImpl evalFuncImpl(ViewEvalContext evalContext, EvalScope evalScope, String objectName, String methodName) throws Throwable {
		IFunImpl funImpl = null;
	    // The type of the heap variable picks which method map is searched. A missing variable or
	    // any other type returns null.
	    Heap heap = evalScope.getHeap();
	    Object obj;
	    if ((obj = heap.getVariable(objectName)) != null) {
	      if ((obj instanceof DataTable)) {
	    	funImpl = DataTableFunImplMap.getInstance().getFunctionImpl(methodName);
	      } else if ((obj instanceof Document)) {
	    	funImpl = DocumentFunImplMap.getInstance().getFunctionImpl(methodName);
	      } else if ((obj instanceof JSONObject)) {
	    	funImpl = JSONObjectFunImplMap.getInstance().getFunctionImpl(methodName);
	      } else if ((obj instanceof JSONArray)) {
	    	funImpl = JSONArrayFunImplMap.getInstance().getFunctionImpl(methodName);
	      }
	    }
	    return funImpl;
	}

	@Override
	public IEvalContext resolveObject(ViewEvalContext evalContext, EvalScope evalScope, String objectName) throws Throwable {
		Object obj = null;
	    // "self" (case-insensitive) resolves to the current context.
	    if ("self".equalsIgnoreCase(objectName)) {
	      obj = evalContext;
	    } else {
	      IViewEvalCallback callback;
	      if ("parent".equalsIgnoreCase(objectName)) {
	    	IForm parentForm = form.getParentForm();
	    	// The parent context wraps form.getParentForm(), and preTouch uses the form's own eval
	    	// callback rather than the form site's.
	    	obj = new ViewEvalContext(form.getParentForm());
	        if ((callback = form.getEvalCallback()) != null) {
	          callback.preTouch(parentForm);
	        }
	      } else {
	        callback = form.getEvalCallback();
	        IComponent component = null;
	        // Type 228 is handled as a container, and its active pane is cast to IForm.
	        if (((component = form.getLookup().getComponent(objectName)) != null) && (component.getComponentType() == 228)) {
	          IContainer container = (IContainer)component;
	          IForm containerForm;
	          if ((containerForm = (IForm)container.getActivePane()) != null) {
	        	// The pane's own context is used, with this form recorded as its parent and the
	        	// container attached.
	        	obj = containerForm.newContext();
	            ((ViewEvalContext)obj).setParent(form);
	            ((ViewEvalContext)obj).setContainer(container);
	            if (callback != null) {
	              callback.preTouch(containerForm);
	            }
	          }
	          else {
	        	// With no active pane, the context has a null form but still records the container
	        	// and the parent.
	        	obj = new ViewEvalContext(null);
	            ((ViewEvalContext)obj).setContainer(container);
	            ((ViewEvalContext)obj).setParent(form);
	          }
	        } else {
	          // Otherwise a non-null heap variable is wrapped in a ViewObjectContext, and an
	          // unknown name resolves to null.
	          Heap heap = evalScope.getHeap();
	          Object value = null;
	          if ((value = heap.getVariable(objectName)) != null)
	            obj = new ViewObjectContext(value);
	        }
	      }
	    }
	    return (IEvalContext) obj;
	}

	@Override
	public Object evalObject(ViewEvalContext evalContext, String objectName, String methodName, Object[] arguments) throws Throwable {
		Object returnValue = null;
		// The "js" name (case-insensitive) calls the script function named methodName. Other names
		// are looked up as form extensions, and when there is none the result is null.
		if (ObjectConstants.JavaScriptExt.equalsIgnoreCase(objectName)) {
			returnValue = evalJS(methodName, arguments);
		} else {
			FormExtend formExtend = form.getExtend(objectName);
			if (formExtend != null) {
				returnValue = FormExtendInvoker.invoke(form, formExtend, evalContext, objectName, methodName, arguments);
			}
		}
		return returnValue;
	}
	
	/**
	 * Value of loopType that getLoop handles.
	 */
	private static final int Loop = 0;

	public void finish() {
		
	}
	
	/**
	 * Gives callers the same Parser instance, which is bound to the shared view function map.
	 */
	public Parser<ViewEvalContext> getParser() {
		return this.parser;
	}

}
