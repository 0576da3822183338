/*
 * On process start, picks the runtime environment from the build type and initialises the
 * TroopMarket singleton with it and a TroopMarketEventBusIndex. It also keeps a process-wide app
 * state flag, changed through setAppState and read by the foreground and background checks.
 */
package com.lanverio.troopmarket;

import android.support.multidex.MultiDexApplication;

public class TroopMarketApplication extends MultiDexApplication {

    public static final int APP_STATE_CLOSED        = -1;

    public static final int APP_STATE_BACKGROUND    =  0;
    public static final int APP_STATE_FOREGROUND    =  1;

    /**
     * Static and held only in memory, so each new process starts at APP_STATE_CLOSED until
     * setAppState is called.
     */
    private static int AppState                     = APP_STATE_CLOSED;

    @Override
    public void onCreate() {
        super.onCreate();

        TroopMarket.Environment appEnvironment      = TroopMarket.Environment.DEV;

        final String currentBuildType   = BuildConfig.BUILD_TYPE;

        // Any build type other than staging or prod keeps DEV.
        if (currentBuildType.equals("staging")) appEnvironment = TroopMarket.Environment.STAGING; else
        if (currentBuildType.equals("prod"))    appEnvironment = TroopMarket.Environment.PROD;

        TroopMarket troopMarket = TroopMarket.getInstance(this);

        // Runs after the environment is settled, so init receives the final value.
        troopMarket.init(appEnvironment, new TroopMarketEventBusIndex());


    }

    public static int getAppState(){
        return AppState;
    }

    public static void setAppState(int state){
        AppState = state;
    }

    public static boolean isAppInForeground(){
        return AppState == APP_STATE_FOREGROUND;
    }

    public static boolean isAppInBackground(){
        return AppState == APP_STATE_BACKGROUND;
    }

}
