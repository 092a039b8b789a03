// Host console: the game's part, and no more. Started on a folder (config/ and world/ go in it), it loads the
// mods on the class path as NeoForge does, starts a server, and takes console lines as a dedicated server's
// console with one local client would; see README.md for the lines. Not Minecraft: a stand-in for running the
// mod by hand and in tests.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.iamkaf.konfig.api.v1.ConfigHandle;
import com.iamkaf.konfig.api.v1.Konfig;
import com.iamkaf.konfig.api.v1.ReloadCause;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.moulberry.flashback.record.Recorder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.scores.Objective;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Host {
  public static Path gameDir = Path.of(".");
  public static final List<ModContainer> MODS = new ArrayList<>();
  private static Host current;

  public final MinecraftServer server;
  public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
  private final List<String> output = new ArrayList<>();
  private LocalPlayer client;
  private boolean stopped;

  private Host(Path folder) {
    server = new MinecraftServer(folder.resolve("world"));
  }

  public static void main(String[] args) throws Exception {
    Host host = start(Path.of(args.length > 0 ? args[0] : "run"));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; !host.stopped && (line = in.readLine()) != null; ) {
      host.line(line).forEach(System.out::println);
    }
  }

  /** Starts a server on the folder; the mods are loaded by the first start, as a game loads them once. */
  public static Host start(Path folder) throws Exception {
    gameDir = folder;
    if (MODS.isEmpty()) {
      loadMods();
    } else {
      Konfig.handles().forEach(ConfigHandle::load);
    }
    current = new Host(folder);
    NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(current.dispatcher));
    // NeoForge also posts ServerAboutToStartEvent and ServerStartingEvent before this event, but
    // this host posts neither.
    NeoForge.EVENT_BUS.post(new ServerStartedEvent(current.server));
    return current;
  }

  /** Reads each neoforge.mods.toml on the class path, applies its mixins and constructs its @Mod classes. */
  private static void loadMods() throws Exception {
    ClassLoader loader = Host.class.getClassLoader();
    for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
      Config toml = TomlFormat.instance().createParser().parse(url);
      for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
        // The client mixins of each config are always applied, as on a client, where NeoForge
        // would skip them on a dedicated server.
        Mixins.apply(mixins.get("config"), true);
      }
      Path root = Path.of(url.toURI()).getParent().getParent();
      List<Class<?>> classes = new ArrayList<>();
      try (Stream<Path> files = Files.walk(root)) {
        for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
          String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
          classes.add(Class.forName(name, false, loader));
        }
      }
      for (Config mod : toml.<List<Config>>get("mods")) {
        String modId = mod.get("modId");
        ModContainer container = new ModContainer(modId);
        IEventBus modBus = BusBuilder.builder().build();
        ModList.get().add(modId);
        MODS.add(container);
        // Every @Mod class with this id is constructed whatever its dist, where NeoForge
        // constructs only those whose dist includes the running side.
        List<Class<?>> entries = classes.stream()
            .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
            .sorted(Comparator.comparingInt(c -> -c.getAnnotation(Mod.class).dist().length)).toList();
        for (Class<?> entry : entries) {
          Constructor<?> constructor = entry.getConstructors()[0];
          Object[] args = Stream.of(constructor.getParameterTypes())
              .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container : Dist.CLIENT).toArray();
          constructor.newInstance(args);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
      }
    }
  }

  public static void print(String line) {
    current.output.add(line);
  }

  /** A payload arrives at a player's client; the local client hands it to the registered handler. */
  public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload, IPayloadHandler<T> handler) {
    print("[packet " + player.getGameProfile().getName() + "] " + payload.type().id() + " " + payload);
    LocalPlayer client = current.client;
    // Only the one local client handles payloads; for any other player the payload is only
    // printed, where a real server would send it to that player's own client.
    if (client != null && client.getGameProfile().equals(player.getGameProfile())) handler.handle(payload, () -> client);
  }

  /** Runs one console line and returns what it printed. */
  public List<String> line(String line) {
    output.clear();
    String[] words = line.trim().split(" +", 3);
    try {
      switch (words[0]) {
        case "join" -> join(words[1], words.length < 3 || !words[2].equals("vanilla"));
        case "leave" -> leave(player(words[1]));
        case "op" -> {
          server.getPlayerList().op(player(words[1]).getGameProfile());
          print("Made " + words[1] + " a server operator");
        }
        case "tick" -> {
          // Only the Post event is posted for each tick, while NeoForge posts ServerTickEvent.Pre
          // before it.
          for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        }
        // Chat is only printed: no ServerChatEvent is posted and nothing reaches the other
        // players, unlike NeoForge.
        case "chat" -> print("<" + player(words[1]).getDisplayName().getString() + "> " + words[2]);
        case "tablist" -> requireClient().server.getPlayerList().getPlayers().forEach(player -> print(
            new PlayerTabOverlay().getNameForDisplay(new PlayerInfo(player.getGameProfile())).getString()));
        case "sidebar" -> sidebar();
        case "nametag" -> nametag(player(words[1]));
        case "record" -> record();
        case "reload" -> Konfig.handles().forEach(handle -> {
          handle.reload(ReloadCause.MANUAL);
          print("Reloaded " + handle);
        });
        case "stop" -> {
          // Only the overworld's saved data is written, while a real server also saves its chunks
          // and players on stop.
          server.overworld().getDataStorage().saveAndJoin();
          stopped = true;
          print("Saved the world, stopping");
        }
        default -> command(player(words[0]), line.stripLeading().substring(words[0].length()).stripLeading());
      }
    } catch (RuntimeException e) {
      print("Error: " + e);
    }
    return List.copyOf(output);
  }

  private ServerPlayer player(String name) {
    ServerPlayer player = server.getPlayerList().getPlayerByName(name);
    if (player == null) throw new IllegalArgumentException("No player " + name + " online");
    return player;
  }

  /** The client views need the local client. */
  private Host requireClient() {
    if (client == null) throw new IllegalStateException("No local client");
    return this;
  }

  private void join(String name, boolean modded) {
    GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    ServerPlayer player = new ServerPlayer(server, profile);
    player.connection = new ServerGamePacketListenerImpl(player, modded ? Set.copyOf(PayloadRegistrar.channels()) : Set.of());
    server.getPlayerList().placeNewPlayer(player);
    print(name + " joined the game");
    boolean local = modded && client == null;
    if (local) client = new LocalPlayer(profile, new ClientPacketListener(new ClientLevel(new RegistryAccess())));
    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    if (local && server.getPlayerList().getPlayers().contains(player)) {
      NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(client));
    }
  }

  private void leave(ServerPlayer player) {
    // No PlayerLoggedOutEvent or client logging-out event is posted here, though NeoForge posts
    // them when a player leaves.
    server.getPlayerList().remove(player);
    if (client != null && client.getGameProfile().equals(player.getGameProfile())) client = null;
    print(player.getGameProfile().getName() + " left the game");
  }

  private void sidebar() {
    requireClient();
    GuiGraphics graphics = new GuiGraphics();
    List<String> holders = server.getPlayerList().getPlayers().stream().map(player -> player.getGameProfile().getName()).toList();
    new Gui().displayScoreboardSidebar(graphics, new Objective("Players", holders));
    graphics.drawn.forEach(Host::print);
  }

  private void nametag(ServerPlayer player) {
    requireClient();
    AbstractClientPlayer entity = new AbstractClientPlayer(player.getGameProfile());
    MultiBufferSource buffers = new MultiBufferSource();
    new PlayerRenderer().renderNameTag(entity, entity.getDisplayName(), new PoseStack(), buffers, 0xF000F0);
    buffers.drawn.forEach(Host::print);
  }

  private void record() {
    requireClient();
    List<Packet<? super ClientGamePacketListener>> packets = new ArrayList<>();
    new Recorder().writeCustomSnapshot(packets::add);
    for (Packet<?> packet : packets) {
      print("[snapshot] " + (packet instanceof ClientboundCustomPayloadPacket custom ? custom.payload().type().id() + " " + custom.payload() : packet));
    }
  }

  private void command(ServerPlayer player, String rest) {
    CommandSourceStack source = player.createCommandSourceStack();
    if (rest.startsWith("tab /")) {
      List<Suggestion> suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(rest.substring(5), source)).join().getList();
      print("[completions] " + String.join(" ", suggestions.stream().map(Suggestion::getText).toList()));
      return;
    }
    if (!rest.startsWith("/")) throw new IllegalArgumentException("Unknown line; see README.md");
    try {
      dispatcher.execute(rest.substring(1), source);
    } catch (CommandSyntaxException e) {
      source.sendFailure(Component.literal(e.getMessage()));
    }
  }
}
