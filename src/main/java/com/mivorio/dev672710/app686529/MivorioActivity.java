/*
 * Subclasses supply the layout, title and class list; initActivity applies them in that order, and
 * the menu routes Up to AppUtils before super. The ad hooks answer no by default, and AdManager
 * holds the placement rule.
 */
package com.mivorio.dev672710.app686529;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Content activities are set up in onCreate; other screens call
 * initActivity themselves once they are ready.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    /**
     * Sets the screen's content view.
     */
    protected abstract void setContentLayout();

    /**
     * Home screens get no Up arrow in initActivity.
     */
    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean isContentActivity() {
        return false;
    }

    protected String getActivityType() {
        return "";
    }

    /**
     * Defaults to the title, so an override of getActivityTitle also renames the screen here.
     */
    protected String getScreenName() {
        return getActivityTitle();
    }

    protected boolean isAdAllowed() {
        return false;
    }

    /**
     * Answers whether an interstitial was shown.
     */
    protected boolean showInterstitialAd() {
        return false;
    }

    public void reloadAds() {
    }

    @Override
    public int getThemeResId() {
        return AppUtils.getThemeId(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isContentActivity()) {
            initActivity();
        }
    }

    protected void initActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // Skipped when the theme gives no action bar, as getSupportActionBar then answers null.
        if (actionBar != null && !isHomeActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void applyStyleOverrides() {
        // Passing true as the force flag lets the style replace attributes the theme already set.
        getTheme().applyStyle(getThemeResId(), true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Short-circuit: super runs only for items other than Up.
        return AppUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Decides per placement whether ads may show. The placement "none" turns them off.
     */
    public static class AdManager {

        public boolean isAllowed(Activity activity, String placement) {
            // A null placement, or any placement other than "none", allows ads; the literal-first
            // equals never throws.
            return !"none".equals(placement);
        }

        /**
         * The ad layer (AdLoader) loads no interstitials, so none is ever shown.
         */
        public boolean showInterstitial(Activity activity, String placement) {
            return false;
        }
    }
}
