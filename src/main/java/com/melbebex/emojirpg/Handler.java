package com.melbebex.emojirpg;

/**
 * Declares a callback that subclasses implement to act on one Emoji passed to handle.
 */
public abstract class Handler {

    public abstract void handle(Emoji e);

}
