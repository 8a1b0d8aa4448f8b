/*
 * Wraps a migration check rule as a diff element keyed by its description text, so two rules with
 * the same description share one key.
 */
package com.vellelia.yigo.meta.diff.collection.dataobject;

import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRule;
import com.vellelia.yigo.meta.diff.collection.AbstractKeyPairElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;

public class MigrationCheckRuleElement extends AbstractKeyPairElement<MetaMigrationCheckRule> {

	public MigrationCheckRuleElement(MetaMigrationCheckRule meta,IKeyPairElement<MetaMigrationCheckRule> privious,IKeyPairElement<MetaMigrationCheckRule> next){
		super(meta,privious,next);
	}

	@Override
	public String getKey() {
		return this.getMeta().getDescription();
	}

}
