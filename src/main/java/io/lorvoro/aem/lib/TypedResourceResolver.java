package io.lorvoro.aem.lib;

import java.util.List;
import java.util.stream.Stream;

import org.apache.sling.api.resource.ResourceResolver;

/**
 * A {@link ResourceResolver} that can also retrieve resources as model objects.
 * It is provided as callback argument to
 * {@link TypedResourceResolverFactory#execute(String, RepositoryTask)} method.
 */
public interface TypedResourceResolver extends ResourceResolver
{
    /**
     * Find item by path and model type
     *
     * @param path full JCR path of the item
     * @param model the class representing the persisted object
     * @param resourceType resource type of the found resource
     * @param <T> the type of the requested model
     *
     * @return the retrieved model
     */
    <T> T findModel(String path, Class<T> model, final String resourceType);

    /**
     * Find list of item children by parent path, child name, model type and resource type
     *
     * @param parentPath full JCR path of parent item
     * @param childName name filter of retrieved children
     * @param model the class representing the persisted object
     * @param resourceType resource type of the retrieved children
     * @param <T> the type of children elements
     *
     * @return the retrieved model list
     */
    <T> List<T> listModelChildren(String parentPath, final String childName, Class<T> model, String resourceType);

    /**
     * Stream variant of {@link #listModelChildren(String, String, Class, String) list method}.
     *
     * @param parentPath full JCR path of parent item
     * @param childName name filter of retrieved children
     * @param model the class representing the persisted object
     * @param resourceType resource type of the retrieved children
     * @param <T> the type of children elements
     *
     * @return the retrieved model stream
     */
    <T> Stream<T> streamModelChildren(String parentPath, final String childName, Class<T> model, String resourceType);
}
