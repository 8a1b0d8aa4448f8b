/*
 * Plain int codes for the kinds of solution metadata objects, numbered in sequence from 0 to 23
 * with no gaps. Being bare constants rather than an enum, they carry no type checking: any int can
 * be passed where one is expected, so callers compare with == and need a default for values
 * outside the range. Inserting a new kind between existing ones would shift the numbers that
 * follow it.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

/**
 * 元数据结点类别
 */
public class ResObjectType {
    public static final int SOLUTION_FILE = 0;                  // 解决方案
    public static final int COMOMN_DEF_FILE = 1;                // 公共资源
    public static final int PROJECT_FILE = 2;                   // 工程
    public static final int ENTRY_FILE = 3;                     // 入口文件
    public static final int BPM_FILE = 4;                       // BPM文件
    public static final int FORM_ROOT = 5;                      // 表单根
    public static final int FORM_FOLD = 6;                      // 表单目录
    public static final int DATAOBJECT_ROOT = 7;                // 数据对象根
    public static final int DATAOBJECT_FOLD = 8;                // 数据对象目录
    public static final int DATAMAP_ROOT = 9;                   // 数据映射根
    public static final int DATAMAP_FOLD = 10;                  // 数据映射目录
    public static final int DATAMIGRATION_ROOT = 11;            // 数据迁移根
    public static final int DATAMIGRATION_FOLD = 12;            // 数据迁移目录
    public static final int BPM_ROOT = 13;                      // BPM根
    public static final int BPM_FOLD = 14;                      // BPM目录
    public static final int REPORT_ROOT = 15;                   // 报表根
    public static final int REPORT_FOLD = 16;                   // 报表目录
    public static final int SETTING_FILE = 17;                  // 配置文件 
    public static final int TEMPLATE_FOLD = 18;                  // 模板目录 
    public static final int TEMPLATE_FILE = 19;                  // 模板文件 
    public static final int RELATION_ROOT = 20;                 // 关联关系根节点
    public static final int RELATION_FOLD = 21;                 // 关联关系目录
    public static final int RELATION_FILE = 22;                 // 关联关系文件
    public static final int MOBILE_DEF_FILE = 23;               // 移动端定义文件
}
