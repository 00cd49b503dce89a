/*
 * Builds the settings screen from one of two preference XML resources, chosen by the stored
 * premium-purchase flag, and routes taps on its entries to external screens. onCreatePreferences
 * inflates the resource first, so the key lookups in bindPreferences and setActionListeners find
 * entries. The fragment itself is the click listener for every bound entry, and the flag is read
 * again later because the account-type entry exists only in the free layout.
 */
package com.velridor.netanalyzer.view.fragment

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.constants.AppConstants
import com.velridor.netanalyzer.util.ScreenRouting
import com.velridor.netanalyzer.util.SharedPrefsManager

class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {
    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    private lateinit var sharePreference: Preference
    private lateinit var aboutPreference: Preference
    private lateinit var contactPreference: Preference
    private lateinit var termsOfUsePreference: Preference
    private lateinit var privacyPolicyPreference: Preference
    /**
     * Assigned only while premium is not purchased, so any read must first check the flag.
     */
    private lateinit var accountTypePreference: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        if (!SharedPrefsManager.isPremiumPurchased(requireContext())) {
            // Both resources must define the five shared keys that bindPreferences looks up.
            setPreferencesFromResource(R.xml.free_preferences, rootKey)
        } else {
            setPreferencesFromResource(R.xml.premium_preferences, rootKey)
        }

        bindPreferences()
        setActionListeners()
    }

    private fun bindPreferences() {

        // Each lookup uses !!, so a key missing from the loaded XML throws as soon as the screen
        // is created.
        sharePreference = findPreference(getString(R.string.key_share_with))!!
        aboutPreference = findPreference(getString(R.string.key_about_us))!!
        contactPreference = findPreference(getString(R.string.key_contact_us))!!
        termsOfUsePreference = findPreference(getString(R.string.key_terms_of_use))!!
        privacyPolicyPreference = findPreference(getString(R.string.key_privacy_policy))!!
    }

    private fun setActionListeners() {
        if (!SharedPrefsManager.isPremiumPurchased(requireContext())) {
            // Looked up here rather than in bindPreferences because only the free resource defines
            // this key.
            accountTypePreference = findPreference(getString(R.string.key_premium))!!
            accountTypePreference.onPreferenceClickListener = this
        }
        sharePreference.onPreferenceClickListener = this
        aboutPreference.onPreferenceClickListener = this
        contactPreference.onPreferenceClickListener = this
        termsOfUsePreference.onPreferenceClickListener = this
        privacyPolicyPreference.onPreferenceClickListener = this
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {
        // The flag is checked first so that && short-circuits and the uninitialized
        // accountTypePreference is never read for premium users; the result returns to this
        // fragment under request code 200.
        if (!SharedPrefsManager.isPremiumPurchased(requireContext()) && preference == accountTypePreference) {
            startActivityForResult(ScreenRouting.getPremiumScreenIntent().apply {
                putExtra("PREMIUM_FOR_RESULT", true)
            }, 200)
        }

        // The premium branch does not return, so control still reaches this chain, which matches
        // none of its entries for that click.
        if (preference == sharePreference) {
            startActivity(ScreenRouting.getPlayStoreIntent(requireContext()))

        } else if (preference == aboutPreference) {
            startActivity(ScreenRouting.getUrlIntent(AppConstants.ABOUT_US_LINK))

        } else if (preference == contactPreference) {
            startActivity(ScreenRouting.getEmailIntent(AppConstants.CONTACT_US_LINK))

        } else if (preference == termsOfUsePreference) {
            startActivity(ScreenRouting.getUrlIntent(AppConstants.TERMS_OF_USE_LINK))

        } else if (preference == privacyPolicyPreference) {
            startActivity(ScreenRouting.getUrlIntent(AppConstants.PRIVACY_POLICY_LINK))
        }
        // Reports every click as handled, including ones no branch matched.
        return true
    }
}
