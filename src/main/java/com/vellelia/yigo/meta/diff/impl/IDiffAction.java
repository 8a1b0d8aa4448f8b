package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.diff.MetaDiff;

/**
 * One implementation per meta type computes a diff (doDivide) and applies one back (doMerge); both
 * may throw, and callers must propagate.
 */
public interface IDiffAction<T extends AbstractMetaObject> {

	/**
	 * 差异化，注意对象即使是Old节点的子节点，但是它应该属于New节点(DiffMeta中New节点必须是结构变化后的节点，而Old节点不一定是结构变化前的节点)
	 * 
	 * @param key
	 *            当前对象的key
	 * @throws Exception
	 */
	void doDivide(String key, T newMeta, T baseMeta, MetaDiff parentNode, AbstractMetaObject newParent,
			AbstractMetaObject oldParent, IDiffContext context) throws Exception;

	/**
	 * 这里需要把parent对应的Diff的东西合并到origMetaObj中。因为origMetaObj的newSuperRoot已经被改变，所以需要计算出它对应的target才能进行合并操作
	 * )注意对象即使是Old节点的子节点，但是它应该属于New节点(DiffMeta中New节点必须是结构变化后的节点，而Old节点不一定是结构变化前的节点)<br/>
	 * 合并有以下几种情况：<br/>
	 * 1）MetaAdd的合并<br/>
	 * 直接把MetaAdd内部的对象加入集合中。<br/>
	 * <br/>
	 * 2）MetaDelete的合并<br/>
	 * 把需要删除的对象从集合中移除，并且把该对象的详细信息移入删除节点中。<br/>
	 * <br/>
	 * 3）MetaMove的合并<br/>
	 * 移动target对象。<br/>
	 * <br/>
	 * 那么什么时候产生这三个对象？在这里只涉及集合类的处理<br/>
	 * <br/>
	 * MetaBase对应的策略：<br/>
	 * 每个集合节点都是一个MetaBase，MetaBase在合并前已经把基础的Meta对象都按照一个精确的名字规则拆分开了。<br/>
	 * MetaAdd:这个对象只会在MetaBase中出现。<br/>
	 * MetaDelete：MetaDelete是包含在MetaBase某一集合下面，它一定是一个MetaObject节点，
	 * 把target节点对应的所有属性取出来和Delete节点自身的属性合并，就能得到一个MetaNormalObject节点<br/>
	 * MetaMove:MetaMove是属于集合中的一项，它是属于MetaObject节点，把Move节点中的属性取出来，
	 * 转换成Attribute节点，能得到一个MetaNormalObject节点<br/>
	 * MetaUpdate:它只会出现在MetaObject节点中<br/>
	 * 另外：MetaObject里面完全有可能是一个单节点的，这个时候按照Update|Delete|Move 入参只针对一个对象的方式处理<br/>
	 * <br/>
	 * MetaObject对应的策略：<br/>
	 * 对定义在MetaObject下面的元素，全是属性集合。但是MetaOject下面又有MetaObject，这意味着，
	 * MetaObject
	 * 的子节点自身可能是一个ObjectDiff内容，但是里面又有单独的节点属于AttributeDiff，这就形成一个差异化的节点属于二者方式都存在，
	 * 就只能拆分出来判断了<br/>
	 * MetaAdd:直接加一确一个属性<br/>
	 * MetaDelete:注意这里如果Target节点是一个集合节点，就需要把集合节点下的所有对象都加到父节点中<br/>
	 * MetaUpdate：注意这里Update节点可能是一个集合节点，如果是集合节点的话需要考虑递归处理情况下的层级关系,并且要在上述的父节点下面插入一个子节点<br/>
	 * MetaMove:这种情况下Move节点一定是一个集合内节点
	 * 
	 * @param parent
	 *            差异化的内容
	 * @param origMetaObj
	 *            需要合并的内容(已经经过了base的一次转变)
	 * @throws Exception
	 */
	void doMerge(MetaDiff parent, T origMetaObj, AbstractMetaObject superRoot, AbstractMetaObject newSuperRoot,
			IDiffContext context) throws Exception;
}
