/*
 * Singleton registry that links websocket session ids to the vehicle ids they follow for
 * fingerprint data, held in one HashSetValueMap with the session id as key. getSessions gives the
 * reverse lookup from a vehicle to its sessions.
 */
package com.zw.forklift.ws;

import com.zw.common.HashSetValueMap;

import java.util.Set;

public enum FingerprintWsSessionManager {

    /**
     * 实例
     */
    INSTANCE;

    /**
     * 维护会话id与车辆的对应关系
     */
    private final HashSetValueMap<String, String> sessionVeh = new HashSetValueMap<>();

    public void addSubscription(String session, Set<String> vehicleIds) {
        sessionVeh.putAll(session, vehicleIds);
    }

    public void unsubscribe(String sessionId, Set<String> vehicleIds) {
        // Each vehicle id is removed from this session's entry one at a time.
        vehicleIds.forEach(vehId -> sessionVeh.remove(sessionId, vehId));
    }

    public Set<String> getSessions(String vehicleId) {
        // Looks up the sessions by value, returning every session whose set contains this vehicle
        // id.
        return sessionVeh.getKeys(vehicleId);
    }

    public void unsubscribeBySession(String sessionId) {
        sessionVeh.removeKey(sessionId);
    }

}
