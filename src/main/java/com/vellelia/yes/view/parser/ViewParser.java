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

/**
 * Expression environment tied to one form; it resolves variables, macros, loops, object calls and
 * embedded JavaScript against that form.
 */
public class ViewParser implements IEvalEnv<ViewEvalContext>, IEval<ViewEvalContext> {

	private Parser<ViewEvalContext> parser = null;
	private ScriptEngine scriptEngine = null;
	private IImplForm form = null;
	private IViewValueImpl defaultValueImpl = null;

	public ViewParser(IImplForm form) {
		this.form = form;
		// All ViewParsers share one function map; defaultValueImpl handles names that are not heap
		// variables.
		this.parser = new Parser<ViewEvalContext>(ViewFunctionImplMap.getViewInstance());
		this.defaultValueImpl = new impl_ViewValueImpl(form);
	}
	
	/**
	 * Only parses into a syntax tree without evaluating, so the tree can be evaluated later
	 * through the SyntaxTree overloads.
	 */
	public SyntaxTree parser(String paramString) throws Throwable {
		SyntaxTree localSyntaxTree = new SyntaxTree();
	    this.parser.parse(paramString, localSyntaxTree);
	    return localSyntaxTree;
	}
	
	/**
	 * Builds the script engine once per parser on first use and exposes the form to scripts as the
	 * global "form".
	 */
	private void ensureScriptEngine() {
		if (scriptEngine == null) {
			ScriptEngineManager manager = new ScriptEngineManager();
			SimpleBindings bindings = new SimpleBindings();
			bindings.put("form", form);
			this.scriptEngine = manager.getEngineByName("nashorn");
			this.scriptEngine.setBindings(bindings, ScriptContext.ENGINE_SCOPE);
			MetaForm metaForm = this.form.getMetaForm();
			MetaProject metaProject = (MetaProject) metaForm.getProject();
			String formKey = metaForm.getResource();
			// The script sits beside the form resource with its extension swapped, e.g.
			// "a/Order.xml" becomes "a/Order.js"; a resource with no dot makes lastIndexOf return
			// -1 and substring throw.
			int index = formKey.lastIndexOf('.');
			String scriptKey = formKey.substring(0, index) + ".js";
			IMetaFactory metaFactory = this.form.getVE().getMetaFactory();
			try {
				InputStream inputStream = metaFactory.loadInputStream(metaProject.getKey(), scriptKey);
				if (inputStream != null) {
					// A missing script stream is not an error; the engine is still kept, just with
					// no script definitions.
					this.scriptEngine.eval(new InputStreamReader(inputStream));
					inputStream.close();
				}
			} catch (Throwable e) {
				// Load or evaluation failures are printed and swallowed, so the engine remains set
				// and is not rebuilt on later calls.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public Object eval(int paramInt, String paramString, ViewEvalContext paramTContext, IHackEvalContext<ViewEvalContext> paramIHackEvalContext) throws Throwable {
		return eval(paramInt, paramString, paramTContext, paramIHackEvalContext, (EvalScope)null);
	}

	@Override
	public Object eval(int paramInt, String paramString, ViewEvalContext paramTContext, IHackEvalContext<ViewEvalContext> paramIHackEvalContext, EvalScope paramScope) throws Throwable {
		IViewEvalCallback evalCallback;
		Object obj = null;
		// The callback is told about this form before every evaluation, whatever the expression
		// kind.
		if ((evalCallback = form.getFormSite().getEvalCallback()) != null)
			evalCallback.preTouch(form);
		switch (paramInt)
		{
		  case 0:{
			SyntaxTree localSyntaxTree = new SyntaxTree();
	    	if (paramTContext == null) {
	    		paramTContext = new ViewEvalContext(this.form);
	    	}
	    	if (paramIHackEvalContext != null) {
	    		paramIHackEvalContext.hack(paramTContext);
	    	}
	    	if (paramScope == null) {
	    		paramScope = new EvalScope(null);
	    	}
			Heap localHeap = paramScope.getHeap();
		    // 内部变量result，用于保存计算结果
		    localHeap.addVariable("result", this.form.getResult());
		    obj = this.parser.eval(this, paramString, localSyntaxTree, paramTContext, paramScope);
		    // 更新返回结果
		    this.form.setResult(localHeap.getVariable("result"));
		    break;
		  }
		  // Kind 1 is raw JavaScript run in this form's engine; any other kind returns null.
		  case 1:
			ensureScriptEngine();
			obj = this.scriptEngine.eval(paramString);
			break;
		}
		return obj;
	}

	@Override
	public Object eval(int paramInt, String paramString) throws Throwable {
		return eval(paramInt, paramString, null, null);
	}
	
	@Override
	public Object eval(SyntaxTree paramSyntaxTree, ViewEvalContext paramTContext, IHackEvalContext<ViewEvalContext> paramIHackEvalContext) throws Throwable {
		// Reuses the context's own scope when there is one, so heap variables carry over between
		// evaluations; otherwise it starts a fresh root scope.
		EvalScope scope = paramTContext.getScope();
		if (scope == null) {
			scope = new EvalScope(null);
		}
		return parser.eval(this, paramSyntaxTree, paramTContext, scope);
	}

	public Object eval(SyntaxTree paramSyntaxTree) throws Throwable {
		// Always uses a fresh context for this form and an empty root scope.
		ViewEvalContext context = new ViewEvalContext(form);
		return parser.eval(this, paramSyntaxTree, context, new EvalScope(null));
	}
	
	public Object eval(SyntaxTree paramSyntaxTree, EvalScope paramScope) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);
		return parser.eval(this, paramSyntaxTree, context, paramScope);
	}
	
	@Override
	public Object getValue(ViewEvalContext paramTContext, EvalScope paramScope, String paramString1, String paramString2) throws Throwable {
		IViewValueImpl impl;
		Object object = null;
		// Names that are empty, null or not found in the heap go to the form's default value
		// handler.
		if (paramString1 != null && !paramString1.isEmpty()) {
			Heap localHeap = paramScope.getHeap();
			if (localHeap.containVariable(paramString1)) {
				Object value = localHeap.getVariable(paramString1);
				Object tmpImpl = null;
				impl = null;
				// The handler picked for a variable is cached in the scope's para map under the
				// variable name, so its type is checked only once per scope.
				if ((tmpImpl = paramScope.getPara(paramString1)) != null) {
					impl = (IViewValueImpl) tmpImpl;
				}
				else if (value instanceof DataTable) {
					impl = new impl_TableValueImpl();
					paramScope.addPara(paramString1, impl);
				} else if (value instanceof Document) {
					impl = new impl_DocumentValueImpl();
					paramScope.addPara(paramString1, impl);
				} else if (value instanceof JSONObject) {
					impl = new impl_JSONObjectValueImpl();
					paramScope.addPara(paramString1, impl);
				}
				// If a heap variable is of none of the handled types and nothing is cached, impl
				// stays null and this call throws NullPointerException.
				object = impl.getValue(value, paramTContext, paramString1, paramString2);
			} else {
				object = this.defaultValueImpl.getValue(this.form, paramTContext, paramString1, paramString2);
			}
		} else {
			object = this.defaultValueImpl.getValue(this.form, paramTContext, paramString1, paramString2);
		}
		return object;
	}

	
	@Override
	public void setValue(ViewEvalContext paramTContext, EvalScope paramScope, String paramString1, String paramString2, Object paramObject) throws Throwable {
		IViewValueImpl impl;
		if (paramString1 != null && !paramString1.isEmpty()) {
			Heap localHeap = paramScope.getHeap();
			if (localHeap.containVariable(paramString1)) {
				Object objvalue = localHeap.getVariable(paramString1);
				Object tmpImpl = null;
				impl = null;
				if ((tmpImpl = paramScope.getPara(paramString1)) != null) {
					impl = (IViewValueImpl) tmpImpl;
				} 
				else if (objvalue instanceof DataTable) {
					impl = new impl_TableValueImpl();
					paramScope.addPara(paramString1, impl);
				} else if (objvalue instanceof Document) {
					impl = new impl_DocumentValueImpl();
					paramScope.addPara(paramString1, impl);
				} else if (objvalue instanceof JSONObject) {
					impl = new impl_JSONObjectValueImpl();
					paramScope.addPara(paramString1, impl);
				}
				// Same null-handler case as getValue.
				impl.setValue(objvalue, paramTContext, paramString1, paramString2, paramObject);
			} else {
				this.defaultValueImpl.setValue(this.form, paramTContext, paramString1, paramString2, paramObject);
			}
		} else {
			this.defaultValueImpl.setValue(this.form, paramTContext, paramString1, paramString2, paramObject);
		}
	}

	@Override
	public Object checkMacro(ViewEvalContext paramTContext, String paramString1, String paramString2) throws Throwable {
		Object localObject = null;
		IForm localIForm;
		// Macros are found through the context's form, not this parser's form; with no form the
		// result is null.
		if ((localIForm = paramTContext.getForm()) != null) {
			MetaForm localMetaForm = localIForm.getMetaForm();
			IMetaFactory localIMetaFactory = localIForm.getVE().getMetaFactory();
			localObject = MacroUtils.findMacro(localIMetaFactory, localMetaForm, paramString2);
		}
		return localObject;
	}

	@Override
	public Object evalMacro(ViewEvalContext paramTContext, EvalScope paramScope, String paramString1, Object paramObject, Object[] paramArrayOfObject, IExecutor paramIExecutor)
			throws Throwable {
	    MetaMacro localMetaMacro;
	    if ((localMetaMacro = (MetaMacro)paramObject) != null) {
	      SyntaxTree localSyntaxTree = new SyntaxTree();
	      EvalScope localEvalScope = new EvalScope(paramScope);
	      String[] arrayOfString;
	      // Arguments bind by position into a child scope, so parameters shadow outer variables
	      // only during the macro; fewer call arguments than declared names overflow the array.
	      if ((arrayOfString = localMetaMacro.getArgsList()) != null && arrayOfString.length > 0) {
	        Heap localHeap = localEvalScope.getHeap();
	        int i = 0; for (int j = arrayOfString.length; i < j; i++) {
	          localHeap.addVariable(arrayOfString[i], paramArrayOfObject[i]);
	        }
	      }
	      String str = null;
	      if ((str = localMetaMacro.getContent()) != null && !str.isEmpty())
	      {
	        // The macro body is evaluated by the context's form within the new child scope.
	        return ((IImplForm)paramTContext.getForm()).reverseEval(str, localSyntaxTree, paramTContext, localEvalScope);
	      }
	    }
	    // A null macro or an empty body gives true instead of a value.
	    return true;
	}

	public Object implMacro(ViewEvalContext paramTContext, EvalScope paramScope, String paramString, Object paramObject, Object[] paramArrayOfObject) throws Throwable {
	    return ((IImplForm)paramTContext.getForm()).implMacro(paramTContext, paramScope, paramString, paramObject, paramArrayOfObject);
	}
	
	/**
	 * Calls a top-level function defined in the form's script file; the engine must implement
	 * Invocable.
	 */
	public Object evalJS(String functionName ,Object[] args) throws Throwable {
		ensureScriptEngine();
		return ((Invocable)this.scriptEngine).invokeFunction(functionName, args);
	}

	@Override
	public IObjectLoop getLoop(ViewEvalContext paramTContext, String paramString, int paramInt, Object paramObject) throws Throwable {
		IObjectLoop localIObjectLoop = null;
		String value;
		switch (paramInt)
		{
		  case Loop:
			// The loop target may be written "key:option"; e.g. "grid1:empty" gives key "grid1"
			// and option "empty", and a colon at position 0 is not split.
			value = TypeConvertor.toString(paramObject);
			int i = value.indexOf(':');
			String option = null;
			if (i > 0) {
				option = value.substring(i+1);
				value = value.substring(0, i);
			}
			IComponent component = form.findComponent(value);
			if (component instanceof IListView) {
				IListView listView = (IListView) component;
			    localIObjectLoop = new ListViewLoop(paramTContext, listView);
			} else if (component instanceof IGrid) {
				IGrid grid = (IGrid) component;
				boolean emptyLoop = false;
				// The option only matters for grids; "empty" ignoring case sets GridLoop's
				// emptyLoop flag.
				if ("empty".equalsIgnoreCase(option))
					emptyLoop = true;
				localIObjectLoop = new GridLoop(paramTContext, grid, emptyLoop);
			}
			break;
		}
		// An unknown key, a component that is neither list view nor grid, or another loop kind
		// gives null.
		return localIObjectLoop;
	}

	@Override
	public IFunImpl evalFuncImpl(ViewEvalContext paramTContext, EvalScope paramScope, String paramString1, String paramString2) throws Throwable {
		IFunImpl localFunImpl = null;
	    Heap localHeap = paramScope.getHeap();
	    Object obj;
	    // Member functions are picked by the runtime type of the heap variable; unknown types or
	    // names give null.
	    if ((obj = localHeap.getVariable(paramString1)) != null) {
	      if ((obj instanceof DataTable)) {
	    	localFunImpl = DataTableFunImplMap.getInstance().getFunctionImpl(paramString2);
	      } else if ((obj instanceof Document)) {
	    	localFunImpl = DocumentFunImplMap.getInstance().getFunctionImpl(paramString2);
	      } else if ((obj instanceof JSONObject)) {
	    	localFunImpl = JSONObjectFunImplMap.getInstance().getFunctionImpl(paramString2);
	      } else if ((obj instanceof JSONArray)) {
	    	localFunImpl = JSONArrayFunImplMap.getInstance().getFunctionImpl(paramString2);
	      }
	    }
	    return localFunImpl;
	}

	@Override
	public IEvalContext resolveObject(ViewEvalContext paramTContext, EvalScope paramScope, String paramString) throws Throwable {
		Object obj = null;
	    // "self" and "parent" are matched ignoring case and take priority over component and
	    // variable names.
	    if ("self".equalsIgnoreCase(paramString)) {
	      obj = paramTContext;
	    } else {
	      IViewEvalCallback localIViewEvalCallback;
	      if ("parent".equalsIgnoreCase(paramString)) {
	    	IForm parentForm = form.getParentForm();
	    	// This context is built even when there is no parent form, and the callback is touched
	    	// with that null parent.
	    	obj = new ViewEvalContext(form.getParentForm());
	        if ((localIViewEvalCallback = form.getEvalCallback()) != null) {
	          localIViewEvalCallback.preTouch(parentForm);
	        }
	      } else {
	        localIViewEvalCallback = form.getEvalCallback();
	        IComponent component = null;
	        // Only components of type 228 are treated as containers whose active pane is evaluated
	        // as a form.
	        if (((component = form.getLookup().getComponent(paramString)) != null) && (component.getComponentType() == 228)) {
	          IContainer container = (IContainer)component;
	          IForm containerForm;
	          if ((containerForm = (IForm)container.getActivePane()) != null) {
	        	// The pane's context points back to this form and the container so expressions can
	        	// navigate upward.
	        	obj = containerForm.newContext();
	            ((ViewEvalContext)obj).setParent(form);
	            ((ViewEvalContext)obj).setContainer(container);
	            if (localIViewEvalCallback != null) {
	              localIViewEvalCallback.preTouch(containerForm);
	            }
	          }
	          else {
	        	// Without an active pane the context has a null form but still records the
	        	// container and parent.
	        	obj = new ViewEvalContext(null);
	            ((ViewEvalContext)obj).setContainer(container);
	            ((ViewEvalContext)obj).setParent(form);
	          }
	        } else {
	          Heap localHeap = paramScope.getHeap();
	          Object value = null;
	          // A heap variable holding null is not resolved, and the result stays null.
	          if ((value = localHeap.getVariable(paramString)) != null)
	            obj = new ViewObjectContext(value);
	        }
	      }
	    }
	    return (IEvalContext) obj;
	}

	@Override
	public Object evalObject(ViewEvalContext paramTContext, String paramString1, String paramString2, Object[] paramArrayOfObject) throws Throwable {
		Object localObject = null;
		// The prefix "js" runs a script function; any other prefix is looked up as a form
		// extension, and null comes back when none exists.
		if (ObjectConstants.JavaScriptExt.equalsIgnoreCase(paramString1)) {
			localObject = evalJS(paramString2, paramArrayOfObject);
		} else {
			FormExtend formExtend = form.getExtend(paramString1);
			if (formExtend != null) {
				localObject = FormExtendInvoker.invoke(form, formExtend, paramTContext, paramString1, paramString2, paramArrayOfObject);
			}
		}
		return localObject;
	}
	
	private static final int Loop = 0;

	public void finish() {
		
	}
	
	public Parser<ViewEvalContext> getParser() {
		return this.parser;
	}

}
