// Stand-in for Minecraft 1.20.1's GsonHelper: typed reads from JSON objects with clear errors.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * Error messages here quote the element itself and drop Minecraft's wording, such as "expected to
 * find a string", but the exception type is the same.
 */
public final class GsonHelper {
    private GsonHelper() {}

    private static JsonElement require(JsonObject json, String name) {
        JsonElement e = json.get(name);
        if (e == null) throw new JsonSyntaxException("Missing " + name);
        return e;
    }

    /** isArrayNode */
    public static boolean m_13885_(JsonObject json, String name) {
        return json.has(name) && json.get(name).isJsonArray();
    }

    /** getAsString */
    public static String m_13906_(JsonObject json, String name) {
        JsonElement e = require(json, name);
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + name + " to be a string, was " + e);
        return e.getAsString();
    }

    /** getAsString with default */
    public static String m_13851_(JsonObject json, String name, String fallback) {
        return json.has(name) ? m_13906_(json, name) : fallback;
    }

    /** getAsFloat with default */
    public static float m_13820_(JsonObject json, String name, float fallback) {
        if (!json.has(name)) return fallback;
        JsonElement e = json.get(name);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + name + " to be a float, was " + e);
        return e.getAsFloat();
    }

    /** getAsInt with default */
    public static int m_13824_(JsonObject json, String name, int fallback) {
        if (!json.has(name)) return fallback;
        JsonElement e = json.get(name);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + name + " to be an int, was " + e);
        return e.getAsInt();
    }

    /** getAsJsonObject */
    public static JsonObject m_13930_(JsonObject json, String name) {
        JsonElement e = require(json, name);
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }

    /** getAsJsonArray */
    public static JsonArray m_13933_(JsonObject json, String name) {
        JsonElement e = require(json, name);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }
}
