/*
 * Builds the DfgaConfig shared by the DFGA tracker from app configuration, saved preferences and
 * domain settings. Callers pass the task id, the task version and the UUID callback, and the rest
 * is filled the same way for every caller.
 */
package com.wellevia.global.core.moudle.record;

import android.content.Context;

import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.utils.DomainUtils;

public final class DfgaConfigFactory {

	private DfgaConfigFactory() {
	}

	public static DfgaConfig createConfig(
			Context context,
			int taskId,
			String taskVersion,
			IDfgaCommonCallback<String> callback
	) {
		// The decrypted appId must be a decimal string, or Integer.parseInt throws and no config
		// is built.
		int appId = Integer.parseInt(ConfigReader.getDecryptedString(context, "appId"));
		int channelId = Constant.resolveChannelId(context);
		String platform = SpUtil.getString(context, "preference_param_platform", "Other");

		// appId fills both the app id and the one-app id, and channelId fills both the channel and
		// the media id. Missing ad ids become empty strings through getStringOrEmpty.
		return new DfgaConfig.Builder()
				.setTaskId(taskId)
				.setAppId(appId)
				.setOneAppId(appId)
				.setChannelId(channelId)
				.setPlatform(platform)
				.setMediaId(channelId)
				.setTaskVersion(taskVersion)
				.setAccessType(AccessType.OVERSEA)
				.setAdId(SpUtil.getStringOrEmpty(context, "preference_param_advertising_id"))
				.setAfId(SpUtil.getStringOrEmpty(context, "preference_param_appsflyer_id"))
				.setClientLogDomain(DomainUtils.getClientDomains())
				.setLogxDomain(DomainUtils.getLogxDomains())
				.setOnGetUUID(callback)
				.setDebugMode(LogUtil.isLogEnabled())
				.build();
	}
}
