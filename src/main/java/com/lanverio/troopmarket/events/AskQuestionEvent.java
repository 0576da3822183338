/*
 * Carries the outcome of asking a question, built from either a response or an error, and
 * delivered to listeners through onAskQuestion.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class AskQuestionEvent extends TroopMarketEvent {
    public AskQuestionEvent(TroopMarketResponse response) {
        super(response);
    }

    public AskQuestionEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onAskQuestion(AskQuestionEvent event);
    }
}
