/*
 * Immutable pair that ties a form definition to a relation field key; both values are set in the
 * constructor and only read back through the getters.
 */
package com.vellelia.yes.erp.lock;

import com.vellelia.yigo.meta.form.MetaForm;

public class RelationLockAndBill
{
	private final MetaForm	metaForm;

	private final String	relationFieldKey;

	public RelationLockAndBill(MetaForm metaForm, String relationFieldKey)
	{
		this.metaForm = metaForm;

		this.relationFieldKey = relationFieldKey;
	}

	public MetaForm getMetaForm()
	{
		return metaForm;
	}

	public String getRelationFieldKey()
	{
		return relationFieldKey;
	}
}
