package com.vellelia.yes.fxapp.form.flatcanvas.impl;

public interface IFlatCanvasEval {
	/**
	 * 计算公式
	 * 
	 * @param formuale
	 * @param dataGetter
	 * @return
	 * @throws Throwable
	 */
	Object eval(String formuale, IDataGetter dataGetter) throws Throwable;

	/**
	 * 取得SVGString数据
	 * 
	 * @param key
	 * @return
	 * @throws Throwable
	 */
	String getSVGString(String key) throws Throwable;
}
