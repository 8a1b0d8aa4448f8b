/*
 * Loads a form's contents from a source or saves them to a destination object.
 */
package com.vellelia.yigo.design;

import com.vellelia.yigo.meta.form.MetaForm;

public interface IGridDesignerPersist {
	
	void load(MetaForm form,Object source)throws Throwable;
	
	void save(MetaForm form,Object dest)throws Throwable;
	
}
