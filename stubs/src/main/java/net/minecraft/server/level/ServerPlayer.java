// Stand-in for Minecraft's ServerPlayer (Minecraft is not served here): a connected player; what it is
// sent is printed by the host console.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import host.Host;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
  public final MinecraftServer server;
  public ServerGamePacketListenerImpl connection;

  public ServerPlayer(MinecraftServer server, GameProfile gameProfile) {
    super(gameProfile);
    this.server = server;
  }

  public void sendSystemMessage(Component message) {
    Host.print("[to " + getGameProfile().getName() + "] " + message.getString());
  }

  public CommandSourceStack createCommandSourceStack() {
    return new CommandSourceStack(this, server.getPlayerList().isOp(getGameProfile()) ? 4 : 0);
  }
}
