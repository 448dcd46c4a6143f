/*
 * Subclasses supply the hooks, and onCreate and initActivity call them in a fixed order. The theme
 * override is set before super.onCreate because AppCompat reads the theme while it builds the
 * window. Subclasses then call initActivity themselves. Menu selections go to MenuActions first
 * and only then to AppCompat.
 */
package com.mivorio.dev660523.app791842;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme override, runs the option check and sets up the
 * content layout, title and Up arrow.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected boolean isRootActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /** A style to apply before the content is created, or 0 for none. */
    protected int getThemeOverride() {
        // Detail screens get DetailOverrides_UnpinnedNoImage; other screens set no theme here.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
    }

    /** Whether this screen may open; a screen whose check fails closes. */
    protected boolean checkActivityOption() {
        return true;
    }

    public void refreshAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int theme = getThemeOverride();
        if (theme != 0)
            setTheme(theme);
        super.onCreate(savedInstanceState);
        // finish only marks the activity to close. Any subclass code after super.onCreate still
        // runs, and so does the rest of this method.
        if (!checkActivityOption())
            finish();
    }

    /** Called by each screen right after super.onCreate. */
    protected void initActivity() {
        // The content view must be set here, before a subclass looks up its views.
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // The action bar can be absent, for example under a theme without one, hence the null
        // check. Root screens get no Up arrow.
        if (actionBar != null && !isRootActivity())
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is checked first; any other item falls back to AppCompat's own handling.
        return MenuActions.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    public static class OptionHelper {
        public boolean check(Activity activity, String option) {
            // The activity is ignored; only the literal option "none" passes.
            return "none".equals(option);
        }
    }
}
