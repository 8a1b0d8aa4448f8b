/*
 * Integer codes for resource tree node types, compared with == against getType or getItemType
 * results, as PluginContainer and ResFold do.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

/**
 * 元数据结点类别
 */
public class ResItemType {
	public static final int SOLUTION = 0x00;                     // 方案
    public static final int PROJECT = 0x01;                      // 工程
    public static final int FOLD = 0x02;                         // 目录
    public static final int XML = 0x03;                          // 表单文件
    public static final int BPM = 0x04;                          // BPM定义
    public static final int REPORT_CLUSTER = 0x05;               // 报表集群
	public static final int TEMPLATE = 0x06;                     //模板目录
}
