package parcel;

import android.os.Parcel;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.parcelize.Parceler;

import org.json.JSONObject;

/**
 * Parcel adapter for JSONObject that writes the object as its JSON text and reads it back by
 * parsing that text.
 */
public final class JsonParcelSerializer implements Parceler<JSONObject> {
    public static final JsonParcelSerializer INSTANCE = new JsonParcelSerializer();

    private JsonParcelSerializer() {
    }

    @Override
    public JSONObject create(Parcel parcel) {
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
    public void write(JSONObject jsonObject, Parcel parcel, int flags) {
        try {
            Intrinsics.checkParameterIsNotNull(jsonObject, "$this$write");
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Writes the JSON text of the object, which create parses back.
            parcel.writeString(jsonObject.toString());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Java does not inherit the Kotlin default body of Parceler.newArray, so this calls it; like
    // that default, it throws NotImplementedError.
    @Override
    public JSONObject[] newArray(int size) {
        return Parceler.DefaultImpls.newArray(this, size);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
