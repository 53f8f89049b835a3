package com.ixvirel.entity;

/**
 * Marks a bear that can wear bear iron armor.
 */
public interface ArmoredBear {

    /** Whether this bear is currently wearing bear iron bear armor. */
    boolean isArmored();
}
