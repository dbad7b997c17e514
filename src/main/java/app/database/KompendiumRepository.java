package app.database;

import android.content.Context;

import com.lannerex.kompendium.data.entities.Category;
import com.lannerex.kompendium.data.entities.Medicament;
import com.lannerex.kompendium.data.entities.Supplement;

import com.lannerex.kompendium.data.KompendiumDataBase;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class KompendiumRepository {
    /**
     * Null until init runs, so every query before init throws NullPointerException.
     */
    private KompendiumDataBase db;

    public final List<Medicament> getAllArticles() {
        KompendiumDataBase kompendiumDataBase = this.db;
        List<Medicament> articles = kompendiumDataBase.medicamentDao().getMedicaments();
        return articles;
    }

    public final List<Medicament> getArticlesByIds(int[] ids) {
        KompendiumDataBase kompendiumDataBase = this.db;
        List<Medicament> articles = kompendiumDataBase.medicamentDao().findByIds(ids);
        return articles;
    }

    public final List<Category> getCategories() {
        KompendiumDataBase kompendiumDataBase = this.db;
        List<Category> categories = kompendiumDataBase.categoryDao().getCategories();
        return categories;
    }

    public final Medicament getArticleByCode(String queryCode) {
        KompendiumDataBase kompendiumDataBase = this.db;
        Medicament article = kompendiumDataBase.medicamentDao().findByRegNumber(queryCode);
        return article;
    }

    public final Medicament getArticleByName(String name) {
        KompendiumDataBase kompendiumDataBase = this.db;
        Medicament article = kompendiumDataBase.medicamentDao().findByName(name);
        return article;
    }

    public final List<Supplement> getSortedItems() {
        KompendiumDataBase kompendiumDataBase = this.db;
        List<Supplement> items = kompendiumDataBase.supplementDao().getSupplements();
        // Orders supplements with ItemComparator, which compares each one's sort key.
        return CollectionsKt.sortedWith(items, new ItemComparator());
    }

    /**
     * Must be called before any query. The application context is passed so the database never
     * holds on to a short-lived component.
     */
    public final void init(Context context) {
        KompendiumDataBase.DatabaseHolder databaseHolder = KompendiumDataBase.holder;
        Context applicationContext = context.getApplicationContext();
        this.db = databaseHolder.getInstance(applicationContext);
    }

    /**
     * Clears the shared holder instance; the db field here is not reset.
     */
    public final void close() {
        KompendiumDataBase.holder.clearInstance();
    }
}
