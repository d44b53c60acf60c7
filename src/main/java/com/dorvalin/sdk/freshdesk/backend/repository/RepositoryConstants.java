/*
 * Holds the single shared constant "success" for repository code.
 */
package com.dorvalin.sdk.freshdesk.backend.repository;

public final class RepositoryConstants {

    public static final String SUCCESS = "success";
}
