/*
 * Four rarity levels declared in order: GREY, BROWN, BLUE, YELLOW.
 */
package net.melbeno.tunsahur;

public enum RarityLevel {
    GREY,
    BROWN,
    BLUE,
    YELLOW
}
