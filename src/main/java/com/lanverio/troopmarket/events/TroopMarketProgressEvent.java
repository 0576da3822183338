/*
 * Event that adds an optional percentage and message to the base event state, for reporting work
 * that is still under way.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class TroopMarketProgressEvent extends TroopMarketEvent {
    /**
     * Stays null until setProgress runs, and hasProgress reports that null state as no progress.
     */
    private Integer mProgress;
    private String mProgressMessage;

    public TroopMarketProgressEvent() {
        super();
    }

    public TroopMarketProgressEvent(boolean succeeded) {
        super(succeeded);
    }

    public TroopMarketProgressEvent(final Error error) {
        super(error);
    }

    public TroopMarketProgressEvent(final TroopMarketResponse response) {
        super(response);
    }

    public Integer getProgress() {
        return mProgress;
    }

    public String getProgressMessage() {
        return mProgressMessage;
    }

    public void setProgress(final Integer progress) {
        // The message defaults to an empty string.
        setProgress(progress, "");
    }
    public void setProgress(final Integer progress, final String progressMessage) {
        mProgress = progress;
        // Clamps the value into 0 to 100, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(mProgress, 0);
        mProgress = Math.min(mProgress, 100);

        mProgressMessage = progressMessage;
    }

    public boolean hasProgress() {
        // Because setProgress clamps its value, this is true once setProgress has run.
        return mProgress != null && mProgress >= 0 && mProgress <= 100;
    }
}
