/*
 * Contract for loading every Supplement, implemented by SupplementDaoImpl over ZSUPPLEMENT.
 */
package app.dao;

import com.lannerex.kompendium.data.entities.Supplement;

import java.util.List;

public interface SupplementDao {
    List<Supplement> getSupplements();

}
