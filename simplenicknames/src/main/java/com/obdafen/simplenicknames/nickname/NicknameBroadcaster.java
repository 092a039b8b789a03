/*
 * Rate-limits nickname map broadcasts. Scheduling only records the latest map, and doTick, called
 * once per tick, sends it when the cooldown has run out. Maps scheduled in between replace each
 * other, so only the newest one is sent.
 */
package com.obdafen.simplenicknames.nickname;

import com.obdafen.simplenicknames.Compat;
import com.obdafen.simplenicknames.config.SharedConfig;

public class NicknameBroadcaster {

    private static int broadcastCooldown = 0;
    private static NicknameMap currentNicknameMap;

    public static void scheduleNicknamesBroadcast(NicknameMap nicknameMap) {
        currentNicknameMap = nicknameMap;
    }

    public static void doTick() {
        // Example: with a configured cooldown of 20, a map sent now leaves the counter at 20. The
        // next one goes out 20 doTick calls later.
        if(broadcastCooldown > 0) {
            --broadcastCooldown;
        }
        // When the counter is zero and nothing is pending, the cooldown stays at zero, so the next
        // scheduled map is sent on the following tick.
        if(broadcastCooldown == 0 && currentNicknameMap != null) {
            broadcastNicknames();
            broadcastCooldown = SharedConfig.getBroadcastCooldown();
        }
    }

    private static void broadcastNicknames() {
        Compat.sendToNotExcludedPlayers(currentNicknameMap);
        // Clearing the pending map stops the same map from being sent again after the next
        // cooldown.
        currentNicknameMap = null;
    }
}
