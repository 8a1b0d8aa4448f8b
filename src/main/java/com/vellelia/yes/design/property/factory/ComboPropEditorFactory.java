/*
 * Creates combo-box property editors that all draw their choices from one items provider chosen
 * when the factory is built.
 */
package com.vellelia.yes.design.property.factory;

import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.IPropertyEditorFactory;
import com.vellelia.yes.design.property.editor.AbstractPropEditor;
import com.vellelia.yes.design.property.editor.ComboPropEditor;
import com.vellelia.yes.design.property.editor.IComboItemsProvider;

public class ComboPropEditorFactory<T> implements IPropertyEditorFactory {
	
	/**
	 * Shared by every editor this factory creates; set once and never replaced.
	 */
	private IComboItemsProvider<T> itemsProvider = null;
	
	public ComboPropEditorFactory(IComboItemsProvider<T> itemsProvider) {
		this.itemsProvider = itemsProvider;
	}

	/**
	 * Ignores env, object and property: each call builds a fresh ComboPropEditor around the same
	 * provider, so editors differ only as separate instances.
	 */
	@Override
	public AbstractPropEditor newEditor(IConfigEnv env, IConfigObject object, IProperty property) {
		return new ComboPropEditor<T>(this.itemsProvider);
	}

}
