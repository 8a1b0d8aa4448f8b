/*
 * Reuses MetaLayoutItemAction unchanged for a layout row index element.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

public class MetaLayoutRowIndexAction extends MetaLayoutItemAction {

}
