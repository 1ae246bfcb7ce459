/*
 * Inflates a layout holding a YouTube player, and when bound to a forecast either hides the whole
 * layout if there is no primary video or shows it and cues that video once the player reports
 * ready. The player view observes the hosting activity's lifecycle and is released when this view
 * leaves the window.
 */
package com.jalrirel.android.issueforecast.internal.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.issueforecast.R
import com.jalrirel.android.issueforecast.internal.IssueForecast
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

internal class IssueForecastYoutubeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseCustomView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_issue_forecast_youtube, this)
    }

    /**
     * Resolved by findViewById on every access, so it depends on the inflation in init having
     * already run.
     */
    private val baseLayout: FrameLayout
        get() = findViewById(R.id.base_layout)

    private val playerView: YouTubePlayerView
        get() = findViewById(R.id.player_view)

    fun bindIssueOccurrence(forecast: IssueForecast) {
        val primaryVideo = forecast.issueContent.primaryVideo
        if (primaryVideo == null) {
            baseLayout.visibility = View.GONE
        } else {
            baseLayout.visibility = View.VISIBLE

            // If getActivity() gives null, the player is shown but not tied to any lifecycle.
            getActivity()?.lifecycle?.addObserver(playerView)

            playerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // The YouTube video id is carried in the "v" query parameter
                    primaryVideo.queryParameter("v")?.let { videoId ->
                        youTubePlayer.cueVideo(videoId, 0f)
                    }
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        playerView.release()
    }

}
