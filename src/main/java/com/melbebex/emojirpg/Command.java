package com.melbebex.emojirpg;

/**
 * Declares a single no-argument action that subclasses supply by overriding execute.
 */
public abstract class Command {

    public abstract void execute();

}
