/*
 * Base screen whose onCreate runs the subclass's setContentView hook and then shows the up arrow
 * when the theme gives an action bar and isParentReachable agrees. Up is handled in
 * onOptionsItemSelected, which returns to the first parent class that getParentClass can load by
 * name. Subclasses supply the layout, the parent names and the flags read through the abstract
 * methods.
 */
package com.WelteLix.apps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the content view through the {@link #setContentView()} hook and puts
 * the up arrow in the action bar when a parent screen exists.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Answers whether a parent screen named by {@link #getParentClassNamesArray()} exists.
     */
    public static class ParentChecker {
        /**
         * The profile argument is not read; the answer depends only on whether getParentClass
         * loads a class.
         */
        public boolean check(AndromoActivity activity, String profile) {
            return activity.getParentClass() != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any subclass code that follows super.onCreate, so a subclass can call
        // findViewById as soon as this method returns.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Up goes back to the parent screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = getParentClass();
        if (item.getItemId() == android.R.id.home && parent != null) {
            Intent upIntent = new Intent(this, parent);
            // CLEAR_TOP with SINGLE_TOP brings back a parent already in the task and drops the
            // screens above it, instead of stacking a new parent; finish then removes this screen.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(upIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @return the first class named by {@link #getParentClassNamesArray()} that exists, else null.
     */
    Class<?> getParentClass() {
        // Names are tried in array order and the first that loads wins; an empty array, or names
        // that all fail, give null and so no up handling.
        for (String name : getParentClassNamesArray()) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // Try the next one.
            }
        }
        return null;
    }

    public void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Called when a deferred ad may be loaded.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();
}
