/*
 * Contract for loading every Category; CategoryDaoImpl supplies the query behind it.
 */
package app.dao;

import com.lannerex.kompendium.data.entities.Category;

import java.util.List;

public interface CategoryDao {
    List<Category> getCategories();
}
