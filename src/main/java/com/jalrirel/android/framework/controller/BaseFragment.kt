package com.jalrirel.android.framework.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment

import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.logger.Logger

import d1.a.a.l

import io.reactivex.disposables.Disposable

import org.kodein.di.Kodein

import p1.b.l.b

import w.c.b.a.KodeinRetrieval
import w.e.a.b.i.l.r9

/**
 * Base fragment class for all application fragments.
 */
abstract class BaseFragment : Fragment() {

  private val subscriptionTracker: b = b()

  val dependencyProvider = DependencyProvider()

  open val appEventService: AppEventService by KodeinRetrieval.instance(AppEventService::class.java, dependencyProvider, null)

  open val logger: Logger by KodeinRetrieval.instance(Logger::class.java, dependencyProvider, null)

  open val serializationService: SerializationService by KodeinRetrieval.instance(SerializationService::class.java, dependencyProvider, null)

  fun Disposable.disposeOnStop() {
    subscriptionTracker.c(this)
  }

  abstract val layoutId: Int

  override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
    val parentFragment: Fragment? = getParentFragment()
    // This only applies to a child exiting because its parent is being removed; all other
    // transitions use the default behavior.
    if (!enter && parentFragment != null && parentFragment.isRemoving) {
      // While the parent is being removed, keep child fragments visible
      // for as long as the parent's exit animation runs.
      val anim = AlphaAnimation(1f, 1f)

      val duration = try {
        // Read the parent's 'mAnimationInfo.mNextAnim' field via reflection
        // to find the animation it is using.
        val animationInfoField = Fragment::class.java.getDeclaredField("mAnimationInfo")
        // The field is private to Fragment, so access checks must be turned off before reading it.
        animationInfoField.isAccessible = true
        val animationInfo = animationInfoField.get(parentFragment)

        val nextAnimField = animationInfo::class.java.getDeclaredField("mNextAnim")
        val nextAnimId = nextAnimField.getInt(animationInfo)
        // next anim is available for parent fragment:
        AnimationUtils.loadAnimation(parentFragment.requireContext(), nextAnimId)?.duration
      } catch (e: Exception) {
        // Any reflection failure, such as a renamed field or a zero animation id that cannot be
        // loaded, falls back to the default duration below.
        null
      }

      // A null duration uses the platform medium animation time, so the child still stays visible
      // for a plausible span.
      anim.duration = duration ?: resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
      return anim
    }
    return super.onCreateAnimation(transit, enter, nextAnim)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(layoutId, container, false)
  }

  override fun onStop() {
    // dispose subscriptions
    subscriptionTracker.d()
    // Subscriptions are handled before the superclass stop logic runs.
    super.onStop()
  }

  inner class DependencyProvider : l {
    // Kodein container taken from the hosting activity
    override val kodein: Kodein by r9.t1 { requireActivity() }
  }
}
