package com.lannerex.kompendium.data.entities;

/** A row of ZCATEGORY; its products (ZPRODUCTS) are comma-separated medicament ids. */
public final class Category {
    private final Integer pk;
    private final String catId;
    private final String id;
    private final String name;
    private final String products;
    private final String sectionLetter;
    private final Integer ent;
    private final Integer opt;

    public Category(Integer pk, String catId, String id, String name, String products,
            String sectionLetter, Integer ent, Integer opt) {
        this.pk = pk;
        this.catId = catId;
        this.id = id;
        this.name = name;
        this.products = products;
        this.sectionLetter = sectionLetter;
        this.ent = ent;
        this.opt = opt;
    }

    public String getName() {
        return name;
    }

    public String getMedicationIds() {
        return products;
    }
}
