/*
 * Base for model objects that also report a composite type code.
 */
package com.vellelia.yes.mid.web.form.base;

public abstract class AbstractCompositeModelObject extends AbstractModelObject {

	public abstract int getCompositeType();

}
