package core.results

import com.jalrirel.android.sensor.api.SensorRepoResult

/**
 * A value found at [source], or NoneFound for null.
 */
fun <T> T?.successOrNoneFound(source: SensorRepoResult.Source): SensorRepoResult<T> =
    if (this == null) SensorRepoResult.Unsuccessful.NoneFound else SensorRepoResult.Successful(this, source)
