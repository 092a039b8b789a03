/*
 * Throttles nickname broadcasts: scheduling only records the latest map, and the per-tick counter
 * sends that pending map once its cooldown has run out.
 */
package com.obdafen.simplenicknames;

import com.obdafen.simplenicknames.config.FabricConfig;

import java.util.List;
import java.util.UUID;

public class NicknameBroadcaster {
    public static List<UUID> excludedPlayers;
    private static int broadcastCooldown = 0;
    private static NicknameMap currentNicknameMap;

    public static void scheduleNicknamesBroadcast(NicknameMap nicknameMap) {
        currentNicknameMap = nicknameMap;
    }

    public static void doTick() {
        if (broadcastCooldown > 0) {
            --broadcastCooldown;
        }
        // The cooldown restarts only after a send, so with a cooldown of 20 a change scheduled
        // mid-cooldown waits until the counter reaches zero, and later schedules just replace the
        // pending map.
        if (broadcastCooldown == 0 && currentNicknameMap != null) {
            broadcastNicknames();
            broadcastCooldown = FabricConfig.getBroadcastCooldown();
        }
    }

    private static void broadcastNicknames() {
        Compat.sendToNotExcludedPlayers(currentNicknameMap);
        currentNicknameMap = null;
    }
}
