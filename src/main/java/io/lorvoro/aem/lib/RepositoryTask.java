package io.lorvoro.aem.lib;

/**
 * A {@code RepositoryTask<R, E>} represents a computation that accepts a single argument, the {@link TypedResourceResolver},
 * produces a result and could result in an exception.
 * Normally, this interface should be implemented by lambda expressions and would be executed via
 * {@link TypedResourceResolverFactory#execute} method.
 *
 * @param <R> return type of the task
 * @param <E> the type of the possible exception
 *
 * @see TypedResourceResolverFactory
 * @see TypedResourceResolver
 */
public interface RepositoryTask<R, E extends Exception>
{
    /**
     * This method is run for each invocation of
     * {@link TypedResourceResolverFactory#execute(String, RepositoryTask)}.
     *
     * @param resolver the resolver the task works with
     *
     * @return whatever the implementation has decided
     * @throws E if the implementation has decided to abort the task
     */
    R run(TypedResourceResolver resolver) throws E;
}
