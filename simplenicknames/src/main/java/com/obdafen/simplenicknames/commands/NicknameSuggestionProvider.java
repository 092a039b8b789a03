/*
 * Offers each nickname currently set as a command suggestion.
 */
package com.obdafen.simplenicknames.commands;

import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;

public class NicknameSuggestionProvider implements SuggestionProvider<CommandSourceStack> {

    @Override
	public CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // The nicknames are read again from the live map at each request, so newly set nicknames
        // appear on the next completion.
        String[] nicknames = SimpleNicknamesMain.NICKNAME_MANAGER.getNicknameMap().getAllNicknames();
	    for(var nickname : nicknames) builder.suggest(nickname);
	    return builder.buildFuture();
    }
}
