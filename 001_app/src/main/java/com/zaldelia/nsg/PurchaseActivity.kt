package com.zaldelia.nsg

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zaldelia.QuickTest.R
import app.callback.BackStackTitleListener
import app.callback.BaseActivity
import app.callback.PurchaseFragment
import fragment.BackStackRecord
import text.HtmlCompat
import app.testcase.ui.ThemeUtils

class PurchaseActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    override fun onSupportNavigateUp(): Boolean {
        val fragmentManager = this.fragmentManager()
        // When nothing is popped from the back stack, the Up button falls back to back navigation,
        // so Up from the root page leaves the activity.
        if (!fragmentManager.O(-1, 0)) {
            onBackPressed()
        }
        return true
    }

    override fun onActivated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_preference)
        setToolbar(findViewById(R.id.toolbar))
        // Fragments are added only on a fresh start; after recreation the restored fragment is
        // kept, and only the saved title is read back.
        if(savedInstanceState == null){
            setTitle(R.string.menu_purchase)
            BackStackRecord(fragmentManager()).apply {
                e(R.id.fragment_preference, PurchaseFragment())
                g(false)
            }
        }
        else {
            // The key must match the one written in onSaveInstanceState.
            title = savedInstanceState.getCharSequence("purchaseActivityTitle")
        }

        // The title is updated from the back stack whenever it changes; 0 is passed here and 1 in
        // the settings screen.
        fragmentManager().addOnBackStackChangedListener(
            BackStackTitleListener(
                this,
                0
            )
        )

        this.actionBar()?.m(true)
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, preference: Preference): Boolean {
        val args = preference.extras
        // The preference must name a fragment class; the non-null assertion throws if it does not.
        val fragment = fragmentManager().fragmentFactory.instantiate(classLoader, preference.n!!)
        fragment.arguments = args
        // Setting the caller as target lets the new fragment report back to the page that opened
        // it.
        fragment.setTargetFragment(caller, 0)

        // Replace the existing Fragment with the new Fragment
        BackStackRecord(fragmentManager()).apply {
            e(R.id.fragment_preference, fragment)
            // The replacement is put on the back stack so Back or Up returns to the previous page.
            c()
            g(false)
        }

        // The title follows the chosen preference; back stack changes restore it later.
        title = preference.h
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forward the result to the first added, shown and visible fragment
        val currentFragment: Fragment? = fragmentManager().fragments
            .firstOrNull { it?.A() == true && it.B() == false && it.H?.windowToken != null && it.H.visibility == View.VISIBLE }

        // When no fragment is added, shown and attached to a visible window, the result goes to
        // the default handling.
        if (currentFragment == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        currentFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.purchase_menu, menu)
        // Menu icons are tinted white.
        ThemeUtils.tintMenuIcons(Color.WHITE, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.menu_purchase_howtobuy -> {
                AlertDialog.Builder(this).apply {
                    f(R.string.string_buy_howtobuy_title)
                    // The dialog message is built from HTML markup in the string resource.
                    a.g = HtmlCompat.a(getString(R.string.string_buy_howtobuy))
                    e(android.R.string.ok, null)}
                    .g()
                return true
            }

            R.id.menu_purchase_terms -> {
                AlertDialog.Builder(this).apply {
                    f(R.string.string_buy_terms_notes_title)
                    a.g = HtmlCompat.a(getString(R.string.string_buy_terms_notes))
                    e(android.R.string.ok, null)}
                    .g()
                return true
            }

            R.id.menu_purchase_ulimate -> {
                AlertDialog.Builder(this).apply {
                f(R.string.string_buy_ultimateservice_title)
                a.g = HtmlCompat.a(getString(R.string.string_buy_ultimateservice_description))
                e(android.R.string.ok, null)}
                    .g()
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The title is saved so it survives recreation; it is read back in onActivated.
        outState.putCharSequence("purchaseActivityTitle", title)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
