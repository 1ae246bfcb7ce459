/*
 * Runs the add-sensor flow. Fragments report each user step through listener callbacks, and the
 * activity turns those into view-model state. The view model's state and event streams, subscribed
 * in onStart, drive navigation, the loading/entry page switcher and the final result. A failure
 * reason starts as an early exit, is replaced by error events, is cleared on completion, and is
 * tracked only when the activity finishes.
 */
package com.jalrirel.android.sensor.ui.addsensor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.controller.ChildFragmentSwitcher
import com.jalrirel.android.framework.controller.childSwitcher
import com.jalrirel.android.sensor.models.DiscoveredSensor
import com.jalrirel.android.sensor.ui.EnterNameFragment
import com.jalrirel.android.sensor.ui.InstallInVehicleFragment
import com.jalrirel.android.sensor.ui.addsensor.internal.AddSensorEngagement
import com.jalrirel.android.sensor.ui.addsensor.internal.AddSensorViewModel
import com.jalrirel.android.sensor.ui.addsensor.internal.AddSensorViewModel.Events
import com.jalrirel.android.sensor.ui.addsensor.internal.AddSensorViewModel.State
import com.jalrirel.android.sensor.ui.addsensor.internal.NewSensorsInRangeFragment
import com.jalrirel.android.sensor.ui.addsensor.internal.setUpNavigation
import com.jalrirel.two.R

import org.json.JSONObject

import java.util.Locale

import unnamed.AddSensorErrorClickListener

class AddSensorActivity : BaseActivity(),
  InstallInVehicleFragment.Listener,
  NewSensorsInRangeFragment.Listener,
  EnterNameFragment.Listener,
  AppBarConfiguration.OnNavigateUpListener {

  val viewModel: AddSensorViewModel by bindViewModel()
  private val engagement: AddSensorEngagement by instance()

  /**
   * Maps each Page to a child of the container by position: LOADING shows the second child and
   * ENTERING_INFO the first, so the layout's child order must match.
   */
  private val switcher by childSwitcher(
    this,
    R.id.Sensor_AddSensor_Container,
    ChildFragmentSwitcher.Animator.Default
  ) { page: Page, children ->
    when(page) {
      Page.LOADING -> children[1]
      Page.ENTERING_INFO -> children[0]
    }
  }

  /**
   * Fixed when the activity is constructed, so timeToEnterName covers the whole flow. scanTime is
   * reset in onInstalled to time the scan alone.
   */
  private val startTime = System.currentTimeMillis()
  private var scanTime = System.currentTimeMillis()

  override fun onStart() {
    super.onStart()

    // Both subscriptions are registered in onStart and passed to disposeOnStop, so a later onStart
    // subscribes again.
    viewModel.getStateStream().subscribe {
      onStateChanged(it)
    }.disposeOnStop()

    viewModel.getEventStream().subscribe {
      onEvent(it)
    }.disposeOnStop()
  }

  override fun onStop() {
    super.onStop()

    // Tracking happens only on a real finish, not when the activity is merely backgrounded. A null
    // reason, set on completion, skips tracking entirely.
    if (isFinishing) {
      addSensorFailedReason?.let {
        engagement.track("add sensor failed", JSONObject()
          .put("reason", it.name.toLowerCase(Locale.ROOT))
          .put("strategy", engagement.strategy)
        )
      }
    }
  }

  /**
   * Defaults to EXITED_EARLY, so leaving before any error or completion event is reported as an
   * early exit.
   */
  private var addSensorFailedReason: AddSensorEngagement.AddSensorFailedReason? =
    AddSensorEngagement.AddSensorFailedReason.EXITED_EARLY

  private fun onEvent(event: Events) {
    when(event) {
      Events.InvalidCode -> {
        addSensorFailedReason = AddSensorEngagement.AddSensorFailedReason.INVALID_CODE
        // Passing false keeps enterSensorCodeFragment on the back stack and removes only the
        // screens above it, returning the user to code entry.
        findNavController(R.id.nav_host_fragment).popBackStack(R.id.enterSensorCodeFragment, false)
        Toast.makeText(this, R.string.error_invalid_sensor_id, Toast.LENGTH_LONG).show()
      }
      is Events.ErrorAdding -> {
        addSensorFailedReason = AddSensorEngagement.AddSensorFailedReason.NETWORK
        AlertDialog.Builder(this)
          .setTitle(R.string.sensor_add_error_dialog_title)
          .setMessage(R.string.sensor_add_error_dialog_network_message)
          .setNegativeButton(R.string.cancel) { _, _ ->
            finish()
          }
          .setPositiveButton(R.string.try_again, AddSensorErrorClickListener(1, this, event))
          .show()
      }
      is Events.Completed -> {
        // Cleared first so the onStop triggered by finish records no failure.
        addSensorFailedReason = null
        val sensor = event.sensor
        val intent = Intent()
        Arguments(linkedMapOf<String, Any>(
          "SENSOR_ID_RESULT_KEY" to sensor.id,
          "RESULT_ENUM_KEY" to AddSensorResult.ResultEnum.Added
        )).addToIntent(intent)
        setResult(RESULT_OK, intent)
        finish()
      }
    }
  }

  private fun onStateChanged(state: State) {
    // This case must come before its parent EnteringInformation. The when takes the first match,
    // so swapping them would never navigate to naming.
    when(state) {
      is State.EnteringInformation.EnteringName -> {
        findNavController(R.id.nav_host_fragment)
          .navigate(R.id.selectSensorToNameSensor)
      }
      is State.EnteringInformation -> {
        switcher.setChildState(Page.ENTERING_INFO)
      }
      State.Loading -> {
        switcher.setChildState(Page.LOADING)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_add_sensor)

    val appBarConfiguration = AppBarConfiguration.Builder()
      .setFallbackOnNavigateUpListener(this)
      .build()
    setUpNavigation()
    NavigationUI.setupWithNavController(
      findViewById<Toolbar>(R.id.toolbar),
      findNavController(R.id.nav_host_fragment),
      appBarConfiguration
    )
  }

  override fun onNavigateUp(): Boolean {
    // Reached as the fallback when the nav controller cannot go up further. It ends the flow as
    // cancelled.
    setResult(Activity.RESULT_CANCELED)
    finish()
    return true
  }

  override fun onInstalled() {
    scanTime = System.currentTimeMillis()
    findNavController(R.id.nav_host_fragment)
      .navigate(R.id.action_installInVehicleFragment_to_selectSensorFragment)
  }

  override fun onSensorSelected(sensor: DiscoveredSensor) {
    // Integer division truncates. For example, 95,400 ms since installation gives 95 seconds.
    val scanTimeSeconds = ((System.currentTimeMillis() - scanTime) / 1000L).toInt()
    val timeToEnterName =
      ((System.currentTimeMillis() - startTime) / 1000L).toInt()

    viewModel.logger.i("discovered sensor selected", sensor.name)
    // Nothing happens if no selecting state exists. Both the state and enteringNameState are set,
    // so onNameSubmitted can read the code and sensor later.
    viewModel.selectingSensorState?.let {
      val state = State.EnteringInformation.EnteringName(it.sensorCode, sensor)
      viewModel.setState(state)
      viewModel.enteringNameState = state
      viewModel.scanTimeSeconds = scanTimeSeconds
      viewModel.totalTimeSeconds = timeToEnterName
    }
  }

  override fun onNameSubmitted(name: String?) {
    viewModel.logger.i("sensor name set", name)
    // The name may be null and is passed on unchanged. Without enteringNameState, no sensor is
    // created.
    viewModel.enteringNameState?.let {
      viewModel.createSensor(it.sensorCode, name, it.sensor)
    }
  }

  enum class Page {
    ENTERING_INFO,
    LOADING
  }
}
