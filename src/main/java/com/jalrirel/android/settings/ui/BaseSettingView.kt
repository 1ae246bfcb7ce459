package com.jalrirel.android.settings.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
        // Inflated into this view, so subclasses can find title_text and subtext on themselves.
        View.inflate(context, R.layout.view_setting_item, this)
    }

    protected fun setTitle(@StringRes title: Int) = findViewById<TextView>(R.id.title_text).setText(title)

    protected fun setValue(value: CharSequence?) {
        findViewById<TextView>(R.id.subtext).apply {
            text = value
            // A null value hides the subtext line, so rows with nothing to show are just their
            // title.
            visibility = if (value == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * Asks for a new text value, starting from [current]; [onEntered] gets what was typed on OK.
     */
    protected fun askForText(@StringRes title: Int, current: String?, inputType: Int, onEntered: (String) -> Unit) {
        // Starts from [current], or empty when it is null.
        val field = EditText(context).also { it.setText(current); it.inputType = inputType }
        // Cancel has no listener and only closes the dialog, so [onEntered] runs only on OK, with
        // the text as typed, empty included.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(field)
            .setPositiveButton(R.string.ok) { _, _ -> onEntered(field.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Asks to choose one of [labels]; [onChosen] gets the index picked.
     */
    protected fun askForChoice(@StringRes title: Int, labels: List<String>, checked: Int, onChosen: (Int) -> Unit) {
        // Index -1 for [checked] leaves no item checked.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setSingleChoiceItems(labels.toTypedArray(), checked) { dialog, which -> dialog.dismiss(); onChosen(which) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
