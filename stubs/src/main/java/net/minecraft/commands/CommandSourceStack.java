// Stand-in for Minecraft's CommandSourceStack (Minecraft is not served here): a player running a command,
// with its permission level (4 for operators).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
  private final ServerPlayer player;
  private final int permissionLevel;

  public CommandSourceStack(ServerPlayer player, int permissionLevel) {
    this.player = player;
    this.permissionLevel = permissionLevel;
  }

  public boolean hasPermission(int level) {
    return permissionLevel >= level;
  }

  public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
    return player;
  }

  public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
    player.sendSystemMessage(message.get());
  }

  public void sendFailure(Component message) {
    player.sendSystemMessage(message);
  }
}
