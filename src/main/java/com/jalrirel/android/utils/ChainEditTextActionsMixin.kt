package com.jalrirel.android.utils

import android.view.inputmethod.EditorInfo
import android.widget.EditText

/**
 * Chains a form's text fields: the keyboard's action on a field moves to the next one, and on the
 * last one runs [onDone].
 */
interface ChainEditTextActionsMixin {
    /**
     * An empty list sets nothing up, and onDone can never run.
     */
    fun chainEditTexts(fields: List<EditText>, onDone: () -> Unit) {
        fields.forEachIndexed { index, field ->
            val next = fields.getOrNull(index + 1)
            // Only the last field gets Done; every earlier field gets Next.
            field.imeOptions = if (next == null) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
            // The action id is ignored and true is always returned, so every keyboard action is
            // consumed here.
            field.setOnEditorActionListener { _, _, _ ->
                if (next == null) onDone() else next.requestFocus()
                true
            }
        }
    }
}
