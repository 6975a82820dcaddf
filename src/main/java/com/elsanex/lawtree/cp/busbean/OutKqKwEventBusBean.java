/*
 * Carries one refresh string through a hand-written getter and setter, without Lombok.
 */
package com.elsanex.lawtree.cp.busbean;

public class OutKqKwEventBusBean {

    String refresh;

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }
}
