/*
 * Plain holder for five METATAG columns, filled by ServiceMetatag.
 */
package com.drarinor.objetspartages.bean;

import java.util.Date;

/**
 * Tient lieu du CMS : le méta d'une fiche (ligne de la vue METATAG).
 */
public class MetatagBean {

    private Long metaIdFiche;

    private String metaCodeObjet;

    private String metaLibelleFiche;

    private String metaCodeRubrique;

    private Date metaDateModification;

    public Long getMetaIdFiche() {
        return metaIdFiche;
    }

    public void setMetaIdFiche(Long metaIdFiche) {
        this.metaIdFiche = metaIdFiche;
    }

    public String getMetaCodeObjet() {
        return metaCodeObjet;
    }

    public void setMetaCodeObjet(String metaCodeObjet) {
        this.metaCodeObjet = metaCodeObjet;
    }

    public String getMetaLibelleFiche() {
        return metaLibelleFiche;
    }

    public void setMetaLibelleFiche(String metaLibelleFiche) {
        this.metaLibelleFiche = metaLibelleFiche;
    }

    public String getMetaCodeRubrique() {
        return metaCodeRubrique;
    }

    public void setMetaCodeRubrique(String metaCodeRubrique) {
        this.metaCodeRubrique = metaCodeRubrique;
    }

    public Date getMetaDateModification() {
        return metaDateModification;
    }

    public void setMetaDateModification(Date metaDateModification) {
        this.metaDateModification = metaDateModification;
    }
}
