package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in for the game's packet codec: writes a value into a buffer and reads it back, field by field. */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    interface Function3<A, C, D, R> {
        R apply(A a, C c, D d);
    }

    interface Function4<A, C, D, E, R> {
        R apply(A a, C c, D d, E e);
    }

    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return value;
            }

            // Ignores the value it is given; the game's unit codec throws when asked to encode
            // anything not equal to its fixed value.
            @Override
            public void encode(B buf, V ignored) {
            }
        };
    }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> to) {
        return method_56905(c1, g1, unit(), c -> null, unit(), c -> null, unit(), c -> null, (a, b, c, d) -> to.apply(a));
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> c1, Function<C, T1> g1, class_9139<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> to) {
        return method_56905(c1, g1, c2, g2, unit(), c -> null, unit(), c -> null, (a, b, c, d) -> to.apply(a, b));
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> c1, Function<C, T1> g1, class_9139<? super B, T2> c2, Function<C, T2> g2, class_9139<? super B, T3> c3, Function<C, T3> g3, Function3<T1, T2, T3, C> to) {
        return method_56905(c1, g1, c2, g2, c3, g3, unit(), c -> null, (a, b, c, d) -> to.apply(a, b, c));
    }

    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> c1, Function<C, T1> g1, class_9139<? super B, T2> c2, Function<C, T2> g2, class_9139<? super B, T3> c3, Function<C, T3> g3, class_9139<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> to) {
        return new class_9139<>() {
            @Override
            public C decode(B buf) {
                T1 a = c1.decode(buf);
                T2 b = c2.decode(buf);
                T3 c = c3.decode(buf);
                return to.apply(a, b, c, c4.decode(buf));
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, g1.apply(value));
                c2.encode(buf, g2.apply(value));
                c3.encode(buf, g3.apply(value));
                c4.encode(buf, g4.apply(value));
            }
        };
    }

    private static <B, T> class_9139<B, T> unit() {
        return method_56431(null);
    }
}
