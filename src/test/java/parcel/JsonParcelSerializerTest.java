/*
 * Writes a JSON object through JsonParcelSerializer into a Parcel and reads it back. The object
 * holds a string, a number, an array with a non-ASCII string and a null, and a nested object. The
 * check compares the toString forms.
 */
package parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.lannerex.kompendium.TestState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParcelSerializerTest {
    @Before
    public void setUp() {
        TestState.reset();
    }

    @Test
    public void jsonObjectComesBackEqualThroughParcel() throws Exception {
        JSONObject json = new JSONObject(
                "{\"name\":\"Aspirello 500\",\"reg\":51013,\"tags\":[\"Säure\",null],\"pack\":{\"n\":2.5}}");
        Parcel parcel = Parcel.obtain();
        JsonParcelSerializer.INSTANCE.write(json, parcel, 0);
        // The write leaves the parcel's position at its end, so it is reset to 0 before create
        // reads it.
        parcel.setDataPosition(0);
        assertEquals(json.toString(), JsonParcelSerializer.INSTANCE.create(parcel).toString());
        parcel.recycle();
    }
}
