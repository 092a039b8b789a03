package com.obdafen.simplenicknames.nicknamegenerator;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.ServerNicknameManager;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Unused player names fetched from the laby.net API.
 * A page is requested as {@code <base>?page=N} (N from 1 up to the max API page) and answers with a
 * JSON array of names; an empty array means no more names. The base URL is the system property
 * {@code simplenicknames.namesApi}, by default {@link #DEFAULT_API} (not checked against the real API).
 * Fetched names and the next page are kept between calls; each name is tried once.
 */
public class UnusedPlayerNameGenerator extends NicknameGenerator {

    public static final String DEFAULT_API = "https://laby.net/api/v3/names/unused";

    private static final Duration TIMEOUT = Duration.ofSeconds(5);

    private final HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
    private final Deque<String> names = new ArrayDeque<>();
    private int nextPage = 1;

    public UnusedPlayerNameGenerator(ServerNicknameManager nicknameManager) {
        super(nicknameManager);
    }

    @Nullable
    @Override
    public String generateNickname() {
        for (int attempt = 0; attempt < SharedConfig.getMaxNicknameGenerationAttempts(); attempt++) {
            if (names.isEmpty() && !fetchNextPage()) {
                return null;
            }
            String name = names.poll();
            if (nicknameManager.getNicknameValidationCode(name) == ServerNicknameManager.NICKNAME_SUCCESS) {
                return name;
            }
        }
        return null;
    }

    /**
     * @return whether the next page brought names; an empty or failed page is asked for again next time
     */
    private boolean fetchNextPage() {
        if (nextPage > SharedConfig.getMaxApiPage()) {
            return false;
        }
        String uri = System.getProperty("simplenicknames.namesApi", DEFAULT_API) + "?page=" + nextPage;
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(uri)).timeout(TIMEOUT).GET().build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                throw new IllegalStateException("HTTP status " + response.statusCode());
            }
            List<String> page = new ArrayList<>();
            for (JsonElement name : JsonParser.parseString(response.body()).getAsJsonArray()) {
                page.add(name.getAsString());
            }
            if (page.isEmpty()) {
                return false;
            }
            names.addAll(page);
            nextPage++;
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            SimpleNicknamesMain.LOGGER.warn("Could not fetch unused player names from {}: {}", uri, e.toString());
        }
        return false;
    }
}
