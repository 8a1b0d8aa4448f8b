package com.vellelia.yes.mid.server.weight.recycle;

/**
 * 一个标识接口,使用ObjectRecycler进行管理的类,需要实现这个接口
 * 
 */
public interface IRecycleable {

}
