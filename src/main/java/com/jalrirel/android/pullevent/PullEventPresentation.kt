package com.jalrirel.android.pullevent

import androidx.annotation.StringRes
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.wrenches.ScanButtonView

// Severity 0 is good, 1 to 3 a warning, anything else danger, as the condition screen colours it.

/** The status line for this pull's outcome. */
@StringRes
fun PullEvent.toPullEventStatusRes(): Int = when (severity) {
    // Only 0 is good; negatives and anything above 3 fall to danger.
    0 -> R.string.pull_status_good
    1, 2, 3 -> R.string.pull_status_warning
    else -> R.string.pull_status_danger
}

/** Ends the scan button's animation on this pull's outcome. */
fun PullEvent.bindToScanButton(scanButtonView: ScanButtonView) = when (severity) {
    // Same bands as toPullEventStatusRes; keep the two in step.
    0 -> scanButtonView.setGoodResult()
    1, 2, 3 -> scanButtonView.setWarningResult()
    else -> scanButtonView.setDangerResult()
}
