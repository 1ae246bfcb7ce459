package timeline.presenters

import com.jalrirel.android.main.timeline.models.TimelineItem
import com.jalrirel.android.presenters.MileageFormatter

/** The item's interval, which is in miles, in the user's unit and the given format. */
fun MileageFormatter.formatTimelineInterval(item: TimelineItem, format: MileageFormatter.Format): String =
    format(item.interval.toDouble(), MileageFormatter.Unit.MILES, format)
