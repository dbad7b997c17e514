package app.database;

import android.content.Context;

import model.Category;
import model.Medicament;
import model.Supplement;

import com.lannerex.kompendium.data.KompendiumDataBase;

import java.util.List;

import w6.j_2;

public final class KompendiumRepository {
    /**
     * Null until init runs, so every query before init throws NullPointerException.
     */
    private KompendiumDataBase db;

    public final List<Medicament> getAllArticles() {
        KompendiumDataBase kompendiumDataBase = this.db;
        List<Medicament> articles = kompendiumDataBase.packageDao().getAll();
        return articles;
    }

    public final List<Medicament> getArticlesByIds(int[] ids) {
        KompendiumDataBase kompendiumDataBase = this.db;
        List<Medicament> articles = kompendiumDataBase.packageDao().findByIds(ids);
        return articles;
    }

    public final List<Category> getCategories() {
        KompendiumDataBase kompendiumDataBase = this.db;
        List<Category> categories = kompendiumDataBase.categoryDao().getAll();
        return categories;
    }

    public final Medicament getArticleByCode(String queryCode) {
        KompendiumDataBase kompendiumDataBase = this.db;
        Medicament article = kompendiumDataBase.packageDao().findByCode(queryCode);
        return article;
    }

    public final Medicament getArticleByName(String name) {
        KompendiumDataBase kompendiumDataBase = this.db;
        Medicament article = kompendiumDataBase.packageDao().findByName(name);
        return article;
    }

    public final List<Supplement> getSortedItems() {
        KompendiumDataBase kompendiumDataBase = this.db;
        List<Supplement> items = kompendiumDataBase.supplementDao().getAll();
        // Orders supplements with ItemComparator, which compares each one's sort key.
        return j_2.F(items, new ItemComparator());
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
