// Stand-in for Brigadier's ParseResults (Brigadier is not served here): carries the input and source.
package com.mojang.brigadier;

public class ParseResults<S> {
  final String input;
  final S source;

  ParseResults(String input, S source) { this.input = input; this.source = source; }
}
