/*
 * Fills in the base class's hooks for the launcher screen. The action bar is shown and the content
 * ad is on. The screens are listed from activity_000_classes, the title is the app name, and the
 * screen is marked as the root, so initActivity adds no Up arrow.
 */
package com.mivorio.dev660523.app791842;

/** The launcher: the dashboard of the app's screens. */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isRootActivity() {
        return true;
    }
}
