// Stand-in for the AdsWizz SDK's TapTap algorithm (the SDK is not served): listens to the
// accelerometer while started and reports a double tap on the phone: two jolts of more than
// TAP_JOLT m/s² (beyond gravity) within TAP_WINDOW_MS of each other.
package com.adswizz.interactivead.detection.taptap

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.adswizz.interactivead.detection.DetectorAlgorithm
import kotlin.math.abs
import kotlin.math.sqrt

class TapTapAlgorithm(context: Context?) : DetectorAlgorithm(), SensorEventListener {
    private val sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private val taps = mutableListOf<Long>()
    private var listening = false

    fun start() {
        taps.clear()
        if (listen()) listener()?.b(this)
    }

    fun pause() {
        unlisten()
        listener()?.d(this)
    }

    fun resume() {
        if (listen()) listener()?.a(this)
    }

    fun stop() {
        unlisten()
        taps.clear()
        listener()?.f(this)
    }

    private fun listen(): Boolean {
        if (listening) return true
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensor == null) {
            listener()?.e(this, "No accelerometer")
            return false
        }
        listening = sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
        return listening
    }

    private fun unlisten() {
        if (listening) sensorManager?.unregisterListener(this)
        listening = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        if (abs(sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH) < TAP_JOLT) return
        val now = event.timestamp / 1_000_000
        // One jolt lasts a few readings: a reading too close to the last tap is the same tap.
        if (taps.isNotEmpty() && now - taps.last() < TAP_MIN_GAP_MS) return
        taps.removeAll { now - it > TAP_WINDOW_MS }
        taps += now
        if (taps.size >= 2) {
            val detected = taps.map { it.toString() }
            taps.clear()
            listener()?.g(this, detected)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private companion object {
        const val TAP_JOLT = 6f
        const val TAP_MIN_GAP_MS = 80L
        const val TAP_WINDOW_MS = 600L
    }
}
