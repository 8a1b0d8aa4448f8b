/*
 * Target data reuses all of MetaSourceDataAction's attribute handling unchanged.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

public class MetaTargetDataAction extends MetaSourceDataAction {
}
