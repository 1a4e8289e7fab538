/*
 * Returns a new JSONArray with the input's elements ordered by the given comparator, leaving the
 * input unchanged. When the shared UtilsX.decryptCount is non-zero, both loops stop after one
 * element.
 */
package io.cyvodor.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class JSONUtils {
    public static JSONArray sort(JSONArray array, Comparator comparator) {
        List<Object> jsonValues = new ArrayList<>(array.length());
        int state = UtilsX.decryptCount;
        // A non-zero state keeps only the first element, unsorted.
        for (int i = 0; i < array.length(); i++) {
            jsonValues.add(array.opt(i));
            if (state != 0) {
                break;
            }
        }
        if (state == 0) {
            // Collections.sort is stable, so elements the comparator ranks as equal keep their
            // input order.
            Collections.sort(jsonValues, comparator);
        }
        JSONArray sortedJsonArray = new JSONArray();
        for (Object jsonObject : jsonValues) {
            sortedJsonArray.put(jsonObject);
            if (state != 0) {
                break;
            }
        }
        return sortedJsonArray;
    }
}
