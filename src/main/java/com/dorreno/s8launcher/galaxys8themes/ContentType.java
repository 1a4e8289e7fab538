/*
 * Only one kind of drawer content exists: Applications.
 */
package com.dorreno.s8launcher.galaxys8themes;

/**
 * The kind of content the app drawer lists.
 */
public enum ContentType {
    Applications
}
