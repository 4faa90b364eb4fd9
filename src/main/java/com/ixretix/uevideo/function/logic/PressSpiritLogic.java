/*
 * Keeps a JSON list of package-name entries in shared preferences and reports which of them are
 * installed on the phone. The installed-package list is read once per instance and cached.
 * getIsPSpirit returns "2" when at least one saved entry matches an installed package, and "1"
 * otherwise.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.entity.PacketnameEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;

import java.util.ArrayList;
import java.util.List;

public class PressSpiritLogic {
	/**
	 * Shared-preference key under which savePressSpiritJson stores the raw JSON and
	 * getLocalPressSpiritJson reads it back.
	 */
	private String KEY_PRESSSPIRIT_JSON = "key_pressspirit_json";

	private List<PackageInfo> mPackageInfoList;

	private Activity mActivity;
	private SharePreferenceSave mSharePreferenceSave;

	public PressSpiritLogic(Activity activity) {
		this.mActivity = activity;
		mSharePreferenceSave = SharePreferenceSave.getInstance(mActivity);
	}

	public void savePressSpiritJson(String resultJson) {
		if(mSharePreferenceSave!= null){
			mSharePreferenceSave.saveOnlyParameters(KEY_PRESSSPIRIT_JSON,resultJson);
		}
	}

	public String getIsPSpirit() {
		// Rests entirely on the filtered result: nothing saved, nothing installed or no match each
		// give null, and so "1".
		if (!TextUtils.isEmpty(getLocalPressSpiritJson())) {
			return "2";
		}
		return "1";
	}

	/**
	 * 取SharePreference保存的手机中安装的应用信息
	 */
	public String getLocalPressSpiritJson() {
		if (mSharePreferenceSave != null) {
			String resultString = mSharePreferenceSave
					.getParameterSharePreference(KEY_PRESSSPIRIT_JSON);
			// The saved JSON is parsed as a list of PacketnameEntity; a missing or empty
			// preference skips straight to returning null.
			if (!KOStringUtil.getInstance().isNull(resultString)) {
				ArrayList<PacketnameEntity> list = new Gson().fromJson(
						resultString,
						new TypeToken<ArrayList<PacketnameEntity>>() {
						}.getType());
				if (list != null && list.size() > 0) {
					// The installed packages are fetched only on first use and never refreshed, so
					// apps installed after that are not seen by this instance.
					if (mPackageInfoList == null) {
						getPhonePackageInfo();
					}
					if (mPackageInfoList != null && mPackageInfoList.size() > 0) {
						ArrayList<PacketnameEntity> list2 = new ArrayList<PacketnameEntity>();
						for (int i = 0; i < list.size(); i++) {
							PacketnameEntity entity = list.get(i);
							// Entries with an empty name are skipped, and matches keep their saved
							// order. For example, saved [a, b] with only b installed returns JSON
							// for [b].
							if (!TextUtils.isEmpty(entity.name)) {
								for (int j = 0; j < mPackageInfoList.size(); j++) {
									if (entity.name.equals(mPackageInfoList.get(j).packageName)) {
										list2.add(entity);
									}
								}
							}
						}
						if (list2.size() > 0) {
							String packetString = new Gson().toJson(list2).toString();
							
							return packetString;
						}
					}
				}
			}
		}
		// Returned when nothing is saved, the saved list is empty, no packages are installed, or
		// no saved entry matches.
		return null;
	}

	/**
	 * 取手机中所有应用信息
	 */
	private List<PackageInfo> getPhonePackageInfo() {
		mPackageInfoList = MyApplicationProxy.getInstance().getApplication().getPackageManager()
				.getInstalledPackages(0);
		return mPackageInfoList;

	}

}
