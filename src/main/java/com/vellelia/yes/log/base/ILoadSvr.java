/*
 * Declares one search operation that returns matching rows as string-to-string maps.
 */
package com.vellelia.yes.log.base;

import java.util.List;
import java.util.Map;

public interface ILoadSvr {

	/**
	 * 查询服务
	 */
	List<Map<String, String>> search(String dateStr, String route, List<String> conditions);

}
