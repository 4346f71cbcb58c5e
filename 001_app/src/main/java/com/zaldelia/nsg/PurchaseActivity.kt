/*
 * Hosts the purchase screen in a single preference container. On a fresh start it shows
 * PurchaseFragment, and a preference click replaces it with that preference's fragment on the back
 * stack and takes on the preference's title. The title is saved under a bundle key and restored
 * when the activity is recreated. Up pops the back stack before falling back to Back. Activity
 * results go to the first visible fragment, and three menu items open info dialogs built from HTML
 * strings.
 */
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
import androidx.core.text.HtmlCompat
import app.testcase.ui.ThemeUtils

class PurchaseActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Pops one entry synchronously and falls back to onBackPressed only when nothing was popped.
     * So Up first leaves a nested screen and then the activity, and the event is always reported
     * as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        val fragmentManager = this.fragmentManager()
        if (!fragmentManager.popBackStackImmediate()) {
            onBackPressed()
        }
        return true
    }

    override fun onActivated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_preference)
        setToolbar(findViewById(R.id.toolbar))
        // The fragment is placed only on a fresh start. After recreation the fragment manager
        // brings back the earlier fragment, and only the saved title is reapplied here.
        if(savedInstanceState == null){
            setTitle(R.string.menu_purchase)
            fragmentManager().beginTransaction().apply {
                replace(R.id.fragment_preference, PurchaseFragment())
                commit()
            }
        }
        else {
            // This key must match the one written in onSaveInstanceState. If it is absent, the
            // title becomes null.
            title = savedInstanceState.getCharSequence("purchaseActivityTitle")
        }

        // Registered on every creation, including recreation, because a listener is not kept in
        // the saved bundle.
        fragmentManager().addOnBackStackChangedListener(
            BackStackTitleListener(
                this,
                0
            )
        )

        this.actionBar()?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Instantiates the class named by the preference's fragment attribute through the fragment
     * factory; the !! throws if the preference names no fragment. The preference extras become the
     * new fragment's arguments, and the calling fragment becomes its target.
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, preference: Preference): Boolean {
        val args = preference.extras
        val fragment = fragmentManager().fragmentFactory.instantiate(classLoader, preference.fragment!!)
        fragment.arguments = args
        fragment.setTargetFragment(caller, 0)

        // Replace the existing Fragment with the new Fragment
        fragmentManager().beginTransaction().apply {
            replace(R.id.fragment_preference, fragment)
            // Adding to the back stack lets Up or Back return to the calling screen.
            addToBackStack(null)
            commit()
        }

        title = preference.title
        return true
    }

    /**
     * A fragment qualifies only if it is added, not hidden, attached to a window and has a VISIBLE
     * root view. Only the first match in the manager's list gets the result; with no match,
     * default handling runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forward the result to the first added, shown and visible fragment
        val currentFragment: Fragment? = fragmentManager().fragments
            .firstOrNull { it?.isAdded == true && it.isHidden == false && it.view?.windowToken != null && it.view?.visibility == View.VISIBLE }

        if (currentFragment == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        currentFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.purchase_menu, menu)
        // Tinting runs after inflation so it reaches the items that were just inflated.
        ThemeUtils.tintMenuIcons(Color.WHITE, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each info item shows a dialog whose message is parsed from an HTML string resource in
        // legacy mode. The OK button has a null listener, so it only dismisses the dialog. Any
        // other item goes to the superclass.
        when(item.itemId){
            R.id.menu_purchase_howtobuy -> {
                AlertDialog.Builder(this).apply {
                    setTitle(R.string.string_buy_howtobuy_title)
                    setMessage(HtmlCompat.fromHtml(getString(R.string.string_buy_howtobuy), HtmlCompat.FROM_HTML_MODE_LEGACY))
                    setPositiveButton(android.R.string.ok, null)}
                    .show()
                return true
            }

            R.id.menu_purchase_terms -> {
                AlertDialog.Builder(this).apply {
                    setTitle(R.string.string_buy_terms_notes_title)
                    setMessage(HtmlCompat.fromHtml(getString(R.string.string_buy_terms_notes), HtmlCompat.FROM_HTML_MODE_LEGACY))
                    setPositiveButton(android.R.string.ok, null)}
                    .show()
                return true
            }

            R.id.menu_purchase_ulimate -> {
                AlertDialog.Builder(this).apply {
                setTitle(R.string.string_buy_ultimateservice_title)
                setMessage(HtmlCompat.fromHtml(getString(R.string.string_buy_ultimateservice_description), HtmlCompat.FROM_HTML_MODE_LEGACY))
                setPositiveButton(android.R.string.ok, null)}
                    .show()
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The stored title may be one set from a preference click, so a nested screen keeps its
     * heading after rotation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("purchaseActivityTitle", title)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
