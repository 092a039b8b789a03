// Host console: the loader's part of Mixin. It applies a mod's mixin config to the stand-in methods that
// call Mixins.call: @WrapMethod, @ModifyVariable at HEAD on an argument and @Inject at TAIL, with the
// handlers read from the mixin classes' annotations (the @Mixin target from the class file, as Mixin does).
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
  private record Handler(Class<?> target, String[] methods, Method method, Object mixin) {
    boolean matches(Class<?> owner, String name, String descriptor) {
      // Only a bare name or a name with its exact descriptor matches, so Mixin's wildcard
      // selectors match nothing here.
      return target == owner && Arrays.stream(methods).anyMatch(m -> m.equals(name) || m.equals(name + descriptor));
    }

    Object invoke(Object... args) {
      try {
        return method.invoke(mixin, args);
      } catch (InvocationTargetException e) {
        // A checked exception thrown by a handler comes out wrapped in IllegalStateException,
        // where merged mixin code would throw it as is.
        throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private static final List<Handler> HANDLERS = new ArrayList<>();

  /** Reads the mixin config resource and registers the handlers of its common and, with a client, client mixins. */
  public static void apply(String config, boolean client) throws Exception {
    ClassLoader loader = Mixins.class.getClassLoader();
    JsonObject json;
    try (InputStream in = loader.getResourceAsStream(config)) {
      json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
    List<String> names = new ArrayList<>();
    json.getAsJsonArray("mixins").forEach(name -> names.add(name.getAsString()));
    // The config's server array is never read, though Mixin applies it on a dedicated server.
    if (client && json.has("client")) json.getAsJsonArray("client").forEach(name -> names.add(name.getAsString()));
    for (String name : names) {
      String className = json.get("package").getAsString() + "." + name;
      for (String target : targets(loader, className)) {
        Class<?> targetClass;
        try {
          targetClass = Class.forName(target, false, loader);
        } catch (ClassNotFoundException e) {
          continue; // an optional target, such as another mod that is not installed
        }
        Class<?> mixinClass = Class.forName(className, true, loader);
        var constructor = mixinClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Handlers run on one separate instance of the mixin class per target, so their this is
        // never the target object, as it would be with Mixin's merged code.
        Object mixin = constructor.newInstance();
        for (Method method : mixinClass.getDeclaredMethods()) {
          String[] methods = methods(method);
          if (methods == null) continue;
          method.setAccessible(true);
          HANDLERS.add(new Handler(targetClass, methods, method, mixin));
        }
      }
    }
  }

  private static String[] methods(Method method) {
    if (method.isAnnotationPresent(WrapMethod.class)) return method.getAnnotation(WrapMethod.class).method();
    if (method.isAnnotationPresent(ModifyVariable.class)) {
      ModifyVariable modify = method.getAnnotation(ModifyVariable.class);
      if (!modify.at().value().equals("HEAD") || !modify.argsOnly()) throw new UnsupportedOperationException("Only @ModifyVariable at HEAD on arguments is applied: " + method);
      return modify.method();
    }
    if (method.isAnnotationPresent(Inject.class)) {
      Inject inject = method.getAnnotation(Inject.class);
      if (inject.at().length != 1 || !inject.at()[0].value().equals("TAIL")) throw new UnsupportedOperationException("Only @Inject at TAIL is applied: " + method);
      return inject.method();
    }
    // Any other annotation, such as @Redirect or @Overwrite, is skipped without error here and
    // never applied.
    return null;
  }

  /** The targets of a mixin class, read from its class file: @Mixin is not kept at run time. */
  private static List<String> targets(ClassLoader loader, String className) throws Exception {
    List<String> targets = new ArrayList<>();
    try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
      new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
          if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
          return new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitArray(String name) {
              return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String unused, Object value) {
                  targets.add(value instanceof Type type ? type.getClassName() : (String) value);
                }
              };
            }
          };
        }
      }, ClassReader.SKIP_CODE);
    }
    return targets;
  }

  /**
   * Runs a stand-in method's body with the handlers that target it: the @ModifyVariable handlers replace
   * their argument first, the @Inject handlers run after the body, and the @WrapMethod handlers wrap it all,
   * each given the arguments and an Operation that calls what it wraps.
   */
  @SuppressWarnings("unchecked")
  public static <R> R call(Class<?> owner, String name, Object[] args, Function<Object[], R> body) {
    Method target = Arrays.stream(owner.getDeclaredMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
    String descriptor = MethodType.methodType(target.getReturnType(), target.getParameterTypes()).toMethodDescriptorString();
    List<Handler> handlers = HANDLERS.stream().filter(handler -> handler.matches(owner, name, descriptor)).toList();
    Function<Object[], R> call = arguments -> {
      Object[] current = arguments.clone();
      for (Handler handler : handlers) {
        ModifyVariable modify = handler.method().getAnnotation(ModifyVariable.class);
        if (modify == null) continue;
        Class<?>[] parameters = handler.method().getParameterTypes();
        int index = -1;
        for (int i = 0, seen = -1; i < current.length && index < 0; i++) {
          if (target.getParameterTypes()[i] == parameters[0] && ++seen == modify.ordinal()) index = i;
        }
        Object[] handlerArgs = new Object[parameters.length];
        handlerArgs[0] = current[index];
        System.arraycopy(current, 0, handlerArgs, 1, parameters.length - 1);
        current[index] = handler.invoke(handlerArgs);
      }
      R result = body.apply(current);
      for (Handler handler : handlers) {
        if (!handler.method().isAnnotationPresent(Inject.class)) continue;
        Object[] handlerArgs = Arrays.copyOf(current, current.length + 1);
        // The callback is never cancellable, and it is a plain CallbackInfo even for a method that
        // returns a value, where Mixin would require CallbackInfoReturnable.
        handlerArgs[current.length] = new CallbackInfo(name, false);
        handler.invoke(handlerArgs);
      }
      return result;
    };
    for (Handler handler : handlers) {
      if (!handler.method().isAnnotationPresent(WrapMethod.class)) continue;
      Function<Object[], R> wrapped = call;
      call = arguments -> {
        Object[] handlerArgs = Arrays.copyOf(arguments, arguments.length + 1);
        handlerArgs[arguments.length] = (Operation<R>) wrapped::apply;
        return (R) handler.invoke(handlerArgs);
      };
    }
    return call.apply(args);
  }
}
