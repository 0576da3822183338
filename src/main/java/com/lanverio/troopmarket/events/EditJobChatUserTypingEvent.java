/*
 * Carries the outcome of updating a user's typing state in a job chat, built from either a
 * response or an error, for onEditJobChatUserTyping listeners.
 */
package com.lanverio.troopmarket.events;

import com.lanverio.troopmarket.TroopMarketResponse;

public class EditJobChatUserTypingEvent extends TroopMarketEvent {

    public EditJobChatUserTypingEvent(TroopMarketResponse response) {
        super(response);
    }

    public EditJobChatUserTypingEvent(TroopMarketResponse.Error error) {
        super(error);
    }

    public interface OnEventListener {
        void onEditJobChatUserTyping(EditJobChatUserTypingEvent event);
    }
}
