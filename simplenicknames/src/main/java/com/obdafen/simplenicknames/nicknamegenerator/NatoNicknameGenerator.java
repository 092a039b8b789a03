/*
 * Builds candidate nicknames from a random alphabet word and digits and returns the first one that
 * the manager's full validation accepts, or null once the configured number of attempts is used
 * up.
 */
package com.obdafen.simplenicknames.nicknamegenerator;

import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.ServerNicknameManager;

import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.Nullable;

/**
 * A NATO alphabet word followed by random digits, such as "Bravo123".
 */
public class NatoNicknameGenerator extends NicknameGenerator {

    private static final String[] NATO_ALPHABET = {
            "Alfa", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel", "India", "Juliett", "Kilo", "Lima", "Mike",
            "November", "Oscar", "Papa", "Quebec", "Romeo", "Sierra", "Tango", "Uniform", "Victor", "Whiskey", "Xray", "Yankee", "Zulu"
    };

    public NatoNicknameGenerator(ServerNicknameManager nicknameManager) {
        super(nicknameManager);
    }

    @Nullable
    @Override
    public String generateNickname() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Each attempt draws a fresh word and fresh digits. A maximum of zero attempts returns
        // null at once.
        for (int attempt = 0; attempt < SharedConfig.getMaxNicknameGenerationAttempts(); attempt++) {
            StringBuilder nickname = new StringBuilder(NATO_ALPHABET[random.nextInt(NATO_ALPHABET.length)]);
            // Each step appends a single digit from 0 to 9, so a suffix length of 3 can give
            // "Echo" + 0, 4, 7 = "Echo047", with leading zeros kept.
            for (int digit = 0; digit < SharedConfig.getNatoAlphabetNamesSuffixLength(); digit++) {
                nickname.append(random.nextInt(10));
            }
            // The candidate faces the length, regex, taken and reserved rules, so a small maximum
            // length or a letters-only regex can make every attempt fail.
            if (nicknameManager.getNicknameValidationCode(nickname.toString()) == ServerNicknameManager.NICKNAME_SUCCESS) {
                return nickname.toString();
            }
        }
        return null;
    }
}
