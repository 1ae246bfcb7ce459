/*
 * Maps each premium feature to a fixed engagement name and to a title and subtext read from the
 * resources of the Context passed in. Each mapping is an exhaustive when, so a new constant must
 * be handled in all three functions before the code compiles.
 */
package com.jalrirel.android.basepremium

import android.content.Context

enum class PremiumFeature {
  HOTLINE, EMISSIONS_PRECHECK, ISSUE_FREQUENCY, ISSUE_FORECAST, IDENTIFIX, INCIDENT_HISTORY;

  /**
   * Returns a fixed identifier rather than the constant's name, so HOTLINE yields call_mechanic
   * and renaming a constant does not change its output.
   */
  fun toEngagementName(): String = when (this) {
    HOTLINE -> "call_mechanic"
    EMISSIONS_PRECHECK -> "emissions_precheck"
    ISSUE_FREQUENCY -> "issue_frequency"
    ISSUE_FORECAST -> "issue_forecast"
    IDENTIFIX -> "identifix"
    INCIDENT_HISTORY -> "incident_history"
  }

  /**
   * Resolves the string from resources on each call, so the caller's Context determines locale;
   * IDENTIFIX reads the confirmed-fix resource.
   */
  fun toSubtext(context: Context): String {
    val res = context.resources
    return when (this) {
      HOTLINE -> res.getString(R.string.premium_sell_page_mechanic_hotline_subtext)
      EMISSIONS_PRECHECK -> res.getString(R.string.premium_sell_page_emissions_readiness_subtext)
      ISSUE_FREQUENCY -> res.getString(R.string.premium_sell_page_issue_frequency_subtext)
      ISSUE_FORECAST -> res.getString(R.string.premium_sell_page_issue_forecast_subtext)
      IDENTIFIX -> res.getString(R.string.premium_sell_page_confirmed_fix_subtext)
      INCIDENT_HISTORY -> res.getString(R.string.premium_select_incident_history_subtext)
    }
  }

  fun toTitle(context: Context): String {
    val res = context.resources
    return when (this) {
      HOTLINE -> res.getString(R.string.mechanic_hotline_title)
      EMISSIONS_PRECHECK -> res.getString(R.string.emissions_precheck_title)
      ISSUE_FREQUENCY -> res.getString(R.string.issue_frequency_title)
      ISSUE_FORECAST -> res.getString(R.string.issue_forecast_title)
      IDENTIFIX -> res.getString(R.string.confirmed_fix_title)
      INCIDENT_HISTORY -> res.getString(R.string.incident_history_title)
    }
  }

  companion object {
  }
}
