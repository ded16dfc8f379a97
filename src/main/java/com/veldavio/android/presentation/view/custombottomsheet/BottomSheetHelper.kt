/*
 * Builds a grid bottom sheet listing each activity that can handle the given intent, and starts
 * the tapped one with a copy of that intent aimed straight at it. The builder is returned unshown,
 * so the caller decides when to show it.
 */
package com.veldavio.android.presentation.view.custombottomsheet

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent

object BottomSheetHelper {
    fun shareAction(activity: Activity, intent: Intent): BottomSheet.Builder {
        val bottomSheet = BottomSheet.Builder(activity).grid()

        var pm = activity.packageManager
        val activityList = pm.queryIntentActivities(intent, 0)

        for (i in 0 until activityList.size) {
            // The sheet id is the list index, which the listener uses to find the chosen activity.
            bottomSheet.sheet(i, activityList[i].loadIcon(pm), activityList[i].loadLabel(pm))
        }

        bottomSheet.listener(object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                val selectedInfo = activityList[which].activityInfo
                val component = ComponentName(selectedInfo.applicationInfo.packageName,
                        selectedInfo.name)
                // A copy keeps the caller's intent free of the component and flags set below.
                val shareIntent = intent.clone() as Intent

                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                shareIntent.component = component
                activity.startActivity(shareIntent)
            }
        })
        bottomSheet.limit(3)

        return bottomSheet
    }
}
