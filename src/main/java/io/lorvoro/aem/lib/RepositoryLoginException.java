package io.lorvoro.aem.lib;

/**
 * Thrown when a resolver for a sub-service could not be obtained.
 */
public class RepositoryLoginException extends Exception
{
    /**
     * The cause keeps the login failure reported by the resource resolver factory.
     */
    public RepositoryLoginException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
