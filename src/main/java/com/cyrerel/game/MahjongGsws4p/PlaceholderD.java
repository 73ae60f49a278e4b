package com.cyrerel.game.MahjongGsws4p;

/**
 * Empty abstract class with no members that cannot be instantiated.
 */
public abstract class PlaceholderD
{
}
