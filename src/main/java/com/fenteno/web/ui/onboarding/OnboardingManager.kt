/*
 * Picks at most one onboarding to show per call of launchOnboardingIfExist. It records that choice
 * in the common settings storage so later calls skip what was already shown. A package whose first
 * install time equals its last update time gets the six-screen first-install flow through the app
 * navigator. Otherwise, or once that flag is set, a MIUI device lacking the checked app op gets a
 * one-time dialog whose Settings button opens the MIUI permission manager. Each flag is written
 * right after its UI is started, not when the user finishes with it.
 */
package com.fenteno.web.ui.onboarding

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenteno.web.BaseApp
import com.fenteno.web.NavigationAppDirections
import com.fenteno.web.R
import com.fenteno.web.ui.app.AppNavigator
import com.fenteno.web.ui.onboarding.models.OnboardingModel
import com.fenteno.web.ui.onboarding.models.OnboardingScreenModel
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utilities.other.MIUIUtilities

object OnboardingManager {

    /**
     * Read when the object is first initialised, so BaseApp.component must already be available
     * before any member of OnboardingManager is touched.
     */
    private val commonSettingsStorage = BaseApp.component.commonSettingsLocalStorage

    /**
     * Passed as the navigation argument on a first install. All six screens share one title color,
     * while timing, colors and status bar style sit on the model rather than on each screen.
     */
    private val firstInstallOnboarding = OnboardingModel(
        background = R.drawable.pic_onboarding_background,
        watchTimeInMillis = 7000L,
        closeIcon = R.drawable.ic_vector_onboarding_close,
        progressColor = R.color.primary_moscow_normal,
        progressBackgroundColor = R.color.primary_moscow_pale,
        onboardingScreens = listOf(
            OnboardingScreenModel(
                title = R.string.onboarding_1_title,
                titleColor = R.color.onboarding_title,
                description = R.string.onboarding_1_desc,
                picture = R.drawable.pic_onboarding_1
            ),
            OnboardingScreenModel(
                title = R.string.onboarding_2_title,
                titleColor = R.color.onboarding_title,
                description = R.string.onboarding_2_desc,
                picture = R.drawable.pic_onboarding_2
            ),
            OnboardingScreenModel(
                title = R.string.onboarding_3_title,
                titleColor = R.color.onboarding_title,
                description = R.string.onboarding_3_desc,
                picture = R.drawable.pic_onboarding_3
            ),
            OnboardingScreenModel(
                title = R.string.onboarding_4_title,
                titleColor = R.color.onboarding_title,
                description = R.string.onboarding_4_desc,
                picture = R.drawable.pic_onboarding_4
            ),
            OnboardingScreenModel(
                title = R.string.onboarding_5_title,
                titleColor = R.color.onboarding_title,
                description = R.string.onboarding_5_desc,
                picture = R.drawable.pic_onboarding_5
            ),
            OnboardingScreenModel(
                title = R.string.onboarding_6_title,
                titleColor = R.color.onboarding_title,
                description = R.string.onboarding_6_desc,
                picture = R.drawable.pic_onboarding_6
            )
        ),
        isStatusBarLight = true
    )

    /**
     * Same background, timing and colors as firstInstallOnboarding, but with three screens and
     * their own texts and pictures.
     */
    private val updateOnboarding = OnboardingModel(
        background = R.drawable.pic_onboarding_background,
        watchTimeInMillis = 7000L,
        closeIcon = R.drawable.ic_vector_onboarding_close,
        progressColor = R.color.primary_moscow_normal,
        progressBackgroundColor = R.color.primary_moscow_pale,
        onboardingScreens = listOf(
            OnboardingScreenModel(
                title = R.string.onboarding_1_title_ticket_files,
                titleColor = R.color.onboarding_title,
                description = R.string.onboarding_1_desc_ticket_files,
                picture = R.drawable.pic_onboarding_ticket_files_1
            ),
            OnboardingScreenModel(
                title = R.string.onboarding_2_title_ticket_files,
                titleColor = R.color.onboarding_title,
                description = R.string.onboarding_2_desc_ticket_files,
                picture = R.drawable.pic_onboarding_ticket_files_2
            ),
            OnboardingScreenModel(
                title = R.string.onboarding_3_title_ticket_files,
                titleColor = R.color.onboarding_title,
                description = R.string.onboarding_3_desc_ticket_files,
                picture = R.drawable.pic_onboarding_ticket_files_3
            ),
        ),
        isStatusBarLight = true
    )

    /**
     * Because setCancelable(false) is set, back and outside taps don't dismiss the dialog, so the
     * user has to choose Settings or Not now. Not now has a null listener and only closes the
     * dialog. The context must be able to show a dialog window.
     */
    private fun showMIUIPermissionsOnboarding(context: Context) {
        AlertDialog.Builder(context, R.style.DefaultAlertDialogTheme)
            .setMessage(R.string.permission_enable_miui_call_on_lock_screen)
            .setPositiveButton(R.string.common_settings) { _, _ ->
                openMIUICustomPermissionSettings(context)
            }
            .setNeutralButton(R.string.common_not_now, null)
            .setCancelable(false)
            .create()
            .show()
    }

    private fun openMIUICustomPermissionSettings(context: Context) {
        // Any exception from startActivity is logged with sendToSentry = true and turned into a
        // message for the user.
        try {
            context.startActivity(MIUIUtilities.getPermissionsManagerIntent(context))
        } catch (e: Exception) {
            LogUtils.w("OnboardingManager", "Failed to open MIUI permission settings", e, sendToSentry = true)
            // The fallback dialog is itself guarded, so a failure to show it is swallowed instead
            // of escaping from the positive-button click.
            try {
                AlertDialog.Builder(context, R.style.DefaultAlertDialogTheme)
                    .setMessage(R.string.permission_failed_to_open_settings)
                    .setPositiveButton(R.string.common_ok, null)
                    .create()
                    .show()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Order matters: the first-install check runs before the MIUI check, and each branch returns
     * once it has shown something. For example, on the first launch after install the times are
     * equal and the flag is false, so onboarding opens, the flag is set and the method returns. On
     * the next call the times are still equal, but the flag is now true, so control falls through
     * to the MIUI check.
     */
    fun launchOnboardingIfExist(context: Context, appNavigator: AppNavigator) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // After any update, lastUpdateTime moves past firstInstallTime, so an updated install
        // never gets the first-install flow, even if its flag was never set.
        if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
            // First install
            if (!commonSettingsStorage.isFirstInstallOnboardingShown()) {
                LogUtils.i("OnboardingManager", "Show install onboarding")
                appNavigator.navigate(
                    directions = NavigationAppDirections.actionGlobalToOnboarding(
                        onboardingModel = firstInstallOnboarding
                    )
                )
                // Set right after navigate returns, so leaving the onboarding part-way still
                // counts as shown and it won't reappear.
                commonSettingsStorage.setFirstInstallOnboardingShown(shown = true)
                return
            }
        }
        if (MIUIUtilities.isMIUI()) {
            // MIUI-specific app op for showing on the lock screen
            if (!MIUIUtilities.isPermissionGranted(
                    context, op = 10020
                )
            ) {
                // The dialog is shown only while the op is not granted and the flag is unset; once
                // the flag is set it never returns, even if the op stays denied.
                if (!commonSettingsStorage.isMIUIPermissionsOnboardingShown()) {
                    LogUtils.i("OnboardingManager", "Show MIUI permissions onboarding")
                    showMIUIPermissionsOnboarding(context)
                    commonSettingsStorage.setMIUIPermissionsOnboardingShown(shown = true)
                    return
                }
            }
        }
        // Reached when nothing was shown: the flag was already set, the device isn't MIUI, or the
        // op is granted. The install times are logged to tell these cases apart.
        LogUtils.i("OnboardingManager", "Onboarding is not showed, first install time: ${packageInfo.firstInstallTime}, last update time: ${packageInfo.lastUpdateTime}")
    }
}
