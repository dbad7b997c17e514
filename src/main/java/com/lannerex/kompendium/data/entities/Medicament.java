package com.lannerex.kompendium.data.entities;

/**
 * A row of ZMEDICAMENT. The name (ZNAME) is both the title shown in the lists and the code the
 * screens pass on.
 */
public final class Medicament {
    private final Integer pk;
    private final String application;
    private final String atc;
    private final String atcClass;
    private final String contentIds;
    private final String id;
    private final String name;
    private final String regNumbers;
    private final String regOwner;
    private final String sectionLetter;
    private final Integer ent;
    private final Integer opt;

    public Medicament(Integer pk, String application, String atc, String atcClass, String contentIds,
            String id, String name, String regNumbers, String regOwner, String sectionLetter,
            Integer ent, Integer opt) {
        this.pk = pk;
        this.application = application;
        this.atc = atc;
        this.atcClass = atcClass;
        this.contentIds = contentIds;
        this.id = id;
        this.name = name;
        this.regNumbers = regNumbers;
        this.regOwner = regOwner;
        this.sectionLetter = sectionLetter;
        this.ent = ent;
        this.opt = opt;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getCode() {
        return name;
    }

    /** Comma-separated ids of the medicament's content pages (ZCONTENT). */
    public String getContentIds() {
        return contentIds;
    }
}
