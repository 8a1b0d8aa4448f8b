/*
 * Converts between zero-based column indexes and letter IDs such as A, Z, AA, and finds where the
 * letters of a cell ID end.
 */
package com.vellelia.yes.design.template.base.util;

/**
 * 普通扩展列的ID是以A、B这样命名，但当扩展列数比较多时，
 * 会出现AA、AB、AC....BA,BB...这样的命名，
 * 这个类会根据列的索引来计算出ID
 *
 */
public class ColumnIDUtil
{
	/**
	 * 将索引转换为ID,用于计算扩展列的ID
	 */
	public static String toColumnID(int index)
	{
		// The last letter is index % 26 with A as 0, while the leading letters count from 1, so 25
		// gives Z, 26 gives AA and 27 gives AB.
		int num0 = index / 26;
		int num1 = index % 26;

		int tmp = num0;
		String result = (char) (65 + num1) + "";
		while (tmp != 0)
		{
			num0 = tmp / 26;
			num1 = tmp % 26;

			tmp = num0;

			result = ( char ) (65 + num1 - 1) + result;

		}

		return result;
	}
	
	
	/**
	 * 根据ID得到索引,可用于比较两个列的ID，看哪个在前
	 */
	public static int toColumnIndex(String id)
	{
		int result = 0;
		int idLen = id.length();
		for (int i = idLen - 1; i >= 0; i--)
		{
			char ch = id.charAt( idLen - i - 1 );
			if (i == 0)
			{
				result += ch - 65;
			}
			else
			{
				// This inverts toColumnID: leading letters count from 1 and the last letter from
				// 0, so AB gives (0+1)*26 + 1 = 27.
				result += (ch - 65 + 1) * sqr( 26, i );
			}

		}
		return result;

	}

	/**
	 * Raises val to exp by repeated multiplication; exp 0 gives 1.
	 */
	private static int sqr(int val, int exp)
	{
		if (exp == 0)
		{
			return 1;
		}

		int result = val;
		for (int i = 0; i < exp - 1; i++)
		{
			result *= val;
		}
		return result;
	}
	
	/**
	 * 取出行号与列号之间的分隔符的位置
	 * @param id 列ID D11/A2/AA33/AAA22
	 */
	public static int getSeparatorPos(String id)
	{
		int pos = -1;
		int idLen = id.length();
		for(int i=0;i<idLen;i++)
		{
			char ch = id.charAt(i);			
			if(Character.isDigit(ch))
			{
				// The result is the index of the last letter before the first digit, so AA33 gives
				// 1; an ID with no digit, or one starting with a digit, gives -1.
				pos = i - 1;
				break;
			}
		}
		return pos;
		
	}

}
