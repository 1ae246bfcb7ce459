/*
 * Drives one Lottie animation view through scan states: a prompt while awaiting a scan, an
 * endlessly looping spinner while scanning, and a one-shot good, warning or danger result.
 * Animation file names and the optional prompt text come from a ScanButtonConfig obtained through
 * implicitDependency. The isCurrentlyAnimating flag makes setScanning run once per scan, and the
 * other state methods clear it.
 */
package com.jalrirel.android.wrenches

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.two.R

class ScanButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {
    /**
     * Inflates the layout into this view so the findViewById getters below can resolve their
     * children.
     */
    init {
        inflate(context, R.layout.view_wrenches_lottie, this)
    }

    data class ScanButtonConfig(
        val spinningLottieFileName: String,
        val awaitScanLottieFileName: String,
        val goodFileName: String,
        val warningFileName: String,
        val dangerLottieFileName: String,
        @StringRes val awaitingOverlayTextRes: Int?
    )

    private val config: ScanButtonConfig by implicitDependency()
    /**
     * Looked up again on every access, like the other getters that read from config.
     */
    private val lottieView: LottieAnimationView
        get() = findViewById(R.id.lottie_view)
    private val overlayTextView: TextView
        get() = findViewById(R.id.overlay_text)
    private val spinningLottie
        get() = config.spinningLottieFileName
    private val awaitingScanLottie
        get() = config.awaitScanLottieFileName
    private val goodLottie
        get() = config.goodFileName
    private val warningLottie
        get() = config.warningFileName
    private val dangerLottie
        get() = config.dangerLottieFileName
    private val overlayTextRes
        get() = config.awaitingOverlayTextRes

    /**
     * True only between a setScanning call and the next awaiting or result call.
     */
    private var isCurrentlyAnimating = false

    /**
     * A repeat count of 0 plays the file once, and the view is re-enabled after setScanning
     * disabled it.
     */
    fun endAnimationWithFile(view: LottieAnimationView, lottieFileName: String) {
        view.apply {
            isEnabled = true
            setAnimation(lottieFileName)
            setRepeatCount(0)
            playAnimation()
        }
    }

    fun hideOverlayText() {
        overlayTextView.visibility = View.GONE
    }

    private fun setOverlayText(@StringRes stringRes: Int) {
        overlayTextView.visibility = View.VISIBLE
        overlayTextView.text = resources.getString(stringRes)
    }


    fun setAwaitingScan() {
        isCurrentlyAnimating = false
        // The prompt is shown only when the config supplies a string resource; with null, the
        // overlay keeps its current visibility.
        overlayTextRes?.let { overlayTextRes ->
            setOverlayText(overlayTextRes)
        }
        endAnimationWithFile(lottieView, awaitingScanLottie)
    }

    fun setScanning() {
        // Further calls during a scan return here, so the running spinner is not restarted.
        if (isCurrentlyAnimating) return
        isCurrentlyAnimating = true
        hideOverlayText()
        lottieView.apply {
            cancelAnimation()
            // Stays disabled until a later call to endAnimationWithFile.
            isEnabled = false
            setAnimation(spinningLottie)
            setRepeatCount(LottieDrawable.INFINITE)
            playAnimation()
        }
    }

    fun setGoodResult() {
        isCurrentlyAnimating = false
        hideOverlayText()
        endAnimationWithFile(lottieView, goodLottie)
    }

    fun setWarningResult() {
        isCurrentlyAnimating = false
        hideOverlayText()
        endAnimationWithFile(lottieView, warningLottie)
    }

    fun setDangerResult() {
        isCurrentlyAnimating = false
        hideOverlayText()
        endAnimationWithFile(lottieView, dangerLottie)
    }
}
