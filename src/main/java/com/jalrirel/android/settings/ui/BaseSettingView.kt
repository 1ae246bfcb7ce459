package com.jalrirel.android.settings.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseCustomView

/**
 * A row of the settings list: its title and, below it, the setting's current value.
 */
abstract class BaseSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_setting_item, this)
    }

    protected fun setTitle(@StringRes title: Int) = findViewById<TextView>(R.id.title_text).setText(title)

    protected fun setValue(value: CharSequence?) {
        findViewById<TextView>(R.id.subtext).apply {
            text = value
            visibility = if (value == null) View.GONE else View.VISIBLE
        }
    }
}
