/*
 * Hands out sub-service resolvers wrapped with typed lookups: getSubServiceResolver logs in
 * through the injected Sling ResourceResolverFactory, and execute opens such a resolver, runs one
 * task with it and closes it. Login failures surface as the checked RepositoryLoginException, with
 * the Sling exception kept as its cause.
 */
package io.lorvoro.aem.lib.impl;

import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.sling.api.resource.LoginException;
import org.apache.sling.api.resource.ResourceResolverFactory;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

import io.lorvoro.aem.lib.RepositoryLoginException;
import io.lorvoro.aem.lib.RepositoryTask;
import io.lorvoro.aem.lib.TypedResourceResolver;
import io.lorvoro.aem.lib.TypedResourceResolverFactory;

/**
 * OSGi component that provides {@link TypedResourceResolver resolvers} of sub-services.
 */
@Component(service = TypedResourceResolverFactory.class)
public class TypedResourceResolverFactoryImpl implements TypedResourceResolverFactory
{
    @Reference
    private ResourceResolverFactory resourceResolverFactory;

    @Nonnull
    @Override
    public TypedResourceResolver getSubServiceResolver(String subServiceName)
        throws RepositoryLoginException
    {
        try
        {
            // The sub-service name is the only entry in the authentication map, so the platform's
            // service user mapping decides which user the resolver runs as.
            return new TypedResourceResolverImpl(resourceResolverFactory.getServiceResourceResolver(
                Map.of(ResourceResolverFactory.SUBSERVICE, subServiceName)));
        }
        catch (LoginException e)
        {
            throw new RepositoryLoginException("Cannot log in as sub-service " + subServiceName, e);
        }
    }

    @Override
    public <T, E extends Exception> T execute(String subServiceName, RepositoryTask<T, E> repositoryTask)
        throws E, RepositoryLoginException
    {
        // Try-with-resources closes the resolver whether the task returns or throws, so a result
        // must not rely on the resolver after execute returns.
        try (TypedResourceResolver resolver = getSubServiceResolver(subServiceName))
        {
            return repositoryTask.run(resolver);
        }
    }
}
