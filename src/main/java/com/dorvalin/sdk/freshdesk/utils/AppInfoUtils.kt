/*
 * Reads the host app's label, package info, version code, version name and launcher activity from
 * the PackageManager, and returns a fallback value instead of throwing for the failures it
 * catches. getVersionCode and getVersionName both go through getPackageInfo. getPackageInfo gets
 * the manager from getPackageManager and the name from getPackageName, then calls
 * getPackageInfoCompat to pick the overload that matches the API level. Only NameNotFoundException
 * is caught there, so other exceptions from the lookup reach the caller. The fallbacks are an
 * empty label, null package info, a version code of -1 and a version name of "unknown".
 */
package com.dorvalin.sdk.freshdesk.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import timber.log.Timber

object AppInfoUtils {

    fun getAppName(appContext: Context): String {
        return try {
            appContext.packageManager.getApplicationLabel(appContext.applicationInfo).toString()
        } catch (e: Exception) {
            Timber.e("getAppName failed: ${e.stackTraceToString()}")
            ""
        }

    }

    @Suppress("DEPRECATION")
    fun getPackageInfo(context: Context, flags: Int = 0): PackageInfo? {
        return try {
            getPackageManager(context)?.run {
                // An empty package name short-circuits to null, so no lookup is made.
                getPackageName(context).takeIf { it.isNotEmpty() }
                    ?.let { getPackageInfoCompat(it, flags) }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("getPackageInfo", e.message ?: "")
            null
        }
    }

    fun getVersionCode(context: Context): Int {
        return getPackageInfo(context)?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // toInt keeps only the low 32 bits of longVersionCode, which hold the classic
                // versionCode; any major part in the upper bits is dropped.
                it.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                it.versionCode
            }
        } ?: -1
    }

    fun getVersionName(context: Context): String = getPackageInfo(context)?.versionName ?: "unknown"

    fun getLauncherActivityName(context: Context): String? {
        val intent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
            setPackage(context.packageName)
        }
        // Returns null when the package has no launcher activity, and the first entry when it has
        // several.
        return context.packageManager.queryIntentActivities(intent, 0)
            .firstOrNull()?.activityInfo?.name
    }

    private fun getPackageManager(context: Context): PackageManager? {
        return try {
            context.packageManager
        } catch (e: Exception) {
            Log.e("getPackageManager", e.message ?: "")
            null
        }
    }

    private fun getPackageName(context: Context): String {
        return context.applicationInfo.packageName
    }

    @Suppress("DEPRECATION")
    private fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo {
        // From API 33 the flags are passed wrapped in PackageInfoFlags, widened to Long; older
        // levels take the plain Int overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            getPackageInfo(packageName, flags)
        }
    }
}
