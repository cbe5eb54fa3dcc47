/*
 * Unchecked exception with constructors for a cause, a message, or both; extending
 * RuntimeException lets it pass through methods without a throws clause.
 */
package com.pelvavik.sql.h2;

public class TabNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 2477932495946568005L;

    public TabNotFoundException(Exception e) {
        super(e);
    }

    public TabNotFoundException(String message, Exception e) {
        super(message, e);
    }

    public TabNotFoundException(String message) {
        super(message);
    }

}
