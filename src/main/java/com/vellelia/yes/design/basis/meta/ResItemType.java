package com.vellelia.yes.design.basis.meta;

/**
 * 资源项目类型
 */
public class ResItemType {

	// 方案文件
	public final static int SOLUTION = 0;

	// 项目
	public final static int PROJECT = 1;

	// 文件夹
	public final static int FOLD = 2;

	// Xml文件
	public final static int XML = 3;

	// 业务流程定义文件
	public final static int BPM = 4;

	// 报表集群文件
	public final static int REPORT_CLUSTER = 5;
	
	// 模板文件
	public final static int TEMPLATE = 6;
}
