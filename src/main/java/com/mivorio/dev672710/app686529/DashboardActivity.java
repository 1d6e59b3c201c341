/*
 * Base activity for screens that are either the dashboard, which hides the action bar's up button,
 * or a child screen that finds its own position in getActivityClasses() by comparing its class
 * name with the package name plus each entry. Subclasses choose the mode through isDashboardLayout
 * and hasContentAd; the latter loads a content ad into the layout's contentAdLayout view. Every
 * screen adds a share action to the options menu.
 */
package com.mivorio.dev672710.app686529;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImage;

    /**
     * -1 means not resolved; otherwise it is the position of this class in getActivityClasses().
     */
    int activityIndex = -1;

    protected abstract boolean isDashboardLayout();
    protected abstract boolean hasContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(isDashboardLayout())
        {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null)
            {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
        else if(activityIndex == -1)
        {
            // Runs only while activityIndex is still -1. Entries must be names relative to the
            // application package: with package p and entry Main, the class must be named p.Main,
            // and when nothing matches activityIndex stays -1.
            String[] activityNames = getActivityClasses();
            String className = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            for(int index = 0, l = activityNames.length; index < l; ++index)
            {
                String name = activityNames[index];
                String fullName = packagePrefix + name;
                if(className.equals(fullName))
                {
                    activityIndex = index;
                    break;
                }
            }
        }
        if(hasContentAd())
        {
            LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
            AdLoader.loadContentAd(this, contentAdLayout);
        }
        // Called on every creation, whether or not this screen shows a content ad.
        AdLoader.onActivityCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(backgroundImage != null)
        {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if(menuInflater != null)
        {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added after the inflated menu, always shown in the action bar with a share icon.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if(shareItem != null)
        {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if(itemId == R.id.share)
        {
            startActivity(DeviceUtils.createShareIntent(this));
            return true;
        }
        // AppUtils gets the first chance at other items; the framework default runs only when it
        // returns false.
        return AppUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

}
