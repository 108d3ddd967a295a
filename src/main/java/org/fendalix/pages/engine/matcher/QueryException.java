/*
 * Checked exception that carries only a message string.
 */
package org.fendalix.pages.engine.matcher;

public class QueryException extends Exception {

    public QueryException(String message) { super(message); }
}
