/*
 * Thin facade that passes every query straight to the DAOs of a shared database instance. init
 * must be called before any query, because the db field stays null until then. close clears the
 * holder's shared instance but leaves this object's db reference in place. getSortedItems returns
 * the supplements ordered by ItemComparator.
 */
package app.database;

import android.content.Context;

import com.lannerex.kompendium.data.entities.Category;
import com.lannerex.kompendium.data.entities.Medicament;
import com.lannerex.kompendium.data.entities.Supplement;

import com.lannerex.kompendium.data.KompendiumDataBase;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class KompendiumRepository {
    private KompendiumDataBase db;

    public final List<Medicament> getAllArticles() {
        return db.medicamentDao().getMedicaments();
    }

    public final List<Medicament> getArticlesByIds(int[] ids) {
        return db.medicamentDao().findByIds(ids);
    }

    public final List<Category> getCategories() {
        return db.categoryDao().getCategories();
    }

    public final Medicament getArticleByCode(String queryCode) {
        return db.medicamentDao().findByRegNumber(queryCode);
    }

    public final Medicament getArticleByName(String name) {
        return db.medicamentDao().findByName(name);
    }

    public final List<Supplement> getSortedItems() {
        return CollectionsKt.sortedWith(db.supplementDao().getSupplements(), new ItemComparator());
    }

    public final void init(Context context) {
        // Passing the application context means the held instance is not bound to the lifetime of
        // the caller's context.
        this.db = KompendiumDataBase.holder.getInstance(context.getApplicationContext());
    }

    public final void close() {
        KompendiumDataBase.holder.clearInstance();
    }
}
