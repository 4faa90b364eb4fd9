package com.ixretix.uevideo.http.entity;

/**
 * The balances after a bean exchange.
 */
public class ExchangeBeanV9Entity {
	public String myGold;
	public String myUDou;
}
