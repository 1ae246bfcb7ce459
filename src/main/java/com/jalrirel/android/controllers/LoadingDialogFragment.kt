/*
 * Shows a loading dialog that the user cannot dismiss. newInstance stores an optional message and
 * an optional background drawable resource in the fragment's argument bundle. onStart reads them
 * back and applies them to the inflated layout.
 */
package com.jalrirel.android.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jalrirel.android.core.R
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseDialogFragment

import com.jalrirel.android.framework.controller.toArguments

class LoadingDialogFragment : BaseDialogFragment() {

    companion object {

        private const val MESSAGE_KEY = "MESSAGE_RES"
        /**
         * Both keys share one bundle, so their string values must stay distinct.
         */
        private const val BACKGROUND_RES_KEY = "BACKGROUND_RES_KEY"

        fun newInstance(
            message: String? = null,
            backgroundRes: Int? = null
        ): LoadingDialogFragment {
            val dialogFragment = LoadingDialogFragment()

            val args: MutableMap<String, Any> = mutableMapOf()

            // A null parameter is left out of the map, so onStart finds no entry and keeps the
            // layout's own text or background.
            if (message != null) args[MESSAGE_KEY] = message
            if (backgroundRes != null) args[BACKGROUND_RES_KEY] = backgroundRes

            dialogFragment.arguments = Arguments(args).toBundle()
            // Back presses and outside taps will not close the dialog, so the caller must dismiss
            // it.
            dialogFragment.isCancelable = false
            return dialogFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_loading, container, false)
    }

    /**
     * requireView is valid here because onCreateView has already returned the view. The safe casts
     * skip a value of the wrong type.
     */
    override fun onStart() {
        super.onStart()

        (arguments?.toArguments()?.raw?.get(MESSAGE_KEY) as? String)?.let {
            requireView().findViewById<TextView>(R.id.loading_text).text = it
        }
        (arguments?.toArguments()?.raw?.get(BACKGROUND_RES_KEY) as? Int)?.let {
            // A null drawable leaves the background as laid out.
            val loadingDrawable = ContextCompat.getDrawable(requireContext(), it)
            loadingDrawable?.let {
                requireView().findViewById<ConstraintLayout>(R.id.base_layout).background = it
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
