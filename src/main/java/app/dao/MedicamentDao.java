package app.dao;

import com.lannerex.kompendium.data.entities.Medicament;

import java.util.List;

/**
 * Read access to the ZMEDICAMENT table.
 */
public interface MedicamentDao {
    List<Medicament> getMedicaments();
    // find medicaments by id
    List<Medicament> findByIds(int[] medicamentIds);
    // find one medicament by reg number
    Medicament findByRegNumber(String regNumber);
    // get one medicament by name
    Medicament findByName(String name);


}
