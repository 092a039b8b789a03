// Stand-in for the laby.net names API (which can't be reached here): a loopback HTTP server that
// answers GET <base>?page=N (N from 1) with a JSON array of the names file's Nth page of 10 names
// (one name per line), and [] past the end. Run: java host.NamesApi NAMES_FILE PORT
package host;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class NamesApi {
  public static final int PAGE_SIZE = 10;
  private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d{1,9})(?:&|$)");

  public static void main(String[] args) throws IOException {
    HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
    System.out.println("Names API stand-in on http://127.0.0.1:" + server.getAddress().getPort());
  }

  /** Serves the file's names on 127.0.0.1 (port 0: any free port); stop it with stop(0). */
  public static HttpServer start(Path namesFile, int port) throws IOException {
    List<String> names = Files.readAllLines(namesFile).stream().map(String::strip).filter(n -> !n.isEmpty()).toList();
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      Matcher query = PAGE.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
      int page = query.find() ? Integer.parseInt(query.group(1)) : 0;
      int from = page < 1 ? names.size() : (int) Math.min(names.size(), (page - 1L) * PAGE_SIZE);
      String body = names.subList(from, Math.min(names.size(), from + PAGE_SIZE)).stream()
          .map(n -> '"' + n.replace("\\", "\\\\").replace("\"", "\\\"") + '"').collect(Collectors.joining(",", "[", "]"));
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    return server;
  }
}
