/*
 * Declares a layout-item action subclass that adds no members of its own.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

public class MetaTableRowLayoutAction extends MetaLayoutItemAction {
}
