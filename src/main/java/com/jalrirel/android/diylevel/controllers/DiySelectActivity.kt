/*
 * Builds one radio button per DiyLevel and pre-checks the level suggested in the launch intent. On
 * submit it returns the checked level and finishes; with nothing checked, submit does nothing.
 */
package com.jalrirel.android.diylevel.controllers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.framework.controller.BaseActivity

/**
 * The DIY level picker: returns the level chosen under "DIY_LEVEL_RESULT_KEY".
 */
class DiySelectActivity : BaseActivity() {
    /**
     * This map must hold every DiyLevel, because getValue below throws for a missing key; a new
     * constant therefore needs a label here.
     */
    private val labels = mapOf(
        DiyLevel.NO_DIY to R.string.diy_level_no_diy,
        DiyLevel.SOME_DIY to R.string.diy_level_some_diy,
        DiyLevel.FULL_DIY to R.string.diy_level_full_diy
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diy_select)
        val picker = findViewById<RadioGroup>(R.id.diy_picker)
        // Null when the extra is absent or null, in which case no button starts checked.
        val suggested = intent.getSerializableExtra(SUGGESTED_DIY_KEY) as? DiyLevel
        DiyLevel.values().forEach { level ->
            picker.addView(RadioButton(this).apply {
                // Each button needs its own id so the RadioGroup can report the checked one by id.
                id = View.generateViewId()
                tag = level
                setText(labels.getValue(level))
                isChecked = level == suggested
            })
        }
        findViewById<View>(R.id.submit_button).setOnClickListener {
            // With nothing checked, checkedRadioButtonId is View.NO_ID, so findViewById returns
            // null and the click is ignored.
            val chosen = picker.findViewById<View>(picker.checkedRadioButtonId)?.tag as? DiyLevel ?: return@setOnClickListener
            setResult(Activity.RESULT_OK, Intent().putExtra("DIY_LEVEL_RESULT_KEY", chosen))
            finish()
        }
    }

    companion object {
        private const val SUGGESTED_DIY_KEY = "SUGGESTED_DIY_LEVEL"

        fun intent(context: Context, suggestedDiy: DiyLevel?): Intent =
            Intent(context, DiySelectActivity::class.java).putExtra(SUGGESTED_DIY_KEY, suggestedDiy)
    }
}
