/*
 * Marks each component of a form that some other component names as its buddy, by looking up buddy
 * keys in the same form.
 */
package com.vellelia.yes.meta.process;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.Iterator;
import java.util.List;

public class MetaBuddyProcess {
	private MetaForm metaForm = null;
	
	public MetaBuddyProcess(MetaForm form) {
		this.metaForm = form;
	}
	
	public void process() {
		List<MetaComponent> list = metaForm.getAllComponents();
		Iterator<MetaComponent> it = list.iterator();
		MetaComponent meta = null;
		MetaComponent buddy = null;
		String buddyKey = null;
		while(it.hasNext()) {
			meta = it.next();
			// Null or empty buddy keys are skipped, and a key with no matching component is
			// ignored. A component named by several others is simply flagged again.
			buddyKey = meta.getBuddyKey();
			if (buddyKey != null && !buddyKey.isEmpty()) {
				buddy = metaForm.componentByKey(buddyKey);
				if (buddy != null) {
					buddy.setBuddy(true);
				}
			}
		}
	}
}
