package com.ixretix.uevideo.analysis;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.ISensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * 数据统计入口（神策统计）
 */
public class AnalysisUtils {

	private final Context mContext;

	public AnalysisUtils(Context context) {
		mContext = context;
	}

	/**
	 * 统计接口；统计SDK未初始化时返回的实例什么也不记录
	 */
	public ISensorsDataAPI getIAnalysisData() {
		return SensorsDataAPI.sharedInstance(mContext);
	}
}
