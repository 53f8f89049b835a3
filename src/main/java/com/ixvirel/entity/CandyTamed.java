package com.ixvirel.entity;

import java.util.UUID;

/** Shared contract for candy-tamable bear entities. */
public interface CandyTamed {
    boolean isCandyTamed();

    /**
     * Callers treat a null owner as no owner.
     */
    UUID getCandyOwner();
}
