/*
 * The three outcomes of fetching timeline items, which the view model maps one to one onto its
 * states.
 */
package com.jalrirel.android.main.timeline.repositories

import com.jalrirel.android.main.timeline.models.TimelineItem

sealed class TimelineRepoResponse {
    data class Success(val timelineItems: List<TimelineItem>) : TimelineRepoResponse()
    object NoData : TimelineRepoResponse()
    object NetworkError : TimelineRepoResponse()
}
