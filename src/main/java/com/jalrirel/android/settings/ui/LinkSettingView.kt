package com.jalrirel.android.settings.ui

import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes
import com.jalrirel.android.presenters.BrowserLauncher

/**
 * A row that opens a web page in the browser when tapped.
 */
abstract class LinkSettingView(context: Context, @StringRes title: Int, @StringRes link: Int) : BaseSettingView(context) {
    init {
        setTitle(title)
        // The link is a string resource, read and parsed on each tap.
        setOnClickListener { BrowserLauncher.launch(context, Uri.parse(context.getString(link))) }
    }
}
