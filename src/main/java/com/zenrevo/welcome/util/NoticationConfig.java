/*
 * Static counter for notification IDs. Calls return 3, 4, and so on up to 1000001, then 2, then 3
 * again.
 */
package com.zenrevo.welcome.util;

public class NoticationConfig {


    private static final int MAX_ID = 1000000;

    private static final int DEFAULT_ID = 2;

    private static int id = DEFAULT_ID;


    public static int getNextId() {
        if (id > MAX_ID) {
            id = DEFAULT_ID;
        } else {
            id++;
        }

        return id;
    }

}
