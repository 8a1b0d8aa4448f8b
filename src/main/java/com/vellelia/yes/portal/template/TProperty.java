/*
 * An abstract template property, itself a node, adding no members.
 */
package com.vellelia.yes.portal.template;

public abstract class TProperty extends TNode {
}
