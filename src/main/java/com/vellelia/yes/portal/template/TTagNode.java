package com.vellelia.yes.portal.template;

/**
 * 表示一个标签节点。
 *
 */
public class TTagNode extends TNode {

}
