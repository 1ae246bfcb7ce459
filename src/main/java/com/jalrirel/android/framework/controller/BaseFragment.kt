package com.jalrirel.android.framework.controller

import android.app.Activity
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

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

/**
 * Base fragment class for all application fragments.
 */
abstract class BaseFragment : Fragment() {

  private val subscriptionTracker = CompositeDisposable()

  val dependencyProvider = DependencyProvider()

  open val appEventService: AppEventService by dependencyProvider.instance()

  open val logger: Logger by dependencyProvider.instance()

  open val serializationService: SerializationService by dependencyProvider.instance()

  fun Disposable.disposeOnStop() {
    subscriptionTracker.add(this)
  }

  /**
   * The view model bound for [T] in the host activity, for this fragment's arguments by default;
   * looked up on first use, as the fragment is made before it is attached.
   */
  inline fun <reified T : Any> bindViewModel(tag: Any? = null, noinline arguments: () -> Arguments = { allArguments }) =
    lazy { dependencyProvider.on<Activity>(requireActivity()).direct.instance<Arguments, T>(tag, arguments()) }

  /** A dependency of the host activity, with the activity as context; looked up on first use. */
  inline fun <reified T : Any> instance(tag: Any? = null) =
    lazy { dependencyProvider.on<Activity>(requireActivity()).direct.instance<T>(tag) }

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
        // The fields are not public, so access checks must be turned off before reading them.
        animationInfoField.isAccessible = true
        val animationInfo = animationInfoField.get(parentFragment)

        val nextAnimField = animationInfo::class.java.getDeclaredField("mNextAnim")
        nextAnimField.isAccessible = true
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
    subscriptionTracker.clear()
    // Subscriptions are handled before the superclass stop logic runs.
    super.onStop()
  }

  inner class DependencyProvider : KodeinAware {
    // Kodein container taken from the hosting activity
    override val kodein: Kodein by closestKodein { requireActivity() }
  }
}
