package com.lannerex.kompendium.data.entities;

/** A row of ZSUPPLEMENT, an active substance; its products (ZPRODUCTS) are medicament ids. */
public final class Supplement {
    private final Integer pk;
    private final String name;
    private final String sectionLetter;
    private final String products;
    private final Integer ent;
    private final Integer opt;

    public Supplement(Integer pk, String name, String sectionLetter, String products, Integer ent,
            Integer opt) {
        this.pk = pk;
        this.name = name;
        this.sectionLetter = sectionLetter;
        this.products = products;
        this.ent = ent;
        this.opt = opt;
    }

    public String getName() {
        return name;
    }

    public String getMedicationIds() {
        return products;
    }

    /** Substances are listed by name. */
    public String getSortKey() {
        return name;
    }
}
