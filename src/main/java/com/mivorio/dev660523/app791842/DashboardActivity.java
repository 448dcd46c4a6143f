/*
 * Abstract base for dashboard screens, where subclasses decide whether the action bar is hidden
 * and whether a content ad is shown. When the action bar stays visible, onCreate looks up this
 * class among the dashboard activity names and keeps its position in matchedIndex. The options
 * menu gains an always-visible share action that starts a share intent; other items go to
 * MenuActions first and reach the superclass only when it returns false.
 */
package com.mivorio.dev660523.app791842;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImageView;
    /**
     * Stays -1 when the action bar is hidden, when no name matches, or before onCreate runs; the
     * lookup is skipped once it holds an index.
     */
    int matchedIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        } else {
            if (matchedIndex == -1) {
                String[] dashboardActivities = getDashboardActivityNames();
                String className = getClass().getName();
                String classPrefix = getPackageName() + ".";
                // This local shadows the field and is copied into it after the loop, so the field
                // changes only once the search is done.
                int matchedIndex = -1;
                for (int index = 0, dashboardActivitiesLength = dashboardActivities.length; index < dashboardActivitiesLength; index++) {
                    String activity = dashboardActivities[index];
                    // Names are relative to the package, so with package a.b the entry Home
                    // matches a class named a.b.Home.
                    if (className.equals(classPrefix + activity)) {
                        matchedIndex = index;
                        break;
                    }
                }
                this.matchedIndex = matchedIndex;
            }
        }

        if (shouldShowContentAd()) {
            LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
            AdManager.showAd(this, contentAdLayout, AdSettings.Placement.CONTENT);
        }
        // Runs whether or not a content ad was requested above.
        AdManager.onActivityCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundImageView != null) {
            backgroundImageView.setImageDrawable(null);
            backgroundImageView.setBackgroundDrawable(null);
            backgroundImageView = null;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        // Added in code after inflating, so the share item is appended whatever the menu resource
        // holds.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.share) {
            startActivity(ShareIntents.createShareIntent(this));
            return true;
        }
        // The superclass is consulted only when MenuActions reports the item as unhandled.
        return MenuActions.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
