package app.dao;

import entity.Supplement;

import java.util.List;

/**
 * Read access to the ZSUPPLEMENT table.
 */
public interface SupplementDao {
    List<Supplement> getSupplements();

}
