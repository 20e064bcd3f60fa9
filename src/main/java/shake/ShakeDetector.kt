package shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector(
    private val thresholdGravity: Float = 2.7f,
    private val slopTime: Long = 250,
    private val period: Long = 700
) : SensorEventListener {

    private var listeners: MutableList<ShakeListener> = ArrayList()
    private var last_shake: Long = 0
    private var shakeCount = 0

    fun addListener(listener: ShakeListener) {
        // Duplicates are ignored, so each listener is notified once per counted shake.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event or values array reads as zero on every axis, giving gForce 0 and no shake.
        val x = event?.values?.get(0) ?: 0f
        val y = event?.values?.get(1) ?: 0f
        val z = event?.values?.get(2) ?: 0f

        // Dividing by standard gravity turns m/s² into g, so thresholdGravity is measured in g.
        val gX = x / SensorManager.GRAVITY_EARTH
        val gY = y / SensorManager.GRAVITY_EARTH
        val gZ = z / SensorManager.GRAVITY_EARTH

        // gForce will be close to 1 when there is no movement.
        // (1.0f for normal gravity, 2.7f for a moderate movement)
        val gForce = sqrt((gX * gX + gY * gY + gZ * gZ).toDouble())

        if (gForce <= thresholdGravity) return

        val now = System.currentTimeMillis()

        // ignore shakes that come less than slopTime ms after the last one
        if (last_shake + slopTime > now) return
        // reset the shake count after period ms of no shakes
        if (last_shake + period < now) shakeCount = 0
        // Only counted shakes move last_shake, so dropped peaks never extend the slop window.
        last_shake = now
        shakeCount++

        notifyListeners(shakeCount)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private fun notifyListeners(count: Int) {
        listeners.forEach { it.onShake(count) }
    }
    interface ShakeListener {
        fun onShake(count: Int)
    }

    companion object
}
