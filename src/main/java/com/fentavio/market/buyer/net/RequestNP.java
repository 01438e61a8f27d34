/*
 * Base for request objects; construction calls init, and NetHelp.request calls it again.
 */
package com.fentavio.market.buyer.net;

public abstract class RequestNP {

    public RequestNP() {
        init();
    }

    public abstract void init();
}
