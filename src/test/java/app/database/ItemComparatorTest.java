/*
 * Sorts four Supplement entries with ItemComparator and checks they come out in alphabetical order
 * of name, one of the names holding a non-ASCII letter.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import com.lannerex.kompendium.data.entities.Supplement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ItemComparatorTest {
    @Test
    public void ordersSubstancesByName() {
        List<Supplement> substances = new ArrayList<>();
        for (String name : new String[]{"Paracetamol", "Cetirizin", "Acetylsalicylsäure", "Ibuprofen"}) {
            // Only the name and its first letter differ between entries; the id and the other
            // arguments are the same for each.
            substances.add(new Supplement(1, name, name.substring(0, 1), "", 0, 0));
        }
        substances.sort(new ItemComparator<>());
        List<String> names = new ArrayList<>();
        substances.forEach(s -> names.add(s.getName()));
        assertEquals(List.of("Acetylsalicylsäure", "Cetirizin", "Ibuprofen", "Paracetamol"), names);
    }
}
