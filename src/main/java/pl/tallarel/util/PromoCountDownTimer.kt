package pl.tallarel.util

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils

/**
 * A countdown whose ticks pass the time left as "mm:ss"; nothing is called once the activity is finishing.
 */
class PromoCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val context: Context,
    private val onFinished: () -> Unit,
    private val onTicked: (String) -> Unit
) : CountDownTimer(millisInFuture, countDownInterval) {

    private fun active() = (context as? Activity)?.isFinishing != true

    override fun onTick(millisUntilFinished: Long) {
        if (active()) onTicked(DateUtils.formatElapsedTime(millisUntilFinished / 1000))
    }

    override fun onFinish() {
        if (active()) onFinished()
    }
}
