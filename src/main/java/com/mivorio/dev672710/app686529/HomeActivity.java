/*
 * Turns on three DashboardActivity flags; being home means initActivity leaves the Up arrow off.
 */
package com.mivorio.dev672710.app686529;

/**
 * The launcher: the dashboard of the app's screens.
 */
public class HomeActivity extends DashboardActivity {

    @Override
    protected boolean isHomeActivity() {
        return true;
    }

    @Override
    protected boolean isDashboardLayout() {
        return true;
    }

    @Override
    protected boolean hasContentAd() {
        return true;
    }
}
