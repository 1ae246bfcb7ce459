package com.jalrirel.android.diagnostic

/** The popup a diagnostic report opens with, told by the flow that opened it. */
object DiagnosticContextPopup {
    /**
     * The optional extra of the report's launch intent; a null flow type puts no extra.
     */
    enum class FlowType { DURING_DIAGNOSIS, DURING_FORWARD_LOOK }
}
