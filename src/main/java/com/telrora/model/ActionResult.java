package com.telrora.model;

/**
 * Outcome of a manager action such as a youth signing: the result code and the hero concerned.
 */
public final class ActionResult {
    /**
     * -1 nothing done, 2 too little money or limit reached, 6 done, 10 no action left this week,
     * 12 squad full.
     */
    public short code = -1;
    public Hero hero = null;
}
