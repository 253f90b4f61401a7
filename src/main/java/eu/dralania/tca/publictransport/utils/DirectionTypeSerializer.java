/*
 * Converts DirectionType to and from its lowercase API term for Gson, so JSON carries "tram",
 * "trolleybus" or "bus" instead of enum names or ids. Reading matches the term ignoring case and
 * yields null for an unknown term instead of failing, and writing turns a null type into JSON
 * null.
 */
package eu.dralania.tca.publictransport.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import eu.dralania.tca.publictransport.model.Direction;

import java.lang.reflect.Type;

public class DirectionTypeSerializer implements JsonSerializer<Direction.DirectionType>, JsonDeserializer<Direction.DirectionType> {

    @Override
    public Direction.DirectionType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsString expects a primitive such as "Tram", which gives TRAM; an unknown term such
        // as "metro" gives a null type.
        return Direction.DirectionType.getDirectionTypeByApiTerm(json.getAsString());
    }

    @Override
    public JsonElement serialize(Direction.DirectionType src, Type typeOfSrc, JsonSerializationContext context) {
        // Null is written as JsonNull because getApiTerm cannot be called on a null type.
        if (src == null) {
            return JsonNull.INSTANCE;
        } else {
            return new JsonPrimitive(src.getApiTerm());
        }
    }
}
