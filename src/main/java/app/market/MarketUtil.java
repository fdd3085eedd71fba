/*
 * Builds view intents that open an app's store listing and launches them through a fallback chain.
 * The chain tries the store app named in MarketConfig if it is installed, then any handler of the
 * market scheme, and finally the store's web page.
 */
package app.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.config.MarketConfig;

public class MarketUtil {

	/**
	 * Every intent built here adds FLAG_ACTIVITY_NEW_TASK so that it can be started from a
	 * non-Activity Context.
	 */
	public static Intent getWebStoreIntent(String packageName) {
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
				+ packageName);
		Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
		webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return webIntent;
	}

	/**
	 * A null package gives false, and a lookup that throws NameNotFoundException leaves
	 * packageInfo null, which also gives false.
	 */
	public static Boolean isPackageInstalled(Context mContext,
			String packageName) {
		if (packageName == null) {
			return false;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo == null) {
			return false;
		}
		return true;
	}

	/**
	 * Leaves the target package unset, so the system may pick any app that handles market links.
	 */
	public static Intent getMarketIntent(String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent getMarketIntentOfPackage(String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
		intent.setPackage(MarketConfig.PACKAGE_NAME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Any failure, such as no app handling the intent, falls through to the web page, and a
	 * failure there is ignored silently.
	 */
	public static void openInStore(Context mContext, String packageName) {
		try {
			// 首先判断是否安装了商店软件
			boolean storePresent = isPackageInstalled(mContext,
					MarketConfig.PACKAGE_NAME);
			//如果安装了 调用
			if (storePresent) {
				// 查询当前packageName的应用程序信息的意图
				Intent intent = getMarketIntentOfPackage(packageName);
				mContext.startActivity(intent);
			} else {
				//查询当前packageName的应用程序信息的意图
				Intent intent = getMarketIntent(packageName);
				mContext.startActivity(intent);
			}
		} catch (Throwable e) {
			try {
				//如果发送报错 则使用浏览器去链接
				mContext.startActivity(getWebStoreIntent(packageName));
			} catch (Throwable ignored) {
			}
		}
	}
}
