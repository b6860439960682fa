package io.lorvoro.aem.lib.impl;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Common API for {@link Iterable}-to-{@link Stream} transformations
 *
 */
public class Streams
{
    /**
     * Maps {@link Iterable} to a sequential {@link Stream}
     *
     * @param iterable {@link Iterable} instance to stream
     * @param <T>      element type
     * @return sequential stream over the elements of {@code iterable}
     */
    public static <T> Stream<T> streamOf(Iterable<T> iterable)
    {
        return toStream(iterable, false);
    }

    /** Parallel variant of {@link #streamOf(Iterable)}
     *
     * @param iterable {@link Iterable} instance to stream
     * @param <T>      element type
     * @return parallel stream over the elements of {@code iterable}
     */
    public static <T> Stream<T> parallelStreamOf(Iterable<T> iterable)
    {
        return toStream(iterable, true);
    }

    private static <T> Stream<T> toStream(Iterable<T> iterable, boolean isParallel)
    {
        // The spliterator is taken at once, but elements are read only when a terminal operation
        // runs, so the iterable must stay usable until then. A null iterable throws
        // NullPointerException here.
        return StreamSupport.stream(iterable.spliterator(), isParallel);
    }
}
