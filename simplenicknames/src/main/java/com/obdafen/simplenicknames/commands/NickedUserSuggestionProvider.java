/*
 * Offers each username that currently has a nickname as a command suggestion.
 */
package com.obdafen.simplenicknames.commands;

import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;

public class NickedUserSuggestionProvider implements SuggestionProvider<CommandSourceStack> {

	@Override
	public CompletableFuture<Suggestions> getSuggestions(CommandContext context, SuggestionsBuilder builder) {
		// The usernames are read from the current map at each request, so changes show up on the
		// next completion.
		var nickedUsers = SimpleNicknamesMain.NICKNAME_MANAGER.getNicknameMap().getAllUsernames();
		for(var username : nickedUsers) builder.suggest(username);
		return builder.buildFuture();
	}
}
