/*
 * Builds the Brigadier command tree and turns each command into a call on the shared
 * ServerNicknameManager, then turns the manager's answer into a feedback message and a command
 * result. Permission checks sit in requires clauses, so a player who fails them sees the command
 * as unknown rather than getting an error. nick maps validation codes to messages, and the
 * unnick-all paths report the usernames that the manager returns.
 */
package com.obdafen.simplenicknames.commands;

import com.obdafen.simplenicknames.SimpleNicknamesMain;
import com.obdafen.simplenicknames.config.SharedConfig;
import com.obdafen.simplenicknames.nickname.MiniMessageFormatting;
import com.obdafen.simplenicknames.nickname.ServerNicknameManager;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /nick, /unnick and /randomnick for everyone (only admins when adminsOnly is set), and the admin
 * commands /unnick USERNAME and /unnickall [NICKNAME].
 */
public class NicknameCommands {

    /**
     * Translation key passed to the manager, which sends it to each online player whose nickname
     * an admin removes.
     */
    private static final String ADMIN_UNNICK_NOTIFICATION = "simplenicknames.info.nicknameRemovedByAdmin";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Greedy arguments take the rest of the line, so MiniMessage tags with spaces fit.
        dispatcher.register(Commands.literal("nick")
                .requires(NicknameCommands::mayChangeNicknames)
                .then(Commands.argument("nickname", StringArgumentType.greedyString())
                        .executes(NicknameCommands::nick)));
        // Bare /unnick removes the caller's own nickname, while the username branch has its own
        // isAdmin check, so a non-admin can run /unnick but not /unnick bob.
        dispatcher.register(Commands.literal("unnick")
                .requires(NicknameCommands::mayChangeNicknames)
                .executes(NicknameCommands::unnick)
                .then(Commands.argument("username", StringArgumentType.word())
                        .requires(NicknameCommands::isAdmin)
                        .suggests(new NickedUserSuggestionProvider())
                        .executes(NicknameCommands::unnickUser)));
        dispatcher.register(Commands.literal("randomnick")
                .requires(NicknameCommands::mayChangeNicknames)
                .executes(NicknameCommands::randomNick));
        // Admin-only at the root: without an argument every stored nickname is cleared, and with
        // one only users whose stored nickname matches the text are cleared. Both paths report
        // through reportUnnicked.
        dispatcher.register(Commands.literal("unnickall")
                .requires(NicknameCommands::isAdmin)
                .executes(context -> reportUnnicked(context.getSource(),
                        SimpleNicknamesMain.NICKNAME_MANAGER.unnickAllUsers(ADMIN_UNNICK_NOTIFICATION)))
                .then(Commands.argument("nickname", StringArgumentType.greedyString())
                        .suggests(new NicknameSuggestionProvider())
                        .executes(context -> reportUnnicked(context.getSource(),
                                SimpleNicknamesMain.NICKNAME_MANAGER.unnickAllUsersByNick(
                                        StringArgumentType.getString(context, "nickname"), ADMIN_UNNICK_NOTIFICATION)))));
    }

    private static boolean isAdmin(CommandSourceStack source) {
        // True for permission level 2 or higher, the level an operator gets.
        return source.hasPermission(2);
    }

    private static boolean mayChangeNicknames(CommandSourceStack source) {
        // With adminsOnly false everyone passes, and with it true only level-2 sources do.
        return !SharedConfig.getAdminsOnly() || isAdmin(source);
    }

    private static int nick(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String nickname = StringArgumentType.getString(context, "nickname");
        int code = SimpleNicknamesMain.NICKNAME_MANAGER.trySetNickname(source.getPlayerOrException(), nickname);
        // Codes not listed here, NICKNAME_RESERVED (5) included, fall through to the reserved
        // message. On success the reply shows the parsed nickname, so its formatting appears.
        switch (code) {
            case ServerNicknameManager.NICKNAME_SUCCESS -> source.sendSuccess(
                    () -> Component.translatable("simplenicknames.info.nicknameSet", MiniMessageFormatting.parsed(nickname)), false);
            case ServerNicknameManager.NICKNAME_TOO_LONG -> source.sendFailure(
                    Component.translatable("simplenicknames.error.nicknameTooLong", SharedConfig.getNicknameMaxLength()));
            case ServerNicknameManager.NICKNAME_TOO_SHORT -> source.sendFailure(
                    Component.translatable("simplenicknames.error.nicknameTooShort", SharedConfig.getNicknameMinLength()));
            case ServerNicknameManager.NICKNAME_INVALID_CHARACTERS -> source.sendFailure(
                    Component.translatable("simplenicknames.error.nicknameInvalidCharacters"));
            case ServerNicknameManager.NICKNAME_TAKEN -> source.sendFailure(
                    Component.translatable("simplenicknames.error.nicknameTaken"));
            default -> source.sendFailure(Component.translatable("simplenicknames.error.nicknameReserved"));
        }
        // Returns 1 on success and 0 on every failure code.
        return code == ServerNicknameManager.NICKNAME_SUCCESS ? Command.SINGLE_SUCCESS : 0;
    }

    private static int unnick(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Nothing checks that the caller had a nickname, so the removal, its broadcast and the
        // success reply happen either way.
        SimpleNicknamesMain.NICKNAME_MANAGER.removeByUsername(context.getSource().getPlayerOrException());
        context.getSource().sendSuccess(() -> Component.translatable("simplenicknames.info.nicknameRemoved"), false);
        return Command.SINGLE_SUCCESS;
    }

    private static int randomNick(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // A null result means every generation attempt failed validation. The generators check
        // each candidate with getNicknameValidationCode, so this path calls setNickname instead of
        // trySetNickname.
        String nickname = SimpleNicknamesMain.NICKNAME_GENERATOR.generateNickname();
        if (nickname == null) {
            context.getSource().sendFailure(Component.translatable("simplenicknames.error.randomNicknameFailed"));
            return 0;
        }
        SimpleNicknamesMain.NICKNAME_MANAGER.setNickname(player, nickname);
        // Unlike nick, the reply passes the plain string and not a parsed component.
        context.getSource().sendSuccess(() -> Component.translatable("simplenicknames.info.nicknameSet", nickname), false);
        return Command.SINGLE_SUCCESS;
    }

    private static int unnickUser(CommandContext<CommandSourceStack> context) {
        String username = StringArgumentType.getString(context, "username");
        // False means the username has no stored nickname, so nothing is removed and the command
        // returns 0. Passing true to sendSuccess also sends the feedback to other operators.
        if (!SimpleNicknamesMain.NICKNAME_MANAGER.unnickUserByUsername(username, ADMIN_UNNICK_NOTIFICATION)) {
            context.getSource().sendFailure(Component.translatable("simplenicknames.error.userNotNicked", username));
            return 0;
        }
        context.getSource().sendSuccess(() -> Component.translatable("simplenicknames.info.userUnnicked", username), true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * The command result is the number of users unnicked, so two removed users give 2. An empty
     * array gives a failure message and 0.
     */
    private static int reportUnnicked(CommandSourceStack source, String[] usernames) {
        if (usernames.length == 0) {
            source.sendFailure(Component.translatable("simplenicknames.error.noUsersUnnicked"));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("simplenicknames.info.usersUnnicked", String.join(", ", usernames)), true);
        return usernames.length;
    }
}
