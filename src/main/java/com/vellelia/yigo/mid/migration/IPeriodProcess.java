package com.vellelia.yigo.mid.migration;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/*
 * 期间处理，用来将迁移中的期间值转换为日期值，以便与日期比较
 * 此接口用于实现同一个表中存储多种期间类型处理，比如：
 *    某迁移变更表中，有月/季度/年三种期间类型的数据，格式如下：
 *    |--期间类型-------期间值--------------|
 *    |---月-----------201608-------------|
 *    |---季度----------2016Q3------------|
 *    |---年-----------2016---------------|
 *    实现类可通过形参periodType识别出月/季度/年，
 *    月则把期间值转换为当月第一天、季度转换为对应季度的第一天、年转换为对应年的第一天
 */
public interface IPeriodProcess {
	
	/**
	 * 获取某个期间段的第一天
	 * @param periodValue 月度(如：201608) 季度(如：2016Q3) 年(如：2016B)
	 * @param periodType 参见PeriodConstant中的常量
	 * @param extraProperties
	 * @return 某个期间所在日期范围的第一天(如：月度它会返回该月的第一天YYYY-MM-01 季度则返回N月第一天YYYY-mm-01 年则返回YYYY-01-01)
	 * @throws Throwable
	 */
	public Date getFirstDateOfPeriod(DefaultContext _context, Object periodValue, int periodType, HashMap<String, Object> extraProperties) throws Throwable;

	/**
	 * 获取在某个期间段中的期间值
	 * @param _context
	 * @param sameDate 将要比较的日期
	 * @param periodType 期间类型
	 * @param extraProperties
	 * @return Object
	 * @throws Throwable
	 */
	public Object getPeriodValue(DefaultContext _context, Date sameDate, int periodType, HashMap<String, Object> extraProperties) throws Throwable;
	
	/**
	 * 获取两个期间之间相差的期间数
	 * @param _context
	 * @param dateFrom 起始期间值，月度(如：201608) 季度(如：2016Q3) 年(如：2016B)
	 * @param dateTo 截止期间值，月度(如：201608) 季度(如：2016Q3) 年(如：2016B)
	 * @param periodType 期间类型
	 * @param extraProperties
	 * @param values
	 * @return 两个期间间隔的期间数
	 * @throws Throwable
	 */
	public int getBetweenPeriod(final DefaultContext _context, Object dateFrom, Object dateTo, int periodType, HashMap<String, Object> extraProperties,ArrayList<Object> values) throws Throwable;
}
