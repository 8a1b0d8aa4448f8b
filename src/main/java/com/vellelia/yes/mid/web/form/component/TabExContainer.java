/*
 * Tab container subclass that adds nothing, so it behaves exactly as TabContainer.
 */
package com.vellelia.yes.mid.web.form.component;

public class TabExContainer extends TabContainer {

}
