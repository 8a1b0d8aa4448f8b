/*
 * Pre-get event for a form: listeners read the form key and may place a MetaForm in the inherited
 * result slot.
 */
package com.vellelia.yigo.mid.event.types.meta.get.pre;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.event.types.meta.get.MetaPreGetEvent;

public class MetaFormPreGetEvent extends MetaPreGetEvent<MetaForm> {

	private final String key;

	public MetaFormPreGetEvent(IMetaFactory metaFactory, String key) {
		super(metaFactory);
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
