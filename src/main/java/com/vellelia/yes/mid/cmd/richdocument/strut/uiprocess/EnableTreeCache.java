/*
 * Caches one EnableTree per MetaForm, built on first request from the form and the context's VE.
 * The singleton registers with MetaObjectChange at class initialization. changeMetaForm drops that
 * form's tree so the next getEnableTree rebuilds it. Other change notifications are ignored.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.view.uistruct.enable.EnableTree;
import com.vellelia.yes.view.uistruct.enable.EnableTreeBuilder;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.UIExprManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 按表单缓存可用性树，表单元数据变更时移除对应缓存
 */
public class EnableTreeCache implements IMetaObjectChangeListener {

	public static final EnableTreeCache instance = new EnableTreeCache();

	static {
		MetaObjectChange.register(instance);
	}

	/**
	 * Null until the first getEnableTree call creates it, which is why both methods check for
	 * null.
	 */
	private static Map<MetaForm, EnableTree> enableTrees;

	/**
	 * The static synchronized method holds the class monitor for the whole lookup and build, so
	 * all callers run one at a time.
	 */
	public static synchronized EnableTree getEnableTree(DefaultContext context, MetaForm metaForm) throws Throwable {
		if (enableTrees == null) {
			enableTrees = new HashMap<MetaForm, EnableTree>();
		}

		if (!enableTrees.containsKey(metaForm)) {
			synchronized (enableTrees) {
				if (!enableTrees.containsKey(metaForm)) {
					UIExprManager manager = new UIExprManager(metaForm, context.getVE());
					EnableTreeBuilder builder = new EnableTreeBuilder(metaForm, manager);
					EnableTree enanbleTree = builder.build();
					enableTrees.put(metaForm, enanbleTree);
				}
			}
		}

		// Because presence is tested with containsKey, a null build result would be stored and
		// returned on later calls without a rebuild.
		return enableTrees.get(metaForm);
	}

	private EnableTreeCache() {
	}

	@Override
	public void changeMetaAll() {
	}

	@Override
	public void changeMetaDataObject(MetaDataObject obj) throws Throwable {
	}

	@Override
	public void changeMetaForm(MetaForm metaForm) throws Throwable {
		// Uses the same class monitor as getEnableTree, so an eviction cannot interleave with a
		// lookup or build.
		synchronized (EnableTreeCache.class) {
			if (enableTrees == null) {
				return;
			}

			enableTrees.remove(metaForm);
		}
	}

}
