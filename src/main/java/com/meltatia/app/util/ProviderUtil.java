package com.meltatia.app.util;

import android.content.Context;

/**
 * 
 * FileProvider配置相关
 * 
 */
public class ProviderUtil {

	/**
	 * 获取FileProviderName
	 * 
	 * @param context
	 * @return string
	 */
	public static String getFileProviderName(Context context) {
		return context.getPackageName() + ".provider";
	}
}
