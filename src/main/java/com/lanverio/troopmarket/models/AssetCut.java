/*
 * Enumerates four asset cuts: ORIGINAL plus SMALL, MEDIUM and LARGE.
 */
package com.lanverio.troopmarket.models;

public enum AssetCut {
    ORIGINAL,
    SMALL,
    MEDIUM,
    LARGE
}
