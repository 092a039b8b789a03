package com.obdafen.simplenicknames.nicknamegenerator;

import com.obdafen.simplenicknames.nickname.ServerNicknameManager;

import org.jetbrains.annotations.Nullable;

/**
 * Unused player names fetched from the laby.net API.
 */
public class UnusedPlayerNameGenerator extends NicknameGenerator {

    public UnusedPlayerNameGenerator(ServerNicknameManager nicknameManager) {
        super(nicknameManager);
    }

    @Nullable
    @Override
    public String generateNickname() {
        return null;
    }
}
