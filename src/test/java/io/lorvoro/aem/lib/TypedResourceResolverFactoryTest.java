/*
 * Runs the factory against a mocked JCR repository where only sub-service reader is mapped to a
 * user. Resources adapt to String by reading their title property. The tests cover type filtering
 * in listing and lookup, closing in execute when the task throws, and wrapping of login failures.
 */
package io.lorvoro.aem.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.function.Function;

import org.apache.sling.api.resource.LoginException;
import org.apache.sling.api.resource.Resource;
import org.apache.sling.serviceusermapping.impl.ServiceUserMapperImpl;
import org.apache.sling.testing.mock.sling.ResourceResolverType;
import org.apache.sling.testing.mock.sling.junit.SlingContext;
import org.apache.sling.testing.mock.sling.junit.SlingContextBuilder;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import io.lorvoro.aem.lib.impl.TypedResourceResolverFactoryImpl;

public class TypedResourceResolverFactoryTest
{
    /**
     * With default mapping disabled, only reader can log in, and any other sub-service name fails.
     */
    @Rule
    public final SlingContext context = new SlingContextBuilder(ResourceResolverType.JCR_MOCK)
        .beforeSetUp(c -> c.registerInjectActivateService(ServiceUserMapperImpl.class,
            "user.mapping", new String[] {"mock-bundle:reader=admin"}, "user.enable.default.mapping", false))
        .build();

    private TypedResourceResolverFactory factory;

    @Before
    public void setUp() throws Exception
    {
        // Adapting to String yields the title, so assertions compare titles instead of model
        // objects.
        context.registerAdapter(Resource.class, String.class,
            (Function<Resource, String>) r -> r.getValueMap().get("title", String.class));
        // Only a and d have page-typed content, b has another type and c has no jcr:content child,
        // so listing pages under /content gives exactly A and D.
        context.create().resource("/content/a/jcr:content", "sling:resourceType", "page", "title", "A");
        context.create().resource("/content/b/jcr:content", "sling:resourceType", "other", "title", "B");
        context.create().resource("/content/c");
        context.create().resource("/content/d/jcr:content", "sling:resourceType", "page", "title", "D");
        context.resourceResolver().commit();
        factory = context.registerInjectActivateService(TypedResourceResolverFactoryImpl.class);
    }

    @Test
    public void listModelChildren() throws Exception
    {
        assertEquals(List.of("A", "D"),
            factory.execute("reader", r -> r.listModelChildren("/content", "jcr:content", String.class, "page")));
        // A missing parent path gives an empty list, not null.
        assertTrue(factory.execute("reader", r -> r.listModelChildren("/none", "jcr:content", String.class, "page"))
            .isEmpty());
    }

    @Test
    public void findModel() throws Exception
    {
        TypedResourceResolver resolver = factory.getSubServiceResolver("reader");
        assertEquals("A", resolver.findModel("/content/a/jcr:content", String.class, "page"));
        // The resource exists but has the wrong type, so it yields null just as a missing path
        // does.
        assertNull(resolver.findModel("/content/b/jcr:content", String.class, "page"));
        assertNull(resolver.findModel("/content/none", String.class, "page"));
        resolver.close();
    }

    @Test
    public void executeClosesResolverAlsoWhenTaskThrows()
    {
        // The array lets the lambda hand out the resolver so it can be checked after execute has
        // closed it.
        TypedResourceResolver[] used = new TypedResourceResolver[1];
        Exception thrown = new Exception("task failed");
        try
        {
            factory.execute("reader", r -> {
                used[0] = r;
                throw thrown;
            });
            fail();
        }
        catch (Exception e)
        {
            // execute rethrows the task's own exception unchanged.
            assertSame(thrown, e);
        }
        assertFalse(used[0].isLive());
    }

    @Test
    public void unmappedSubServiceFailsToLogIn()
    {
        try
        {
            // writer has no mapping, so login fails before the task runs.
            factory.execute("writer", r -> r);
            fail();
        }
        catch (RepositoryLoginException e)
        {
            assertTrue(e.getCause() instanceof LoginException);
        }
    }
}
