// Stand-in for Minecraft's MinecraftServer (Minecraft is not served here): the players and the overworld
// of a world folder; the host console runs its ticks.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
  private final PlayerList playerList = new PlayerList();
  private final RegistryAccess registryAccess = new RegistryAccess();
  private final ServerLevel overworld;

  public MinecraftServer(Path worldFolder) {
    overworld = new ServerLevel(new DimensionDataStorage(worldFolder.resolve("data")));
  }

  public PlayerList getPlayerList() {
    return playerList;
  }

  public RegistryAccess registryAccess() {
    return registryAccess;
  }

  public ServerLevel overworld() {
    return overworld;
  }
}
