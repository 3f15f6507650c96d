package core.lib.base.app.converter;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores a list of strings in one TEXT column as its items joined by commas. A null list stays
 * null and an empty list is stored as "". Items must not contain commas themselves.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    private static final String SEPARATOR = ",";

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        if (databaseValue.isEmpty()) {
            return new ArrayList<>();
        }
        // -1 keeps trailing empty items, so a list ending in "" reads back with the same size.
        return new ArrayList<>(Arrays.asList(databaseValue.split(SEPARATOR, -1)));
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return String.join(SEPARATOR, entityProperty);
    }
}
