/*
 * The three entry points turn their input into a word and pass it to feedback. feedback speaks
 * non-empty words through one application-wide TextToSpeech and vibrates on every call, even one
 * with nothing to say.
 */
package presenter.feedback

import android.content.Context
import android.os.Vibrator
import android.speech.tts.TextToSpeech
import app.settings.prefs.AppSettings
import com.base.application.BaseApp
import com.xd.calculator.smallwit.R

/**
 * Key feedback as the user set it (AppSettings voice and vibration): with voice on, the key or result
 * character is spoken; with vibration on, the device vibrates briefly.
 */
object KeyFeedback {

    /** Spoken words of the keys that are not characters; 100000 is any scientific function key. */
    private val words = mapOf(
        R.id.calc_btn_add to "加", R.id.calc_btn_sub to "减", R.id.calc_btn_mul to "乘",
        R.id.calc_btn_div to "除以", R.id.calc_btn_erase to "删除", R.id.calc_btn_clear to "清除",
        R.id.calc_btn_equal to "等于", 300000 to "括号", 200000 to "百分号", 100000 to ""
    )

    private var tts: TextToSpeech? = null
    /**
     * Compared by identity with BaseApp.instance, so the engine is built on the first spoken word
     * and rebuilt only if the application instance changes.
     */
    private var ttsOwner: Context? = null

    fun onKeyInput(key: String) = feedback(if (key == ".") "点" else key)

    /**
     * A "," maps to an empty word, so a thousands separator is not spoken but still vibrates.
     */
    fun onResultChar(char: String) = feedback(if (char == ".") "点" else if (char == ",") "" else char)

    fun gaFBEvent(keyId: Int) = feedback(words[keyId] ?: "")

    private fun feedback(word: String) {
        val settings = AppSettings.getInstance()
        if (settings.isVoice && word.isNotEmpty()) {
            // The engine belongs to the application; it starts once and is kept.
            if (ttsOwner !== BaseApp.instance) {
                tts = TextToSpeech(BaseApp.instance) {}
                ttsOwner = BaseApp.instance
            }
            // QUEUE_FLUSH cuts off any word still being spoken, and the word doubles as the
            // utterance id.
            tts?.speak(word, TextToSpeech.QUEUE_FLUSH, null, word)
        }
        if (settings.isVibration) {
            (BaseApp.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(30)
        }
    }
}
