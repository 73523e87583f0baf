package com.vallerel.instab.model;

/**
 * Marker interface for the data transfer objects exchanged with the server.
 */

public interface DTO {
}
