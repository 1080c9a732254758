/*
 * Rebuilds the onboarding fragment's navigation argument from a Bundle, throwing
 * IllegalArgumentException when the onboardingModel key is missing or holds null.
 */
package com.fenteno.web.ui.onboarding.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenteno.web.ui.onboarding.models.OnboardingModel
import java.io.Serializable

data class OnboardingFragmentArgs(
    val onboardingModel: OnboardingModel
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingFragmentArgs {
            // Sets the class loader so the stored Parcelable is unparcelled with the app's
            // classes, not the framework's.
            bundle.classLoader = OnboardingFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("onboardingModel")) {
                throw IllegalArgumentException("Required argument \"onboardingModel\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(OnboardingModel::class.java) &&
                    !Serializable::class.java.isAssignableFrom(OnboardingModel::class.java)) {
                    throw UnsupportedOperationException(OnboardingModel::class.java.name + " must implement Parcelable or Serializable " + "or must be an Enum.")
                }
                @Suppress("UNCHECKED_CAST")
                val onboardingModel = bundle["onboardingModel"] as OnboardingModel?
                if (onboardingModel == null) {
                    throw IllegalArgumentException("Argument \"onboardingModel\" is marked as non-null but was passed a null value.")
                } else {
                    return OnboardingFragmentArgs(onboardingModel)
                }
            }
        }
    }
}
