// Stand-in for Brigadier's CommandDispatcher (Brigadier is not served here): walks the tree token by
// token (single spaces between tokens) to run a command or to complete the last token.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
  private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

  public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

  public ParseResults<S> parse(String input, S source) { return new ParseResults<>(input, source); }

  public int execute(String input, S source) throws CommandSyntaxException {
    Walk<S> w = walk(input, source, false);
    if (w == null || w.node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
    return w.node.getCommand().run(new CommandContext<>(source, w.args));
  }

  @SuppressWarnings("unchecked")
  public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
    Walk<S> w = walk(parse.input, parse.source, true);
    List<Suggestion> list = new ArrayList<>();
    for (ArgumentBuilder<S, ?> child : w == null ? List.<ArgumentBuilder<S, ?>>of() : w.node.getArguments()) {
      if (!child.getRequirement().test(parse.source)) continue;
      // Literals match case-sensitively here, while Brigadier compares the lowercased literal and
      // input.
      if (child instanceof LiteralArgumentBuilder<?> l && l.getLiteral().startsWith(parse.input.substring(w.pos)))
        list.add(new Suggestion(l.getLiteral()));
      // An argument without a provider suggests nothing here; Brigadier falls back to the argument
      // type's own suggestions.
      if (child instanceof RequiredArgumentBuilder<?, ?> r && r.getSuggestionsProvider() != null) {
        try {
          list.addAll(((SuggestionProvider<S>) r.getSuggestionsProvider()).getSuggestions(
              new CommandContext<>(parse.source, w.args), new SuggestionsBuilder(parse.input, w.pos)).join().getList());
        } catch (CommandSyntaxException ignored) {
        }
      }
    }
    // Suggestions stay in tree order here; Brigadier sorts them alphabetically, ignoring case.
    return CompletableFuture.completedFuture(new Suggestions(list));
  }

  private record Walk<S>(ArgumentBuilder<S, ?> node, int pos, Map<String, Object> args) {}

  // Matches whole tokens from the root (null if one fails). When completing, stops at the start of
  // the last token: the one with no space after it, or one that an argument reads to the end.
  private Walk<S> walk(String input, S source, boolean completing) {
    ArgumentBuilder<S, ?> node = root;
    Map<String, Object> args = new HashMap<>();
    int pos = 0, len = input.length();
    while (completing ? input.indexOf(' ', pos) >= 0 : pos < len) {
      ArgumentBuilder<S, ?> next = null;
      Object value = null;
      int end = -1;
      for (ArgumentBuilder<S, ?> child : node.getArguments()) {
        if (!child.getRequirement().test(source)) continue;
        value = null;
        end = -1;
        if (child instanceof LiteralArgumentBuilder<?> l) {
          if (input.startsWith(l.getLiteral(), pos)) end = pos + l.getLiteral().length();
        } else if (child instanceof RequiredArgumentBuilder<?, ?> r) {
          StringReader reader = new StringReader(input);
          reader.setCursor(pos);
          try {
            value = r.getType().parse(reader);
            end = reader.getCursor();
          } catch (CommandSyntaxException ignored) {
          }
        }
        if (end > pos && (end == len || input.charAt(end) == ' ')) {
          next = child;
          break;
        }
      }
      if (next == null) return null;
      if (completing && end == len) break;
      if (next instanceof RequiredArgumentBuilder<?, ?> r) args.put(r.getName(), value);
      node = next;
      pos = end;
      if (pos < len && ++pos == len && !completing) return null;
    }
    return new Walk<>(node, pos, args);
  }
}
