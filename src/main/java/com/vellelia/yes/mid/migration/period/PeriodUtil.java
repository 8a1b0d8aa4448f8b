/*
 * Converts between period values and dates for period carry-forward at four granularities: 0 is a
 * day (a Date), 1 a month (an integer yyyyMM), 2 a year (an integer yyyy) and 3 a custom period (a
 * PeriodID looked up against the Period table's StartDate and EndDate). getFirstDateOfPeriod and
 * getPeriodValue map in opposite directions, and getBetweenPeriod lists every period in a closed
 * range using the same encoding. The groupValues argument is accepted but not read by these
 * methods.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 期间结转工具类
 * 
 */
public class PeriodUtil implements IPeriodProcess {

	/**
	 * 获取期间的首日
	 * 
	 * @param context
	 *            上下文
	 * @param periodValue
	 *            期间值
	 * @param granularity
	 *            期间粒度
	 * @param groupValues
	 *            期间结转字段
	 * @return Date,日期格式的首日
	 * @throws Throwable
	 */
	@Override
	public Date getFirstDateOfPeriod(DefaultContext context, Object periodValue, int granularity,
			HashMap<String, Object> groupValues) throws Throwable {
		// A null period, a granularity other than 0 to 3, or an unmatched custom PeriodID all
		// leave the result null.
		Date date = null;
		if (periodValue == null) {
			return date;
		}
		switch (granularity) {
		case 0:// 日期粒度，返回日期
			if (periodValue instanceof Date) {
				date = (Date) periodValue;
			} else if (periodValue instanceof String) {
				date = DateUtil.getDate(periodValue.toString());
			}
			break;
		case 1:// 月粒度，返回当月1日
			// Splits a yyyyMM integer: 202403 gives year 2024 and month 3.
			int year   = TypeConvertor.toInteger(periodValue) / 100;
			int month  = TypeConvertor.toInteger(periodValue) % 100;
			date = DateUtil.getFirstDateInMonth(year, month);
			break;
		case 2:// 年粒度
			date = DateUtil.getFirstDateInYear(TypeConvertor.toInteger(periodValue));
			break;
		case 3:// 自定义周期 查询自定义周期表返回日期
			String sql = "Select StartDate from Period where PeriodID = ?";
			int periodID = TypeConvertor.toInteger(periodValue);
			DataTable dataTable = context.getDBManager().execPrepareQuery(sql, new Object[] { periodID });
			// Only the first matching row is read.
			if (dataTable.first()) {
				date = TypeConvertor.toDate(dataTable.getObject("StartDate"));
			}
			break;
		}
		return date;
	}

	/**
	 * 根据开始日期和期间粒度获得期间
	 * 
	 * @param context
	 *            上下文
	 * @param date
	 *            日期
	 * @param periodGranlarity
	 *            期间粒度
	 * @param groupValues
	 *            期间结转字段
	 * @return Object类型的期间值
	 * @throws Throwable
	 */
	@Override
	public Object getPeriodValue(DefaultContext context, Date date, int periodGranlarity,
			HashMap<String, Object> groupValues) throws Throwable {
		Object periodObj = null;
		switch (periodGranlarity) {
		case 0:// 日期粒度，返回日期
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, so 2024-03-05 14:30
			// becomes 2024-03-05 00:00.
			periodObj = DateUtil.getDate(DateUtil.getDateFormatText(date, "yyyy-MM-dd"), "yyyy-MM-dd");
			break;
		case 1:// 月粒度，返回整型数字
			// A date in March 2024 gives 202403, the same encoding that getFirstDateOfPeriod
			// splits back into year and month.
			periodObj = TypeConvertor.toInteger(DateUtil.getDateFormatText(date, "yyyyMM"));
			break;
		case 2:// 年粒度 返回年
			periodObj = TypeConvertor.toInteger(DateUtil.getDateFormatText(date, "yyyy"));
			break;
		case 3:// 自定义期间
			// Picks the custom period whose inclusive StartDate to EndDate range contains the
			// date; if ranges overlap, the first row returned wins, and no match leaves null.
			String sql = "Select PeriodID from Period where StartDate<=? and EndDate>=?";
			DataTable dataTable = context.getDBManager().execPrepareQuery(sql, new Object[] { date, date });
			if (dataTable.first()) {
				periodObj = TypeConvertor.toInteger(dataTable.getObject("PeriodID"));
			}
			break;
		}
		return periodObj;
	}

	/**
	 * 获取开始期间与结束期间之间(含两端)的所有期间
	 * 
	 * @param context
	 *            上下文
	 * @param periodIncome
	 *            开始期间
	 * @param periodExpend
	 *            结束期间
	 * @param granularity
	 *            期间粒度
	 * @param groupValues
	 *            期间结转字段
	 * @param periodList
	 *            返回的期间列表
	 * @return int 返回列表中元素个数
	 * @throws Throwable
	 */
	@Override
	public int getBetweenPeriod(DefaultContext context, Object periodIncome, Object periodExpend, int granularity,
			HashMap<String, Object> groupValues, ArrayList<Object> periodList) throws Throwable {

		// A start that compares greater than the end returns 0 without touching periodList.
		if (CompareUtil.compare(periodIncome, periodExpend) == 1) {
			return 0;
		}
		switch (granularity) {
		case 0:// 日粒度
			Date dateIncome = TypeConvertor.toDate(periodIncome);
			Date dateExpend = TypeConvertor.toDate(periodExpend);
			// Counts whole days on the UTC+8 calendar: for 2024-03-01 to 2024-03-03 dayCount is 2,
			// so the loop adds three dates.
			int dayCount = toDayIndex(dateExpend) - toDayIndex(dateIncome);
			for (int i = 0; i <= dayCount; i++) {
				// Rebuilds the start date at local midnight from its year, month and day before
				// adding i days, so the time of day is dropped.
				Date date2 = new Date(dateIncome.getYear(), dateIncome.getMonth(), dateIncome.getDate());
				periodList.add(DateUtil.dateAdd(date2, i));
			}
			break;
		case 1:// 月粒度
			Integer[] integerArray = DateUtil.getMonthBetween(TypeConvertor.toInteger(periodIncome),
					TypeConvertor.toInteger(periodExpend));
			for (int i = 0; i < integerArray.length; i++) {
				periodList.add(integerArray[i]);
			}
			break;
		case 2: // 年粒度
			integerArray = getYearBetween(TypeConvertor.toInteger(periodIncome), TypeConvertor.toInteger(periodExpend));
			for (int i = 0; i < integerArray.length; i++) {
				periodList.add(integerArray[i]);
			}
			break;
		case 3:// 自定义粒度
			// Parameters are ordered end then start to match PeriodID<=? and PeriodID>=?, which
			// gives an inclusive range.
			DataTable periodRows = context.getDBManager().execPrepareQuery(
					"Select PeriodID from Period where PeriodID<=? and PeriodID>=?",
					new Object[] { periodExpend, periodIncome });
			periodRows.beforeFirst();
			while (periodRows.next()) {
				periodList.add(periodRows.getObject("PeriodID"));
			}
			break;
		}
		// The count is the size of the whole list, so entries the caller added beforehand are
		// included.
		return periodList.size();
	}

	/**
	 * Fills consecutive years inclusively, so 2020 to 2022 gives [2020, 2021, 2022]; the array
	 * length is end minus start plus one, so start must not exceed end.
	 */
	private Integer[] getYearBetween(Integer startPeriod, Integer endPeriod) {

		Integer[] integerArray = new Integer[endPeriod - startPeriod + 1];
		int count = 0;
		for (int i = startPeriod; i <= endPeriod; i++) {
			integerArray[count] = i;
			count++;
		}
		return integerArray;
	}
	
	// 按东八区换算的自纪元起的天数
	private Integer toDayIndex(Date date) {
		// Adding eight hours (28800000 ms) before dividing by the milliseconds in a day (86400000)
		// makes day boundaries fall at midnight UTC+8.
		return Long.valueOf((date.getTime() + 28800000L) / 86400000L).intValue();
	}
	
}
