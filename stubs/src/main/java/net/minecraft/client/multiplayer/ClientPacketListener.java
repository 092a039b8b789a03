// Stand-in for Minecraft's ClientPacketListener (Minecraft is not served here): the client's connection.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
  private final ClientLevel level;

  public ClientPacketListener(ClientLevel level) {
    this.level = level;
  }

  public ClientLevel getLevel() {
    return level;
  }
}
