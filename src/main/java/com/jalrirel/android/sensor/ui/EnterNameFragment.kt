/*
 * Lets the user name the new sensor and hands the name to the host activity, which must implement
 * Listener.
 */
package com.jalrirel.android.sensor.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.two.R

/**
 * Asks for the new sensor's name; an empty one is passed on as null.
 */
class EnterNameFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_enter_sensor_name

    interface Listener {
        /**
         * Receives the text as typed, or null when it is empty or only whitespace.
         */
        fun onNameSubmitted(name: String?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = view.findViewById<EditText>(R.id.sensor_name_edit_text)
        // The activity is cast when the button is clicked, so a host that is not a Listener throws
        // at that point.
        view.findViewById<View>(R.id.submit_button).setOnClickListener {
            (requireActivity() as Listener).onNameSubmitted(name.text.toString().takeIf { it.isNotBlank() })
        }
    }
}
