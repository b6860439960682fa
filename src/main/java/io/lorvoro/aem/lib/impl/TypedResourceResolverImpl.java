/*
 * Adds model lookup to a delegating resolver: each lookup finds a resource, checks its resource
 * type and adapts it to the requested class. A missing resource, a type mismatch or a failed
 * adaptation all count as no result.
 */
package io.lorvoro.aem.lib.impl;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.sling.api.resource.Resource;
import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.api.wrappers.ResourceResolverWrapper;

import io.lorvoro.aem.lib.TypedResourceResolver;

/**
 * {@link TypedResourceResolver} that delegates to a plain {@link ResourceResolver}.
 */
public class TypedResourceResolverImpl extends ResourceResolverWrapper implements TypedResourceResolver
{
    public TypedResourceResolverImpl(ResourceResolver resolver)
    {
        super(resolver);
    }

    @Override
    public <T> T findModel(String path, Class<T> model, final String resourceType)
    {
        return adapt(getResource(path), model, resourceType);
    }

    @Override
    public <T> List<T> listModelChildren(String parentPath, final String childName, Class<T> model, String resourceType)
    {
        return streamModelChildren(parentPath, childName, model, resourceType).collect(Collectors.toList());
    }

    @Override
    public <T> Stream<T> streamModelChildren(String parentPath, final String childName, Class<T> model, String resourceType)
    {
        Resource parent = getResource(parentPath);
        if (parent == null)
        {
            return Stream.empty();
        }
        // Each direct child contributes its grandchild named childName, and any that is absent, of
        // another type or not adaptable is dropped by the null filter. The stream is lazy and
        // reads through this resolver, so it must be consumed before close.
        return Streams.streamOf(parent.getChildren())
            .map(child -> adapt(child.getChild(childName), model, resourceType))
            .filter(m -> m != null);
    }

    private static <T> T adapt(Resource resource, Class<T> model, String resourceType)
    {
        // Null for an absent resource or a wrong type, otherwise whatever adaptTo returns, which
        // is null when no adapter applies.
        return resource != null && resource.isResourceType(resourceType) ? resource.adaptTo(model) : null;
    }
}
