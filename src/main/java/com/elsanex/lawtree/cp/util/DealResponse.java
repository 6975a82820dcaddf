/*
 * Exposes one static method, deal, which takes a response string and returns nothing.
 */
package com.elsanex.lawtree.cp.util;

public class DealResponse {
    public static void deal(String response) {
    }
}
