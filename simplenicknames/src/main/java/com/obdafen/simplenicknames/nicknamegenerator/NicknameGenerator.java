package com.obdafen.simplenicknames.nicknamegenerator;

import com.obdafen.simplenicknames.nickname.ServerNicknameManager;

import org.jetbrains.annotations.Nullable;

/**
 * Makes nicknames for /randomnick that pass the manager's validation.
 */
public abstract class NicknameGenerator {

    protected final ServerNicknameManager nicknameManager;

    protected NicknameGenerator(ServerNicknameManager nicknameManager) {
        this.nicknameManager = nicknameManager;
    }

    /**
     * @return a valid nickname, or null when none was found
     */
    @Nullable
    public abstract String generateNickname();
}
