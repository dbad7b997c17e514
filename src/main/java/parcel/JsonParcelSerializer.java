package parcel;

import android.os.Parcel;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

import app.parcel.a_2;

import org.json.JSONObject;

/**
 * Parcel adapter for JSONObject that writes the object as its JSON text and reads it back by
 * parsing that text.
 */
public final class JsonParcelSerializer implements a_2<JSONObject> {
    public static final JsonParcelSerializer INSTANCE = new JsonParcelSerializer();

    private JsonParcelSerializer() {
    }

    @Override
    public JSONObject b(Parcel parcel) {
        try {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new JSONObject(parcel.readString());
        } catch (Throwable throwable) {
            // Any parse failure, including a null string read from the parcel, is rethrown as is
            // without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void a(JSONObject jsonObject, Parcel parcel, int flags) {
        try {
            Intrinsics.checkParameterIsNotNull(jsonObject, "$this$write");
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Writes the internal backing object of the JSONObject, read via reflection.
            Field declaredField = JSONObject.class.getDeclaredField("jsonObject");
            Intrinsics.checkExpressionValueIsNotNull(declaredField, "field");
            declaredField.setAccessible(true);
            parcel.writeString(declaredField.get(jsonObject).toString());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
