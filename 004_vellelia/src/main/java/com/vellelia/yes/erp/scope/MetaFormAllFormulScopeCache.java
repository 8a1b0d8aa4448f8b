/*
 * Caches one MetaFormAllFormulaScope per form key, building it on first request through
 * processAllFormula and reusing it afterwards. Scope building is deferred: the static initializer
 * hooks into the UI expression manager, so a form's scopes are computed just before its expression
 * manager is built. As a metadata-change listener, the singleton drops one form's entry when that
 * form changes and discards the whole cache when all metadata changes. The content, value-changed
 * and macro lookups all route through processAllFormula, so any of them can trigger the build.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.erp.register.ErpConfig;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.scope.IUIExorMangerListener;
import com.vellelia.yigo.scope.UIExprMangerManagement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaFormAllFormulScopeCache implements IMetaObjectChangeListener {
	private MetaFormAllFormulScopeCache() {
	}
	
	/**
	 * The single shared instance, kept unique by the private constructor; it is also the object
	 * registered for change events.
	 */
	public static final MetaFormAllFormulScopeCache instance = new MetaFormAllFormulScopeCache();
	/**
	 * Keyed by form key. ConcurrentHashMap rejects null values, so any entry present holds a
	 * scope.
	 */
	private Map<String, MetaFormAllFormulaScope> scopes = new ConcurrentHashMap<String, MetaFormAllFormulaScope>();
	private static boolean calcScopeImmediately;
	
	static {
		MetaObjectChange.register(instance);
		//不立即构建所有表达式作用域,而是在表单的表达式管理器构建之前再计算
		calcScopeImmediately = false;
		// The flag was just set to false, so this branch always runs during static initialization;
		// calling setCalcScopeImmediately later changes the flag but does not remove the listener.
		if(!calcScopeImmediately){
			UIExprMangerManagement.register(new IUIExorMangerListener() {
				
				@Override
				public void beforeExprMangerBuilder(MetaForm metaForm) throws Throwable {
					// Uses the global factory and discards the returned scope; the call only fills
					// the cache ahead of use.
					instance.processAllFormula(MetaFactory.getGlobalInstance(), metaForm);
				}
			});
		}
	}

	public static boolean isCalcScopeImmediately() {
		return calcScopeImmediately;
	}
	
	public static void setCalcScopeImmediately(boolean calcScopeImmediately) {
		MetaFormAllFormulScopeCache.calcScopeImmediately = calcScopeImmediately;
	}
	
	public MetaFormAllFormulaScope processAllFormula(IMetaFactory factory, MetaForm form) throws Throwable { 
		return processAllFormula(factory, form, false);
	}
	
	public MetaFormAllFormulaScope processAllFormula(IMetaFactory factory, MetaForm form, boolean ensureRefreshScope) throws Throwable {
		String key = form.getKey();
		MetaFormAllFormulaScope scope = null;
		// A hit returns the cached scope without recomputing, so a changed form must first be
		// evicted through changeMetaForm or clear.
		if (scopes.containsKey(key) && scopes.get(key) != null) {
			scope = scopes.get(key);			
		}else{
			// A form whose project is not ERP-configured gets a scope cached without processed
			// formulas, and later lookups reuse that scope.
			if(!ErpConfig.isErpConfig(form.getProjectKey())){
				//非ERP项目只创建作用域,不计算表达式
				scope = new MetaFormAllFormulaScope(form);
			}else{
				scope = new MetaFormAllFormulaScope(form);
				scope.processAllFormula(factory);
			}
			scopes.put(key, scope);
		}
		return scope;
	}
	
	private void clearForm(MetaForm form) throws Throwable {
		scopes.remove(form.getKey());
	}
	
	public void clear(String formKey) throws Throwable{
		scopes.remove(formKey);
	}
	
	public FormulaScope getMacroScope(MetaForm form, String macroFormulaKey) throws Throwable {
		// The macro is resolved against the global factory and passed, with the form, to the
		// form's cached scope.
		MetaMacro macro = MacroUtils.findMacro(MetaFactory.getGlobalInstance(), form, macroFormulaKey);
		MetaFormAllFormulaScope formulaScope = processAllFormula(MetaFactory.getGlobalInstance(), form);
		return formulaScope.ensureGetMacroScope(macro, form); 
	}

	public FormulaScope getScope(MetaForm form, String contentKey) throws Throwable {
		MetaFormAllFormulaScope formulaScope = processAllFormula(MetaFactory.getGlobalInstance(), form);
		FormulaScope scope = formulaScope.getScope(contentKey);
		// AssertionError is an Error, not an Exception, so handlers catching Exception will not
		// intercept it; the message carries both the form key and the content key.
		if (scope == null) {
			throw new AssertionError("表单" + form.getKey() + "中没有表达式" + contentKey);
		}
		return scope;
	}
	
	public FormulaScope getValueChangedScope(MetaForm form, String contentKey) throws Throwable  {
		MetaFormAllFormulaScope formulaScope = processAllFormula(MetaFactory.getGlobalInstance(), form);
		FormulaScope scope = formulaScope.getValueChangedScope(contentKey);
		if (scope == null) {
			throw new AssertionError("表单" + form.getKey() + "中没有表达式" + contentKey);
		}
		return scope;
	}

	@Override
	public void changeMetaAll() {
		// Swaps in a fresh map instead of clearing the old one, so every form rebuilds its scope
		// on its next lookup.
		scopes = new ConcurrentHashMap<String, MetaFormAllFormulaScope>();
	}

	@Override
	public void changeMetaForm(MetaForm form) throws Throwable {
		clearForm(form);
	}

	@Override
	public void changeMetaDataObject(MetaDataObject dataObject) throws Throwable {
	
	}
	
	public MetaFormAllFormulaScope getCache(String key){
		return scopes.get(key);
	}
	
	/**
	 * Stores a scope directly, skipping the build and overwriting any existing entry;
	 * processAllFormula then returns it as is.
	 */
	public void putCache(String key, MetaFormAllFormulaScope scope){
		scopes.put(key, scope);
	}
}
