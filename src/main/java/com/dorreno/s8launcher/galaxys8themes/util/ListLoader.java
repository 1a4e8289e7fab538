/*
 * Abstract hook that turns a query string into a list.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import java.util.ArrayList;

public abstract class ListLoader {
    public abstract ArrayList load(String query);
}
