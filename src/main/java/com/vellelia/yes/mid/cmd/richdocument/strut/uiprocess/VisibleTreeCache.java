/*
 * Caches one VisibleTree per MetaForm, built lazily from the form and the context's VE. The
 * singleton registers with MetaObjectChange when the class initializes. changeMetaForm removes
 * that form's tree so the next getVisibleTree rebuilds it. Other change notifications are ignored.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.view.uistruct.visible.VisibleTree;
import com.vellelia.yes.view.uistruct.visible.VisibleTreeBuilder;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.UIExprManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 按表单缓存可见性树，表单元数据变更时移除对应缓存
 */
public class VisibleTreeCache implements IMetaObjectChangeListener{
	
	public static final VisibleTreeCache instance = new VisibleTreeCache();
	
	static {
		MetaObjectChange.register(instance);
	}
	
	/**
	 * A synchronizedMap uses the map object as its monitor. The synchronized block in
	 * getVisibleTree therefore also excludes puts and removes made through the map.
	 */
	private static Map<MetaForm, VisibleTree> visibleTrees = Collections.synchronizedMap(new HashMap<MetaForm, VisibleTree>());
	
	public static VisibleTree getVisibleTree(DefaultContext context, MetaForm metaForm) throws Throwable {
		if (visibleTrees == null) {
			visibleTrees = Collections.synchronizedMap(new HashMap<MetaForm, VisibleTree>());
		}

		// Check, then re-check under the map's monitor, so concurrent misses for one form build
		// the tree only once.
		if (!visibleTrees.containsKey(metaForm)) {
			synchronized (visibleTrees) {
				if (!visibleTrees.containsKey(metaForm)) {
					UIExprManager manager = new UIExprManager(metaForm, context.getVE());
					VisibleTreeBuilder builder = new VisibleTreeBuilder(metaForm, manager);
					VisibleTree visibleTree = builder.build();
					visibleTrees.put(metaForm, visibleTree);
				}
			}
		}

		return visibleTrees.get(metaForm);
	}
	
	private VisibleTreeCache() {
	}
	
	@Override
	public void changeMetaAll() {
	}

	@Override
	public void changeMetaDataObject(MetaDataObject obj) throws Throwable {
	}

	@Override
	public void changeMetaForm(MetaForm metaForm) throws Throwable {
		if (visibleTrees == null) {
			return;
		}

		// remove takes the map's own monitor, so it waits for any build in progress inside
		// getVisibleTree.
		visibleTrees.remove(metaForm);
	}
}
