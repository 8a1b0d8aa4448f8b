/*
 * Builds one CheckRuleTree per MetaForm on first request and caches it. The static initializer
 * registers the singleton with MetaObjectChange, so changeMetaForm evicts that form's entry and
 * the next getCheckRuleTree call rebuilds it. Whole-meta and data-object changes are ignored.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleTree;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleTreeBuilder;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.UIExprManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按表单缓存校验规则树，表单元数据变更时移除对应缓存
 */
public class CheckRuleTreeCache implements IMetaObjectChangeListener {

	public static final CheckRuleTreeCache instance = new CheckRuleTreeCache();

	static {
		// The instance field is declared before this block, so the object already exists when it
		// is registered.
		MetaObjectChange.register(instance);
	}

	/**
	 * Keyed by the MetaForm object itself, so lookups depend on MetaForm's equals and hashCode.
	 */
	private static Map<MetaForm, CheckRuleTree> checkRuleTrees = new ConcurrentHashMap<MetaForm, CheckRuleTree>();

	public static CheckRuleTree getCheckRuleTree(DefaultContext context, MetaForm metaForm) throws Throwable {
		if (checkRuleTrees == null) {
			checkRuleTrees = new HashMap<MetaForm, CheckRuleTree>();
		}

		// The first lookup takes no lock. A miss re-checks under the map's lock, so two threads
		// that miss at once build the tree only once.
		CheckRuleTree checkRuleTree = checkRuleTrees.get(metaForm);
		if (checkRuleTree == null) {
			synchronized (checkRuleTrees) {
				checkRuleTree = checkRuleTrees.get(metaForm);
				if (checkRuleTree == null) {
					// The builder evaluates the form's expressions through a manager bound to this
					// form and the context's VE.
					UIExprManager manager = new UIExprManager(metaForm, context.getVE());
					CheckRuleTreeBuilder builder = new CheckRuleTreeBuilder(metaForm, manager);
					checkRuleTree = builder.build();
					checkRuleTrees.put(metaForm, checkRuleTree);
				}
			}
		}

		return checkRuleTree;
	}

	private CheckRuleTreeCache() {
	}

	@Override
	public void changeMetaAll() {
	}

	@Override
	public void changeMetaDataObject(MetaDataObject obj) throws Throwable {
	}

	@Override
	public void changeMetaForm(MetaForm metaForm) throws Throwable {
		if (checkRuleTrees == null) {
			return;
		}

		// Eviction only; the tree is rebuilt lazily on the next getCheckRuleTree.
		checkRuleTrees.remove(metaForm);
	}

}
