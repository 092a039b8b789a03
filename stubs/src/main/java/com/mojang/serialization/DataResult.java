// Stand-in for DataFixerUpper's DataResult (DataFixerUpper is not served here): a value, or an error message.
package com.mojang.serialization;

import java.util.function.Function;

public record DataResult<R>(R value, String error) {
  public static <R> DataResult<R> success(R value) {
    return new DataResult<>(value, null);
  }

  public static <R> DataResult<R> error(String message) {
    // Errors here carry no partial value, unlike DataFixerUpper's, which can keep one.
    return new DataResult<>(null, message);
  }

  public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
    return error == null ? function.apply(value) : error(error);
  }

  public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
    return flatMap(value -> success(function.apply(value)));
  }

  public R getOrThrow() {
    if (error != null) throw new IllegalStateException(error);
    return value;
  }
}
