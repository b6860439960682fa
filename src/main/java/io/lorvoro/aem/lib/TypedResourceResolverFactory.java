package io.lorvoro.aem.lib;

import javax.annotation.Nonnull;

/**
 * Provides {@link TypedResourceResolver resolvers} for sub-service users.
 *
 * @see TypedResourceResolver
 * @see RepositoryTask
 */
public interface TypedResourceResolverFactory
{
    /**
     * Gets a {@link TypedResourceResolver} instance for the given sub-service.
     *
     * @param subServiceName the sub-service to obtain the resolver for
     *
     * @return Typed sub-service resolver
     *
     * @throws RepositoryLoginException if obtaining the resolver failed
     */
    @Nonnull
    TypedResourceResolver getSubServiceResolver(String subServiceName)
        throws RepositoryLoginException;

    /**
     * Executes a repository task with a {@link TypedResourceResolver} of the given sub-service.
     *
     * @param subServiceName the sub-service to run the task as
     * @param repositoryTask callback that accepts {@link TypedResourceResolver} as its single parameter
     * @param <T> Return type for the callback
     * @param <E> Exception type for the callback; if unsure, use {@code RuntimeException}.
     *
     * @return the result of the {@code repositoryTask}
     *
     * @throws E exception produced by the {@code repositoryTask}
     * @throws RepositoryLoginException if obtaining the resolver failed
     */
    <T, E extends Exception> T execute(String subServiceName, RepositoryTask<T, E> repositoryTask)
        throws E, RepositoryLoginException;
}
