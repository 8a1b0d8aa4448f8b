/*
 * Carries one node's OID with its computed TLeft and TRight.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

//结构类
class DictTreeNode{
	long oid=-1;
	int treeLeft=-1;
	int treeRight=-1;
}
