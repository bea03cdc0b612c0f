/*
 * An enum singleton that maps each websocket session id to the people ids it subscribed to.
 * getSessions answers the reverse question, finding which sessions are tied to a given person.
 */
package com.zw.talkback.ws;

import com.zw.common.HashSetValueMap;

import java.util.Set;

public enum TalkBackWsSessionManager {

    INSTANCE;
    private final HashSetValueMap<String, String> sessionPeople = new HashSetValueMap<>();

    public void addSubscription(String session, Set<String> peopleIds) {
        sessionPeople.putAll(session, peopleIds);
    }

    public void unsubscribe(String sessionId, Set<String> peopleIds) {
        // Each id is removed separately for the given session.
        peopleIds.forEach((peopleId) -> sessionPeople.remove(sessionId, peopleId));
    }

    public Set<String> getSessions(String peopleId) {
        return sessionPeople.getKeys(peopleId);
    }

    public void unsubscribeBySession(String sessionId) {
        sessionPeople.removeKey(sessionId);
    }
}
