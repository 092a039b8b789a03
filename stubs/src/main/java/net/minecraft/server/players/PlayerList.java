// Stand-in for Minecraft's PlayerList (Minecraft is not served here): the online players and the operators.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
  private final List<ServerPlayer> players = new ArrayList<>();
  /**
   * Operators are matched by profile name here, not by UUID as in the game.
   */
  private final Set<String> ops = new HashSet<>();

  public List<ServerPlayer> getPlayers() {
    return players;
  }

  public void placeNewPlayer(ServerPlayer player) {
    players.add(player);
  }

  public void remove(ServerPlayer player) {
    players.remove(player);
  }

  public ServerPlayer getPlayerByName(String name) {
    return players.stream().filter(player -> player.getGameProfile().getName().equals(name)).findFirst().orElse(null);
  }

  public void op(GameProfile profile) {
    ops.add(profile.getName());
  }

  public boolean isOp(GameProfile profile) {
    return ops.contains(profile.getName());
  }
}
