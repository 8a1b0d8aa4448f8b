package com.vellelia.yigo.meta.setting;

/*
 *  中间层监听器
 */

public class MetaMidListener {

			
}
