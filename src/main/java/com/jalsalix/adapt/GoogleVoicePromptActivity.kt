/*
 * Shows a voice command prompt with two buttons, each logging an analytics event: the primary
 * starts the system voice command activity in a new task, and the secondary opens the voice
 * commands list. On create, the bottom tray fades in and slides, and when that animation ends a
 * delayed unlace prompt is launched on the activity's UI scope. A preference entry is written with
 * -10 each time the screen is created. animateUnlaceIcon shows the unlace icon and slides its tray
 * down, with UnlaceIconAnimatorListener receiving that animation's events.
 */
package com.jalsalix.adapt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import app.common.android.util.helpers.AppUtils
import app.core.main.DelayedUnlacePrompt
import app.core.main.UnlaceIconAnimatorListener
import app.core.main.ui.animation.AnimationEndListener
import app.core.main.ui.common.BaseActivity
import app.core.main.ui.navigation.VoiceCommandsNavigator
import com.jalsalix.adapt.util.AdaptPreferenceHelper
import app.core.main.util.preferences.AdaptPreferenceHelperImpl
import com.airbnb.lottie.LottieAnimationView
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.view.SecondaryButton
import kotlinx.coroutines.launch

class GoogleVoicePromptActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_google_voice)

    setSupportActionBar(findViewById(R.id.bgf_toolbar))

    with(findViewById<Button>(R.id.messaging_cta_primary)) {
      setText(R.string.google_voice_try_now_cta)
      setTextColor(AppUtils.getColor(R.color.text_color_white))
      background = resources.getDrawable(R.drawable.background_dark_rounded_button, null)
      setOnClickListener {
        TrackManager.googleVoiceTryNow()
        startActivity(Intent(Intent.ACTION_VOICE_COMMAND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      }
    }

    with(findViewById<SecondaryButton>(R.id.messaging_cta_secondary)) {
      setText(R.string.google_voice_view_all_cta)
      setTextColor(AppUtils.getColor(R.color.text_color_black))
      visibility = View.VISIBLE
      setOnClickListener {
        TrackManager.googleVoiceViewAll()
        VoiceCommandsNavigator.navigate(this@GoogleVoicePromptActivity)
      }
    }

    // The later setDuration call replaces the earlier one, so the animation runs 300 ms after a
    // 150 ms delay, with translationY set to the tray's current y minus 25 dp.
    findViewById<LinearLayout>(R.id.google_voice_bottom_anim_tray).also { bottomTray ->
      bottomTray.animate()
          .alpha(1f)
          .setStartDelay(150L)
          .setInterpolator(AccelerateDecelerateInterpolator())
          .setDuration(400L)
          .translationY(bottomTray.y - AppUtils.dpToPx(25))
          .setDuration(300L)
          .setListener(AnimationEndListener { launchDelayedPrompt(this) })
          .start()
    }

    (AdaptPreferenceHelper.getInstance() as AdaptPreferenceHelperImpl).sharedPreferences.edit().apply {
      // The cast requires the helper singleton to be the Impl type so its raw shared preferences
      // can be edited, and it throws otherwise; apply() saves asynchronously.
      putInt("PREF_GOOGLE_VOICE_PROMPT", -10)
      apply()
    }
  }

  companion object {
    @JvmStatic
    fun launchDelayedPrompt(astroActivity: GoogleVoicePromptActivity) {
      // Runs DelayedUnlacePrompt, built for this activity, as the coroutine body within the
      // activity's UI scope.
      astroActivity.uiScope().launch(block = DelayedUnlacePrompt(astroActivity, null))
    }

    @JvmStatic
    fun animateUnlaceIcon(astroActivity: GoogleVoicePromptActivity) {

      // The icon is made fully visible first so it shows while its tray moves 40 dp downward.
      val unlaceIcon = astroActivity.findViewById<LottieAnimationView>(R.id.unlace_icon)
      unlaceIcon.alpha = 1f

      val unlaceIconAnimTray = astroActivity.findViewById<LinearLayout>(R.id.unlace_icon_anim_tray)
      unlaceIconAnimTray.animate()
          .setInterpolator(DecelerateInterpolator())
          .setDuration(400L)
          .translationY(AppUtils.dpToPx(40f))
          .setListener(UnlaceIconAnimatorListener(astroActivity))
          .start()
    }
  }
}
