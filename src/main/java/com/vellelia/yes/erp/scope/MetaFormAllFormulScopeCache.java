/*
 * Caches one MetaFormAllFormulaScope per form key, built on the first request through
 * processAllFormula and then reused by getScope, getMacroScope and getValueChangedScope. The
 * singleton registers as a meta-object change listener when the class loads. A change to one form
 * drops that form's entry, and a change to all metadata replaces the whole map. If
 * calcScopeImmediately is false during class initialization, a listener also builds a form's
 * scopes before its expression manager is built. Builds lock the map itself, so builds of all
 * forms run one at a time.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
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

/**
 * {@link #getScope(MetaForm, String)}获取对应表单的字段的某个公式表达式的关联
 */
public class MetaFormAllFormulScopeCache implements IMetaObjectChangeListener{
	private MetaFormAllFormulScopeCache() { }
	
	public static final MetaFormAllFormulScopeCache instance = new MetaFormAllFormulScopeCache();

	/**
	 * Not final, because changeMetaAll swaps in a new map.
	 */
	Map<String, MetaFormAllFormulaScope> scopesByKey = new ConcurrentHashMap<>();
	
	static {
		MetaObjectChange.register(instance);
	}
	
	public static boolean isCalcScopeImmediately() {
		return calcScopeImmediately;
	}

	public static void setCalcScopeImmediately(boolean calcScopeImmediately) {
		MetaFormAllFormulScopeCache.calcScopeImmediately = calcScopeImmediately;
	}


	/**
	 * Read only by the static block below during class initialization, so later calls to the
	 * setter do not add or remove that listener.
	 */
	private static boolean calcScopeImmediately = false;

	
	static {
		if(!calcScopeImmediately) {
		UIExprMangerManagement.register(new IUIExorMangerListener() { 


			@Override
			public void beforeExprMangerBuilder(MetaForm form) throws Throwable {
				// 在表达式计算之前完成公式分析
				instance.processAllFormula(MetaFactory.getGlobalInstance(), form);
				
			}
		});
		}

	}
	
	/**
	 * 
	 * 分析表单, 生成所有表达式公式
	 * @return 表单对应的{@link MetaFormAllFormulaScope}实例
	 */
	public MetaFormAllFormulaScope processAllFormula(IMetaFactory metaFactory, MetaForm form) throws Throwable {
		// Delegates with isWait false.
		return processAllFormula(metaFactory, form, false);
	}
	

	/**
	 * 
	 * 分析表单, 生成所有表达式公式
	 * @return 表单对应的{@link MetaFormAllFormulaScope}实例
	 */
	public MetaFormAllFormulaScope processAllFormula(IMetaFactory metaFactory, MetaForm form, boolean isWait) throws Throwable {
		String metaFormKey = form.getKey();
		// This first check runs outside the synchronized block, so the entry may change right
		// after it; the second check under the lock is the one that decides.
		if (scopesByKey.containsKey(metaFormKey) && scopesByKey.get(metaFormKey) != null) {
			// 已经完成初始化
			return scopesByKey.get(metaFormKey);
		}
		
		// 尚未初始化或其他线程正处在初始化阶段
		synchronized (scopesByKey) {
			// Re-checked under the lock, so threads that waited while another built the same form
			// return its result instead of building again.
			if (scopesByKey.containsKey(metaFormKey) && scopesByKey.get(metaFormKey) != null) {
				// 已经完成初始化
				return scopesByKey.get(metaFormKey);
			}
			
			// 多线程中只有一个在执行, 其他不继续执行
			MetaFormAllFormulaScope scope = new MetaFormAllFormulaScope(form);
			// The scope is stored only after buildScopes returns, so lookups never get a
			// half-built entry; if building throws, nothing is cached and the next call tries
			// again.
			scope.buildScopes(metaFactory);
			scopesByKey.put(metaFormKey, scope);
			
			return scope;
		}
	}

	private void removeForm(MetaForm form) throws Throwable {
		// Dropping the entry makes the next lookup rebuild the form's scopes from current
		// metadata.
		scopesByKey.remove(form.getKey());
	}

	public void clear(String metaFormKey) throws Throwable {
		scopesByKey.remove(metaFormKey);
	}

	
	/** 按宏的key获取表达式以及参数的公式依赖 */
	public FormulaScope getMacroScope(MetaForm metaForm, String macroKey) throws Throwable {   
		// The macro is looked up through the global factory, then the form's cached scopes supply
		// its scope through ensureGetMacroScope.
		MetaMacro macro = MacroUtils.findMacro(MetaFactory.getGlobalInstance(), metaForm, macroKey);
		return processAllFormula(MetaFactory.getGlobalInstance(), metaForm).ensureGetMacroScope(macro, metaForm);
	}
	
	public FormulaScope getScope(MetaForm metaForm, String formulaKey) throws Throwable {
		
		FormulaScope scope = processAllFormula(MetaFactory.getGlobalInstance(), metaForm).getScope(formulaKey);
		
		// A null scope means the form's scopes have no expression under formulaKey, reported as an
		// AssertionError rather than a checked exception.
		if(scope == null) {
			throw new AssertionError("表单" + metaForm.getKey() + "中没有表达式" + formulaKey);
		}
		
		return scope;
	}
	
	public FormulaScope getValueChangedScope(MetaForm metaForm, String formulaKey) throws Throwable {
		FormulaScope scope = processAllFormula(MetaFactory.getGlobalInstance(), metaForm).getValueChangedScope(formulaKey);
		
		if(scope == null) {
			throw new AssertionError("表单" + metaForm.getKey() + "中没有表达式" + formulaKey);
		}
		
		return scope;
	}

	@Override
	public void changeMetaAll() {
		// All forms rebuild on next use; builds already running still lock and fill the old map.
		scopesByKey = new ConcurrentHashMap<>();
	}

	@Override
	public void changeMetaForm(MetaForm metaForm) throws Throwable {
		removeForm(metaForm);
	}
	
	@Override
	public void changeMetaDataObject(MetaDataObject metaDataObject) throws Throwable {}
}
