/*
 * Lets the ORM keep an ArrayList of strings in one TEXT column by writing it as Gson JSON and
 * parsing it back on read, so a list of "a" and "b" is serialized as the JSON text ["a","b"]
 * before the ORM's sanitizer processes it.
 */
package eu.dralania.core.utility;

import co.uk.rushorm.core.RushColumn;
import co.uk.rushorm.core.RushStringSanitizer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

public class RushColumnStringArrayList implements RushColumn<ArrayList<String>> {
    @NonNls
    private static final String SQL_COLUMT_TYPE_TEXT = "TEXT";
    /**
     * The TypeToken keeps the String element type that erasure would drop, so Gson reads the
     * elements back as strings.
     */
    private static Type listTypeString = new TypeToken<List<String>>() {
    }.getType();

    @Override
    public String serialize(ArrayList<String> stringList, RushStringSanitizer rushStringSanitizer) {
        return rushStringSanitizer.sanitize(new Gson().toJson(stringList, listTypeString));
    }

    @Override
    public ArrayList<String> deserialize(String stringListJson) {
        return new Gson().fromJson(stringListJson, listTypeString);
    }

    @Override
    public Class[] classesColumnSupports() {
        return new Class[]{ArrayList.class};
    }

    @Override
    public String sqlColumnType() {
        return SQL_COLUMT_TYPE_TEXT;
    }
}
